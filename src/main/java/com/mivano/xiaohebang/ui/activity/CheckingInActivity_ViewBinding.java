/*
 * Connects the activity's fields and clicks to its layout. The constructor finds each required
 * view in the given root, failing if one is missing or of the wrong type, and registers debounced
 * click listeners on the switch and back buttons, both of which call onViewClicked. unbind clears
 * the fields and listeners and may be called only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

import org.opencv.android.CameraBridgeViewBase;

public class CheckingInActivity_ViewBinding implements Unbinder {
  private CheckingInActivity target;

  private View switchCameraClickView;
  private View backBtnClickView;

  public CheckingInActivity_ViewBinding(CheckingInActivity target) {
    // Uses the window's decor view as the root, so the activity must set its content view before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public CheckingInActivity_ViewBinding(final CheckingInActivity target, View source) {
    this.target = target;

    target.CameraView = Utils.findRequiredViewAsType(source, R.id.faceDetectView, "field 'CameraView'", CameraBridgeViewBase.class);
    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", ImageView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
    target.stuPhone = Utils.findRequiredViewAsType(source, R.id.stu_phone, "field 'stuPhone'", TextView.class);
    target.stuSignSuccess = Utils.findRequiredViewAsType(source, R.id.stu_sign_success, "field 'stuSignSuccess'", TextView.class);
    target.stuInfo = Utils.findRequiredViewAsType(source, R.id.stu_info, "field 'stuInfo'", RelativeLayout.class);
    View view;
    // These two views are found first and then cast, because each one is both a field and a click
    // target. The error message names both uses.
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switchCamera' and method 'onViewClicked'");
    target.switchCamera = Utils.castView(view, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
    switchCameraClickView = view;
    // The debouncing listener ignores clicks that arrive right after an accepted click, so a quick
    // double tap does not switch cameras twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckingInActivity target = this.target;
    // A second call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CameraView = null;
    target.stuFace = null;
    target.stuName = null;
    target.stuPhone = null;
    target.stuSignSuccess = null;
    target.stuInfo = null;
    target.switchCamera = null;
    target.recycler = null;
    target.backBtn = null;

    // Removing the listeners drops the references these views hold to the activity.
    switchCameraClickView.setOnClickListener(null);
    switchCameraClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
  }
}
