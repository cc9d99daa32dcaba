/*
 * Connects HistoryStuFragment's view fields to the views in its inflated layout and sends clicks
 * on four of them to the fragment's onViewClicked. The constructor looks up each id in source and
 * casts it to the field's type. The description string passed with each lookup names the field and
 * method in the error if an id is missing or of the wrong type. unbind reverses all of it and can
 * only run once.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class HistoryStuFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HistoryStuFragment target;

  /**
   * Each clicked view is kept so unbind can detach its listener later.
   */
  private View selectStuClickedView;

  private View selectDateTxtClickedView;

  private View btnCzClickedView;

  private View btnQueryClickedView;

  public HistoryStuFragment_ViewBinding(final HistoryStuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_stu, "field 'selectStu' and method 'onViewClicked'");
    target.selectStu = Utils.castView(view, R.id.select_stu, "field 'selectStu'", TextView.class);
    selectStuClickedView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap doesn't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llStuInfo and llDate are bound as plain fields with no click handling.
    target.llStuInfo = Utils.findRequiredViewAsType(source, R.id.ll_stu_info, "field 'llStuInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_date_txt, "field 'selectDateTxt' and method 'onViewClicked'");
    target.selectDateTxt = Utils.castView(view, R.id.select_date_txt, "field 'selectDateTxt'", TextView.class);
    selectDateTxtClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cz, "field 'btnCz' and method 'onViewClicked'");
    target.btnCz = Utils.castView(view, R.id.btn_cz, "field 'btnCz'", TextView.class);
    btnCzClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
    btnQueryClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recycler and recyclerRefresh must be found here, because the fragment uses them right after
    // binding in initView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryStuFragment target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectStu = null;
    target.llStuInfo = null;
    target.selectDateTxt = null;
    target.llDate = null;
    target.btnCz = null;
    target.btnQuery = null;
    target.recycler = null;
    target.recyclerRefresh = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    selectStuClickedView.setOnClickListener(null);
    selectStuClickedView = null;
    selectDateTxtClickedView.setOnClickListener(null);
    selectDateTxtClickedView = null;
    btnCzClickedView.setOnClickListener(null);
    btnCzClickedView = null;
    btnQueryClickedView.setOnClickListener(null);
    btnQueryClickedView = null;
  }
}
