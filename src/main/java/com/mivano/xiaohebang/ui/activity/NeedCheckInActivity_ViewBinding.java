/*
 * Wires NeedCheckInActivity's annotated fields to views found under a root view, and routes clicks
 * on the back button, the query button and the student field to onViewClicked. The one-argument
 * constructor uses the activity window's decor view as that root. unbind reverses the work: it
 * nulls the activity's view fields, removes the three click listeners and drops its own
 * references, and a second call throws.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class NeedCheckInActivity_ViewBinding implements Unbinder {
  private NeedCheckInActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View btnLeftView;

  private View btnQueryView;

  private View etStuCardView;

  public NeedCheckInActivity_ViewBinding(NeedCheckInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NeedCheckInActivity_ViewBinding(final NeedCheckInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, so a layout mismatch fails when binding rather than later.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_stu_card, "field 'etStuCard' and method 'onViewClicked'");
    target.etStuCard = Utils.castView(view, R.id.et_stu_card, "field 'etStuCard'", TextView.class);
    etStuCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NeedCheckInActivity target = this.target;
    // target is nulled right after this check, so it doubles as the bound flag and a repeated
    // unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.recyclerRefresh = null;
    target.btnLeft = null;
    target.title = null;
    target.btnQuery = null;
    target.etStuCard = null;
    target.emptyView = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    etStuCardView.setOnClickListener(null);
    etStuCardView = null;
  }
}
