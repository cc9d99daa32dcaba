/*
 * Wires the seven views of a shift-list row into a ShiftChangeAdapter.Myholder and later clears
 * them. Each holder field receives the view with the matching id under the row's root, cast to its
 * type. unbind nulls every field and the stored holder, and a second call throws
 * IllegalStateException because the holder reference is already gone.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class ShiftChangeAdapter$Myholder_ViewBinding implements Unbinder {
  private ShiftChangeAdapter.Myholder target;

  /**
   * Every lookup is required, so a row layout missing any of these ids fails here rather than at
   * first use.
   */
  public ShiftChangeAdapter$Myholder_ViewBinding(ShiftChangeAdapter.Myholder target, View source) {
    this.target = target;

    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.isCollectImg = Utils.findRequiredViewAsType(source, R.id.is_collect_img, "field 'isCollectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShiftChangeAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuFace = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.rlLayout = null;
    target.isCollectImg = null;
  }
}
