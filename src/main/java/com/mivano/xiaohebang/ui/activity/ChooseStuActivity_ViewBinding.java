/*
 * Fills the student-chooser activity's view fields from a root view and sends clicks on the back
 * label to the activity's onViewClicked. The one-argument constructor uses the window's decor view
 * as that root. Each lookup is required and typed, so a missing or mismatched view throws during
 * construction. unbind nulls all fields, detaches the single click listener, and can be called
 * only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;

public class ChooseStuActivity_ViewBinding implements Unbinder {
  private ChooseStuActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back label.
   */
  private View tvCheckMemberBackView;

  public ChooseStuActivity_ViewBinding(ChooseStuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseStuActivity_ViewBinding(final ChooseStuActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_check_member_back, "field 'tvCheckMemberBack' and method 'onViewClicked'");
    target.tvCheckMemberBack = Utils.castView(view, R.id.tv_check_member_back, "field 'tvCheckMemberBack'", TextView.class);
    tvCheckMemberBackView = view;
    // The debouncing listener ignores a click that comes in before the previous one has been
    // handled. This keeps the back label from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCheckMemberTitle = Utils.findRequiredViewAsType(source, R.id.rl_check_member_title, "field 'rlCheckMemberTitle'", RelativeLayout.class);
    target.etStuCard = Utils.findRequiredViewAsType(source, R.id.et_stu_card, "field 'etStuCard'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseStuActivity target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckMemberBack = null;
    target.rlCheckMemberTitle = null;
    target.etStuCard = null;
    target.ivScan = null;
    target.llScan = null;
    target.llSearch = null;
    target.recycler = null;
    target.recyclerRefresh = null;
    target.emptyView = null;

    // Removing the listener drops the reference it holds to the activity.
    tvCheckMemberBackView.setOnClickListener(null);
    tvCheckMemberBackView = null;
  }
}
