/*
 * Wires the seventeen views of a signed-up-course row into a SignUpForCoursesAdapter.Myholder and
 * later clears them. The constructor finds each view by id under the row's root and assigns it to
 * the matching field, and unbind nulls those fields and the stored holder. The pair works once:
 * after unbind the holder reference is gone, so a second unbind throws IllegalStateException.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class SignUpForCoursesAdapter$Myholder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, and that is the check for a repeated unbind.
   */
  private SignUpForCoursesAdapter.Myholder target;

  public SignUpForCoursesAdapter$Myholder_ViewBinding(SignUpForCoursesAdapter.Myholder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails in the constructor
    // instead of leaving a null field.
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvClassTitle'", TextView.class);
    target.ivClassType = Utils.findRequiredViewAsType(source, R.id.iv_class_type, "field 'ivClassType'", ImageView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.tvSyks = Utils.findRequiredViewAsType(source, R.id.tv_syks, "field 'tvSyks'", TextView.class);
    target.tvQtk = Utils.findRequiredViewAsType(source, R.id.tv_qtk, "field 'tvQtk'", TextView.class);
    target.tvHaveClass = Utils.findRequiredViewAsType(source, R.id.tv_have_class, "field 'tvHaveClass'", TextView.class);
    target.tvQxb = Utils.findRequiredViewAsType(source, R.id.tv_qxb, "field 'tvQxb'", TextView.class);
    target.llInClass = Utils.findRequiredViewAsType(source, R.id.ll_in_class, "field 'llInClass'", LinearLayout.class);
    // This one stays a plain View, so only its presence is checked, not its type.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivUpDown = Utils.findRequiredViewAsType(source, R.id.iv_up_down, "field 'ivUpDown'", ImageView.class);
    target.rlShowDetail = Utils.findRequiredViewAsType(source, R.id.rl_show_detail, "field 'rlShowDetail'", RelativeLayout.class);
    target.tvDdh = Utils.findRequiredViewAsType(source, R.id.tv_ddh, "field 'tvDdh'", TextView.class);
    target.tvGm = Utils.findRequiredViewAsType(source, R.id.tv_gm, "field 'tvGm'", TextView.class);
    target.tvZs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tvZs'", TextView.class);
    target.tvYxh = Utils.findRequiredViewAsType(source, R.id.tv_yxh, "field 'tvYxh'", TextView.class);
    target.tvSy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tvSy'", TextView.class);
    target.llBuyDetail = Utils.findRequiredViewAsType(source, R.id.ll_buy_detail, "field 'llBuyDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpForCoursesAdapter.Myholder target = this.target;
    // Throws before touching anything, so fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's views are null, so binding data to it again would fail on the first
    // setText or setVisibility.
    target.tvClassTitle = null;
    target.ivClassType = null;
    target.ivFinish = null;
    target.tvSyks = null;
    target.tvQtk = null;
    target.tvHaveClass = null;
    target.tvQxb = null;
    target.llInClass = null;
    target.viewLine = null;
    target.ivUpDown = null;
    target.rlShowDetail = null;
    target.tvDdh = null;
    target.tvGm = null;
    target.tvZs = null;
    target.tvYxh = null;
    target.tvSy = null;
    target.llBuyDetail = null;
  }
}
