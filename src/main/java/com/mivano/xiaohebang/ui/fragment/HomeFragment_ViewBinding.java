/*
 * Connects HomeFragment's GIF image and two text buttons to the views in its layout and sends
 * clicks on both buttons to onViewClicked. Each lookup fails with the given field description if
 * the id is missing or of the wrong type. unbind clears the fields, detaches both listeners and
 * throws if called a second time.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View startCheckingClickedView;

  private View syncDataClickedView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Bound here in onCreateView, so onActivityCreated can read its drawable.
    target.gifImg = Utils.findRequiredViewAsType(source, R.id.gif_img, "field 'gifImg'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.start_checking, "field 'startChecking' and method 'onViewClicked'");
    target.startChecking = Utils.castView(view, R.id.start_checking, "field 'startChecking'", TextView.class);
    startCheckingClickedView = view;
    // Debounced, so a fast double tap doesn't ask for permission or start a sync twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_data, "field 'syncData' and method 'onViewClicked'");
    target.syncData = Utils.castView(view, R.id.sync_data, "field 'syncData'", TextView.class);
    syncDataClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.gifImg = null;
    target.startChecking = null;
    target.syncData = null;

    // Detaching the listeners leaves the views with no reference to the fragment.
    startCheckingClickedView.setOnClickListener(null);
    startCheckingClickedView = null;
    syncDataClickedView.setOnClickListener(null);
    syncDataClickedView = null;
  }
}
