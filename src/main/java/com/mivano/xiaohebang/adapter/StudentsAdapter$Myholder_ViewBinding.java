/*
 * Connects a StudentsAdapter.Myholder to the face image and to the name, phone and points text
 * views of its row, and later disconnects it. The constructor looks up each view by id under
 * source and throws if one is absent or of the wrong type. unbind nulls all four fields.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class StudentsAdapter$Myholder_ViewBinding implements Unbinder {
  private StudentsAdapter.Myholder target;

  @UiThread
  public StudentsAdapter$Myholder_ViewBinding(StudentsAdapter.Myholder target, View source) {
    this.target = target;

    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvStuIntegral = Utils.findRequiredViewAsType(source, R.id.tv_stu_integral, "field 'tvStuIntegral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsAdapter.Myholder target = this.target;
    // Clearing target before nulling the fields makes any second unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuFace = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tvStuIntegral = null;
  }
}
