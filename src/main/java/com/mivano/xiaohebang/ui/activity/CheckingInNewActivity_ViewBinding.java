/*
 * Fills the check-in activity's view fields from a root view and sends clicks on the back and
 * switch-camera images to the activity's onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. Every lookup is required, so a missing id or a view of the
 * wrong type throws during construction. unbind undoes the work by nulling the fields and
 * detaching both click listeners, and it may run only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vise.face.CameraPreview;
import com.vise.face.FaceRectView;
import com.mivano.xiaohebang.R;

public class CheckingInNewActivity_ViewBinding implements Unbinder {
  private CheckingInNewActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity's own backBtn field is nulled
   * separately.
   */
  private View backBtnView;

  private View switchCameraView;

  public CheckingInNewActivity_ViewBinding(CheckingInNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckingInNewActivity_ViewBinding(final CheckingInNewActivity target, View source) {
    this.target = target;

    target.faceDetectorPreview = Utils.findRequiredViewAsType(source, R.id.face_detector_preview, "field 'faceDetectorPreview'", CameraPreview.class);
    target.faceDetectorFace = Utils.findRequiredViewAsType(source, R.id.face_detector_face, "field 'faceDetectorFace'", FaceRectView.class);
    View view;
    // The lookup and the cast are separate steps because the same view is needed both as the typed
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing listener drops a click that comes in before the previous one has been
    // handled. This keeps a double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both images call the same onViewClicked, and the clicked view is passed along so the
    // activity can tell them apart.
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switchCamera' and method 'onViewClicked'");
    target.switchCamera = Utils.castView(view, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'testImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckingInNewActivity target = this.target;
    // Nulling target first is what makes a second unbind call throw instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceDetectorPreview = null;
    target.faceDetectorFace = null;
    target.backBtn = null;
    target.switchCamera = null;
    target.recycler = null;
    target.testImg = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
  }
}
