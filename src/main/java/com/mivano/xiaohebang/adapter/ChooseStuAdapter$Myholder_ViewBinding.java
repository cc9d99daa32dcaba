/*
 * Binds a ChooseStuAdapter.Myholder to its item layout. The constructor finds six required views
 * by id under the row root, including a CircleImageView for the face picture, and assigns them to
 * the holder's fields. unbind drops the holder and nulls those same fields. The holder's
 * ButterKnife.bind call finds this class by name, so it must share the holder's package.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.CircleImageView;

public class ChooseStuAdapter$Myholder_ViewBinding implements Unbinder {
  private ChooseStuAdapter.Myholder target;

  @UiThread
  public ChooseStuAdapter$Myholder_ViewBinding(ChooseStuAdapter.Myholder target, View source) {
    this.target = target;

    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", CircleImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.selBtn = Utils.findRequiredViewAsType(source, R.id.sel_btn, "field 'selBtn'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStuAdapter.Myholder target = this.target;
    // Reading target into a local and clearing this.target first makes a second unbind fail,
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuFace = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.selBtn = null;
    target.item = null;
    target.rlLayout = null;
  }
}
