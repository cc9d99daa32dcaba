/*
 * Connects SettingsFragment's fields and its onViewClicked handler to views in the fragment's
 * layout. The constructor finds each view by id. btnLeft and title become plain fields, and
 * tvDefCamera, rlCamera and rlAboutUs become fields with click listeners. rl_feed_back and
 * sgin_out get listeners only, so the fragment holds no field for them. Each listener forwards the
 * clicked view to onViewClicked, and unbind, which works once, nulls the fields and detaches every
 * listener.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * References are kept so unbind can detach every listener, including those of the two views the
   * fragment has no field for.
   */
  private View tvDefCameraView;

  private View rlCameraView;

  private View rlAboutUsView;

  private View rlFeedBackView;

  private View sginOutView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_def_camera, "field 'tvDefCamera' and method 'onViewClicked'");
    target.tvDefCamera = Utils.castView(view, R.id.tv_def_camera, "field 'tvDefCamera'", TextView.class);
    tvDefCameraView = view;
    // Debouncing listener that forwards to onViewClicked, which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onViewClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", RelativeLayout.class);
    rlCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookup still fails if the layout has no such id, even though no field receives the view.
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "method 'onViewClicked'");
    rlFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sgin_out, "method 'onViewClicked'");
    sginOutView = view;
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
    SettingsFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.tvDefCamera = null;
    target.rlCamera = null;
    target.rlAboutUs = null;

    tvDefCameraView.setOnClickListener(null);
    tvDefCameraView = null;
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    rlFeedBackView.setOnClickListener(null);
    rlFeedBackView = null;
    sginOutView.setOnClickListener(null);
    sginOutView = null;
  }
}
