/*
 * ButterKnife binding that fills the fragment's view fields from the inflated layout and clears
 * them on unbind. Each lookup is required, so a missing id or a wrong view type fails at bind
 * time.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class StudentsListFragment_ViewBinding implements Unbinder {
  private StudentsListFragment target;

  @UiThread
  public StudentsListFragment_ViewBinding(StudentsListFragment target, View source) {
    this.target = target;

    target.etStuCard = Utils.findRequiredViewAsType(source, R.id.et_stu_card, "field 'etStuCard'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view, so the fragment holds no references to the old view hierarchy.
    target.etStuCard = null;
    target.ivScan = null;
    target.llScan = null;
    target.llSearch = null;
    target.recycler = null;
    target.recyclerRefresh = null;
    target.title = null;
  }
}
