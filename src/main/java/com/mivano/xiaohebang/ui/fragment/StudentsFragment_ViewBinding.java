/*
 * Connects StudentsFragment's view fields to the views in its layout. The constructor looks each
 * one up by id in the inflated root and assigns it, and unbind clears them all along with the
 * reference to the fragment.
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

public class StudentsFragment_ViewBinding implements Unbinder {
  private StudentsFragment target;

  @UiThread
  public StudentsFragment_ViewBinding(StudentsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the view tree or the view is not of
    // the given class, naming the field in the message.
    target.selectStu = Utils.findRequiredViewAsType(source, R.id.select_stu, "field 'selectStu'", TextView.class);
    target.llStuInfo = Utils.findRequiredViewAsType(source, R.id.ll_stu_info, "field 'llStuInfo'", LinearLayout.class);
    target.selectTeather = Utils.findRequiredViewAsType(source, R.id.select_teather, "field 'selectTeather'", TextView.class);
    target.llTeacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'llTeacher'", LinearLayout.class);
    target.selectGjStaff = Utils.findRequiredViewAsType(source, R.id.select_gj_staff, "field 'selectGjStaff'", TextView.class);
    target.gjStaff = Utils.findRequiredViewAsType(source, R.id.gj_staff, "field 'gjStaff'", LinearLayout.class);
    target.btnCz = Utils.findRequiredViewAsType(source, R.id.btn_cz, "field 'btnCz'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.selectStu = null;
    target.llStuInfo = null;
    target.selectTeather = null;
    target.llTeacher = null;
    target.selectGjStaff = null;
    target.gjStaff = null;
    target.btnCz = null;
    target.btnQuery = null;
    target.recycler = null;
    target.recyclerRefresh = null;
  }
}
