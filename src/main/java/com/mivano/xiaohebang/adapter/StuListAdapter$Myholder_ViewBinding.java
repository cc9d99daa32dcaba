/*
 * Binds the five row views of the student list holder by id, and clears them again in unbind,
 * which throws if called twice.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class StuListAdapter$Myholder_ViewBinding implements Unbinder {
  private StuListAdapter.Myholder target;

  public StuListAdapter$Myholder_ViewBinding(StuListAdapter.Myholder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing from source
    // or the view is of another type.
    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.isCollectImg = Utils.findRequiredViewAsType(source, R.id.is_collect_img, "field 'isCollectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    StuListAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw.
    this.target = null;

    target.stuFace = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.rlLayout = null;
    target.isCollectImg = null;
  }
}
