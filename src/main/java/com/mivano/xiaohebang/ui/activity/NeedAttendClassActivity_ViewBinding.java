/*
 * Connects the layout's views to NeedAttendClassActivity's fields by id and routes clicks on
 * btn_left, btn_query and et_stu_card to its onViewClicked, and unbind undoes all of it. The
 * lookups happen once, in the constructor, and unbind may run only once per instance.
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

public class NeedAttendClassActivity_ViewBinding implements Unbinder {
  private NeedAttendClassActivity target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View btnLeftView;
  private View btnQueryView;
  private View etStuCardView;

  /**
   * Searches from the window's decor view, so the content view must be set before binding, as
   * onCreate does.
   */
  public NeedAttendClassActivity_ViewBinding(NeedAttendClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NeedAttendClassActivity_ViewBinding(final NeedAttendClassActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener ignores clicks that arrive before the main thread's next pass, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_stu_card, "field 'etStuCard' and method 'onViewClicked'");
    target.etStuCard = Utils.castView(view, R.id.et_stu_card, "field 'etStuCard'", TextView.class);
    etStuCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NeedAttendClassActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.recyclerRefresh = null;
    target.btnLeft = null;
    target.title = null;
    target.btnQuery = null;
    target.etStuCard = null;
    target.emptyView = null;

    // Removing the listeners stops the views from holding references back to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    etStuCardView.setOnClickListener(null);
    etStuCardView = null;
  }
}
