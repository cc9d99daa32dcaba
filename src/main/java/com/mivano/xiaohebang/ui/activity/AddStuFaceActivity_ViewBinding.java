/*
 * Connects AddStuFaceActivity to its layout. Each bound field is looked up by id under a root view
 * and cast to its declared type. The back, camera-switch, shoot and upload views all forward
 * clicks to the same onViewClicked, which tells them apart by id. unbind reverses this, nulling
 * the fields and detaching the listeners, and may run only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vise.face.CameraPreview;
import com.vise.face.FaceRectView;
import com.mivano.xiaohebang.R;

public class AddStuFaceActivity_ViewBinding implements Unbinder {
  private AddStuFaceActivity target;

  private View backBtnView;
  private View cameraSwitchView;
  private View btnShootView;
  private View btnUploadView;

  /**
   * Uses the window's decor view as root, so every id is searched across the whole activity
   * layout.
   */
  public AddStuFaceActivity_ViewBinding(AddStuFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddStuFaceActivity_ViewBinding(final AddStuFaceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at binding time if the id is absent or the view has another type,
    // instead of leaving a null field.
    target.faceDetectorPreview = Utils.findRequiredViewAsType(source, R.id.face_detector_preview, "field 'faceDetectorPreview'", CameraPreview.class);
    target.faceDetectorFace = Utils.findRequiredViewAsType(source, R.id.face_detector_face, "field 'faceDetectorFace'", FaceRectView.class);
    target.cameraBg = Utils.findRequiredViewAsType(source, R.id.camera_bg, "field 'cameraBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    // The clickable views are kept so unbind can remove their listeners after the target's fields
    // are nulled.
    backBtnView = view;
    // Debouncing listeners drop a repeat click that arrives before the previous one is handled, so
    // a quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onViewClicked'");
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stuImg = Utils.findRequiredViewAsType(source, R.id.stu_img, "field 'stuImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_shoot, "field 'btnShoot' and method 'onViewClicked'");
    target.btnShoot = Utils.castView(view, R.id.btn_shoot, "field 'btnShoot'", TextView.class);
    btnShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", TextView.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStuInfo = Utils.findRequiredViewAsType(source, R.id.ll_stu_info, "field 'llStuInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddStuFaceActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceDetectorPreview = null;
    target.faceDetectorFace = null;
    target.cameraBg = null;
    target.backBtn = null;
    target.cameraSwitch = null;
    target.stuImg = null;
    target.btnShoot = null;
    target.btnUpload = null;
    target.llStuInfo = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    btnShootView.setOnClickListener(null);
    btnShootView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
