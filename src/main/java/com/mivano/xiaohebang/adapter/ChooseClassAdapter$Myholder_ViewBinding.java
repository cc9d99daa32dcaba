/*
 * Wires the six views of a class-choice row into a ChooseClassAdapter.Myholder and later clears
 * them. The constructor looks up each view by id under the row's root view and stores it in the
 * matching holder field. unbind drops those references and the stored holder, so it works only
 * once; a second call throws IllegalStateException.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class ChooseClassAdapter$Myholder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ChooseClassAdapter.Myholder target;

  public ChooseClassAdapter$Myholder_ViewBinding(ChooseClassAdapter.Myholder target, View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvGlClass = Utils.findRequiredViewAsType(source, R.id.tv_gl_class, "field 'tvGlClass'", TextView.class);
    target.tvClassTeacher = Utils.findRequiredViewAsType(source, R.id.tv_class_teacher, "field 'tvClassTeacher'", TextView.class);
    target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tv_stu_num, "field 'tvStuNum'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseClassAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvGlClass = null;
    target.tvClassTeacher = null;
    target.tvStuNum = null;
    target.llInfo = null;
    target.ivChoose = null;
  }
}
