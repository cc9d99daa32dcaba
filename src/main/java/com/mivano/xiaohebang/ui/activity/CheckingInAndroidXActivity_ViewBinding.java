/*
 * Connects the check-in camera screen's views to its activity fields and routes back-button and
 * camera-switch clicks to the activity's onViewClicked. The constructor looks up each view by id
 * under a root view, and a missing id fails right there. Two of the views also get click
 * listeners, and those views are kept so unbind can detach the listeners. unbind clears every
 * field it set and can run only once per binding.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.custom.FaceBorderView;

public class CheckingInAndroidXActivity_ViewBinding implements Unbinder {
  private CheckingInAndroidXActivity target;

  private View backBtnClickView;

  private View switchCameraClickView;

  public CheckingInAndroidXActivity_ViewBinding(CheckingInAndroidXActivity target) {
    // Delegates with the window's decor view as the root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public CheckingInAndroidXActivity_ViewBinding(final CheckingInAndroidXActivity target,
      View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
    target.facesView = Utils.findRequiredViewAsType(source, R.id.face_bound, "field 'facesView'", FaceBorderView.class);
    View view;
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing back_btn produces an error that points at each use.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'switchCamera' and method 'onViewClicked'");
    target.switchCamera = Utils.castView(view, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
    switchCameraClickView = view;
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
    CheckingInAndroidXActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields again. Detaching
    // the listeners releases the activity that their closures hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.facesView = null;
    target.backBtn = null;
    target.switchCamera = null;
    target.recycler = null;
    target.testImg = null;

    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    switchCameraClickView.setOnClickListener(null);
    switchCameraClickView = null;
  }
}
