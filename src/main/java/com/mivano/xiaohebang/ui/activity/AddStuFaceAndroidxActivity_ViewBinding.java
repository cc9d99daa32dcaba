/*
 * Wires the annotated fields and click handler of AddStuFaceAndroidxActivity to its layout through
 * ButterKnife. The constructor looks up each view by id, checks its type and assigns it to the
 * matching field. The back, camera switch, shoot and upload views get a debouncing listener that
 * forwards to onViewClicked. unbind clears all of this again and may run only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.custom.FaceBorderView;

public class AddStuFaceAndroidxActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, which uses its null state to reject a second call.
   */
  private AddStuFaceAndroidxActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View backBtnView;

  private View cameraSwitchView;

  private View btnShootView;

  private View btnUploadView;

  public AddStuFaceAndroidxActivity_ViewBinding(AddStuFaceAndroidxActivity target) {
    // Binding from an activity searches its whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddStuFaceAndroidxActivity_ViewBinding(final AddStuFaceAndroidxActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or has
    // another type, so a layout change shows up at bind time rather than as a later null.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
    target.facesView = Utils.findRequiredViewAsType(source, R.id.face_bound, "field 'facesView'", FaceBorderView.class);
    target.cameraBg = Utils.findRequiredViewAsType(source, R.id.camera_bg, "field 'cameraBg'", ImageView.class);
    // Views with a click handler are looked up first and cast separately, since the same view also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so one tap triggers one
    // onViewClicked; all four buttons share that handler, which switches on the view id.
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
    AddStuFaceAndroidxActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners removes the references between the views and the activity.
    target.previewView = null;
    target.facesView = null;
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
