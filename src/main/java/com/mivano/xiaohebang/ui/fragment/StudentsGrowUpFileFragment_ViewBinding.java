/*
 * Attaches StudentsGrowUpFileFragment's eight view fields to the matching views of its layout by
 * id, and clears them again in unbind, which can run only once.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class StudentsGrowUpFileFragment_ViewBinding implements Unbinder {
  private StudentsGrowUpFileFragment target;

  @UiThread
  public StudentsGrowUpFileFragment_ViewBinding(StudentsGrowUpFileFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is of another class, so the
    // layout must contain all eight ids.
    target.selectStu = Utils.findRequiredViewAsType(source, R.id.select_stu, "field 'selectStu'", TextView.class);
    target.llStu = Utils.findRequiredViewAsType(source, R.id.ll_stu, "field 'llStu'", LinearLayout.class);
    target.selectStuFileType = Utils.findRequiredViewAsType(source, R.id.select_stu_file_type, "field 'selectStuFileType'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.btnCz = Utils.findRequiredViewAsType(source, R.id.btn_cz, "field 'btnCz'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
    target.signRecycler = Utils.findRequiredViewAsType(source, R.id.sign_recycler, "field 'signRecycler'", RecyclerView.class);
    target.signRecyclerRefresh = Utils.findRequiredViewAsType(source, R.id.sign_recycler_refresh, "field 'signRecyclerRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsGrowUpFileFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the fragment's hold on the views of the old layout.
    target.selectStu = null;
    target.llStu = null;
    target.selectStuFileType = null;
    target.llDate = null;
    target.btnCz = null;
    target.btnQuery = null;
    target.signRecycler = null;
    target.signRecyclerRefresh = null;
  }
}
