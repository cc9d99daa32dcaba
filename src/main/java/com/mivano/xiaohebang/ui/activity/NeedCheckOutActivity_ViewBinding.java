/*
 * Wires the activity's annotated fields to views found by id under a root view. It routes clicks
 * on the back button, query button and student label to onViewClicked through debouncing
 * listeners. unbind nulls every field and detaches those listeners, and may be called only once.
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

public class NeedCheckOutActivity_ViewBinding implements Unbinder {
  private NeedCheckOutActivity target;

  /**
   * Click views are kept so unbind can remove their listeners.
   */
  private View btnLeftClickView;

  private View btnQueryClickView;

  private View etStuCardClickView;

  public NeedCheckOutActivity_ViewBinding(NeedCheckOutActivity target) {
    // Uses the window's decor view as the root when searching for ids.
    this(target, target.getWindow().getDecorView());
  }

  public NeedCheckOutActivity_ViewBinding(final NeedCheckOutActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with a message naming the field.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftClickView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryClickView = view;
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
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NeedCheckOutActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.recyclerRefresh = null;
    target.btnLeft = null;
    target.title = null;
    target.btnQuery = null;
    target.etStuCard = null;
    target.emptyView = null;

    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    btnQueryClickView.setOnClickListener(null);
    btnQueryClickView = null;
    etStuCardClickView.setOnClickListener(null);
    etStuCardClickView = null;
  }
}
