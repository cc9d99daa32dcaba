/*
 * Fills the eight view fields of the staff-chooser activity from a root view, using the window's
 * decor view when no root is given. Each lookup is required and typed, so a missing or mismatched
 * view throws during construction. No click listeners are attached here, so unbind only nulls the
 * fields.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class ChooseGenJinUserActivity_ViewBinding implements Unbinder {
  private ChooseGenJinUserActivity target;

  /**
   * Only valid once setContentView has run, since the views are looked up in the window's decor
   * view.
   */
  public ChooseGenJinUserActivity_ViewBinding(ChooseGenJinUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseGenJinUserActivity_ViewBinding(ChooseGenJinUserActivity target, View source) {
    this.target = target;

    target.tvCheckMemberBack = Utils.findRequiredViewAsType(source, R.id.tv_check_member_back, "field 'tvCheckMemberBack'", TextView.class);
    target.etStuCard = Utils.findRequiredViewAsType(source, R.id.et_stu_card, "field 'etStuCard'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseGenJinUserActivity target = this.target;
    // target is cleared first, so a second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckMemberBack = null;
    target.etStuCard = null;
    target.ivScan = null;
    target.llScan = null;
    target.llSearch = null;
    target.recycler = null;
    target.recyclerRefresh = null;
    target.title = null;
  }
}
