/*
 * Connects AttendanceRecordFragment's view fields to the views with matching ids inside the source
 * view, and sends clicks on the query button, student field and time label to its onViewClicked.
 * unbind clears those fields and removes the click listeners, and may run only once.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class AttendanceRecordFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AttendanceRecordFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View btnQueryClickView;

  private View etStuCardClickView;

  private View timeClickView;

  @UiThread
  public AttendanceRecordFragment_ViewBinding(final AttendanceRecordFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here instead of leaving the field null.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    View view;
    // Each clickable view is looked up once, cast into its field, remembered, and given a
    // listener. All three listeners forward to the same onViewClicked, which switches on the view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryClickView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_stu_card, "field 'etStuCard' and method 'onViewClicked'");
    target.etStuCard = Utils.castView(view, R.id.et_stu_card, "field 'etStuCard'", TextView.class);
    etStuCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onViewClicked'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", TextView.class);
    timeClickView = view;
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
    AttendanceRecordFragment target = this.target;
    // A second unbind throws IllegalStateException rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.recyclerRefresh = null;
    target.btnQuery = null;
    target.etStuCard = null;
    target.tvNull = null;
    target.time = null;

    // Listeners are removed, so the views no longer hold references back to the fragment.
    btnQueryClickView.setOnClickListener(null);
    btnQueryClickView = null;
    etStuCardClickView.setOnClickListener(null);
    etStuCardClickView = null;
    timeClickView.setOnClickListener(null);
    timeClickView = null;
  }
}
