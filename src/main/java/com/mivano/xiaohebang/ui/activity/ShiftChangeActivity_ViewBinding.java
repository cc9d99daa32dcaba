/*
 * Connects the class-choice screen's header, search and list views to the ShiftChangeActivity
 * fields, and sends back-button and save clicks to its onViewClicked. The constructor looks up
 * every view under a root view, and any missing id fails right away. unbind clears each field
 * again and detaches both click listeners, and it can run only once.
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

import com.mivano.xiaohebang.R;

public class ShiftChangeActivity_ViewBinding implements Unbinder {
  private ShiftChangeActivity target;

  private View btnLeftClickView;

  private View tvSaveClickView;

  public ShiftChangeActivity_ViewBinding(ShiftChangeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShiftChangeActivity_ViewBinding(final ShiftChangeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the btnLeft field and the click handler, and the message names both,
    // so a missing btn_left is reported against each use.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftClickView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap on save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleRg = Utils.findRequiredViewAsType(source, R.id.title_rg, "field 'titleRg'", TextView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.etStuCard = Utils.findRequiredViewAsType(source, R.id.et_stu_card, "field 'etStuCard'", EditText.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.rlPayConfirmTitle = Utils.findRequiredViewAsType(source, R.id.rl_pay_confirm_title, "field 'rlPayConfirmTitle'", RelativeLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShiftChangeActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.titleRg = null;
    target.ivScan = null;
    target.etStuCard = null;
    target.llScan = null;
    target.rlPayConfirmTitle = null;
    target.llSearch = null;
    target.recycler = null;
    target.tvSave = null;

    // The listeners' closures hold the activity, so detaching them lets it be released.
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;
  }
}
