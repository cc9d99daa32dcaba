/*
 * Connects a StuTempCheckAdapter.Myholder to the four views of its row and later disconnects it.
 * The constructor finds each view by id under source and stores it in the holder's field. It
 * throws if a view is missing or not of the expected type. unbind nulls those fields again.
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

public class StuTempCheckAdapter$Myholder_ViewBinding implements Unbinder {
  private StuTempCheckAdapter.Myholder target;

  @UiThread
  public StuTempCheckAdapter$Myholder_ViewBinding(StuTempCheckAdapter.Myholder target, View source) {
    this.target = target;

    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
    target.checkTime = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTime'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuTempCheckAdapter.Myholder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceImg = null;
    target.stuName = null;
    target.checkTime = null;
    target.imgFlag = null;
  }
}
