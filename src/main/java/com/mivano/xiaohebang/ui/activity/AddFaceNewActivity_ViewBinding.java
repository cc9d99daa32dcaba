/*
 * Binds AddFaceNewActivity's view fields and sends clicks on its four buttons to onViewClicked, in
 * the form ButterKnife generates. The constructor looks up each view in source, fails if a
 * required view is missing, and casts it to the field type. It keeps the clickable views so unbind
 * can later clear both the target's fields and those views' listeners; unbind works only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

import org.opencv.android.CameraBridgeViewBase;

public class AddFaceNewActivity_ViewBinding implements Unbinder {
  private AddFaceNewActivity target;

  /**
   * Each of the four View fields holds one clickable view so unbind can detach its listener.
   */
  private View view2131230832;

  private View view2131230843;

  private View view2131230818;

  private View view2131230830;

  public AddFaceNewActivity_ViewBinding(AddFaceNewActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddFaceNewActivity_ViewBinding(final AddFaceNewActivity target, View source) {
    this.target = target;

    View view;
    target.CameraView = Utils.findRequiredViewAsType(source, R.id.CameraView, "field 'CameraView'", CameraBridgeViewBase.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    view2131230818 = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onViewClicked'");
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stuImg = Utils.findRequiredViewAsType(source, R.id.stu_img, "field 'stuImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_shoot, "field 'btnShoot' and method 'onViewClicked'");
    target.btnShoot = Utils.castView(view, R.id.btn_shoot, "field 'btnShoot'", TextView.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", TextView.class);
    view2131230832 = view;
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
    AddFaceNewActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CameraView = null;
    target.backBtn = null;
    target.cameraSwitch = null;
    target.stuImg = null;
    target.btnShoot = null;
    target.btnUpload = null;
    target.llStuInfo = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // target.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
  }
}
