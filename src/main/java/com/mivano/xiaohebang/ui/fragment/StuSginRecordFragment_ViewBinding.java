/*
 * Binds StuSginRecordFragment's tab layout, view pager and title fields to views found by id in
 * its layout, with no click listeners. unbind nulls the three fields and throws if it is called
 * again.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mivano.xiaohebang.R;

public class StuSginRecordFragment_ViewBinding implements Unbinder {
  private StuSginRecordFragment target;

  @UiThread
  public StuSginRecordFragment_ViewBinding(StuSginRecordFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view does not have the given type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuSginRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.title = null;
  }
}
