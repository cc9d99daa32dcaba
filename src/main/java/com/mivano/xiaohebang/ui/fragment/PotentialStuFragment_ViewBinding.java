/*
 * Connects PotentialStuFragment's annotated fields and its click handler to the views of its
 * inflated layout. The constructor looks up each view by id and stores it in the fragment's field.
 * For the four clickable views it also keeps its own reference and installs a listener that
 * forwards to onViewClicked. unbind works only once: it clears the fragment's fields and removes
 * the listeners through those kept references.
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

public class PotentialStuFragment_ViewBinding implements Unbinder {
  private PotentialStuFragment target;

  private View selectGjStatusView;

  private View selectGjStaffView;

  private View btnCzView;

  private View btnQueryView;

  @UiThread
  public PotentialStuFragment_ViewBinding(final PotentialStuFragment target, View source) {
    this.target = target;

    // Bound without a click listener. The lookup throws when the layout lacks the id or the view
    // has another type.
    target.selectStu = Utils.findRequiredViewAsType(source, R.id.select_stu, "field 'selectStu'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.select_gj_status, "field 'selectGjStatus' and method 'onViewClicked'");
    target.selectGjStatus = Utils.castView(view, R.id.select_gj_status, "field 'selectGjStatus'", TextView.class);
    selectGjStatusView = view;
    // Debouncing listener: a tap that arrives before an earlier one has been handled is dropped.
    // Otherwise the view is passed to onViewClicked, whose switch on the view's id picks the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_gj_staff, "field 'selectGjStaff' and method 'onViewClicked'");
    target.selectGjStaff = Utils.castView(view, R.id.select_gj_staff, "field 'selectGjStaff'", TextView.class);
    selectGjStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cz, "field 'btnCz' and method 'onViewClicked'");
    target.btnCz = Utils.castView(view, R.id.btn_cz, "field 'btnCz'", TextView.class);
    btnCzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recycler and the refresh layout get no listeners here; PotentialStuFragment installs its
    // own in setListener.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotentialStuFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectStu = null;
    target.selectGjStatus = null;
    target.selectGjStaff = null;
    target.btnCz = null;
    target.btnQuery = null;
    target.recycler = null;
    target.recyclerRefresh = null;

    // Listeners are removed through the kept view references, because the fragment's fields have
    // just been nulled.
    selectGjStatusView.setOnClickListener(null);
    selectGjStatusView = null;
    selectGjStaffView.setOnClickListener(null);
    selectGjStaffView = null;
    btnCzView.setOnClickListener(null);
    btnCzView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
  }
}
