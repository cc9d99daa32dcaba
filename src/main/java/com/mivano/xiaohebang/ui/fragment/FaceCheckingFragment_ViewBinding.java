/*
 * Connects FaceCheckingFragment's image buttons and labels to the views with matching ids inside
 * the source view. Clicks on face collect, face sign-in and update-face-data are all routed to its
 * onViewClicked. The three count labels get no listener. unbind nulls every field and detaches the
 * three listeners, and a repeat call throws.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class FaceCheckingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FaceCheckingFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View faceCollectClickView;

  private View faceSignInClickView;

  private View updateFaceDataClickView;

  @UiThread
  public FaceCheckingFragment_ViewBinding(final FaceCheckingFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast into its field, remembered, and given a
    // debouncing listener that forwards to onViewClicked. A missing id or a mismatched view type
    // throws instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.face_collect, "field 'faceCollect' and method 'onViewClicked'");
    target.faceCollect = Utils.castView(view, R.id.face_collect, "field 'faceCollect'", ImageView.class);
    faceCollectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_sign_in, "field 'faceSignIn' and method 'onViewClicked'");
    target.faceSignIn = Utils.castView(view, R.id.face_sign_in, "field 'faceSignIn'", ImageView.class);
    faceSignInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count labels are display-only, so they are bound without any click handling.
    target.valueWaitSignInStu = Utils.findRequiredViewAsType(source, R.id.value_wait_sign_in_stu, "field 'valueWaitSignInStu'", TextView.class);
    target.valueWaitSignOutStu = Utils.findRequiredViewAsType(source, R.id.value_wait_sign_out_stu, "field 'valueWaitSignOutStu'", TextView.class);
    target.valueWaitRecord = Utils.findRequiredViewAsType(source, R.id.value_wait_record, "field 'valueWaitRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_face_data, "field 'updateFaceData' and method 'onViewClicked'");
    target.updateFaceData = Utils.castView(view, R.id.update_face_data, "field 'updateFaceData'", TextView.class);
    updateFaceDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceCheckingFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceCollect = null;
    target.faceSignIn = null;
    target.valueWaitSignInStu = null;
    target.valueWaitSignOutStu = null;
    target.valueWaitRecord = null;
    target.updateFaceData = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    faceCollectClickView.setOnClickListener(null);
    faceCollectClickView = null;
    faceSignInClickView.setOnClickListener(null);
    faceSignInClickView = null;
    updateFaceDataClickView.setOnClickListener(null);
    updateFaceDataClickView = null;
  }
}
