/*
 * Binds StudentsFileFragment's tab layout and view pager fields to views found by id, without
 * click listeners. unbind nulls both fields and throws when called a second time.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mivano.xiaohebang.R;

public class StudentsFileFragment_ViewBinding implements Unbinder {
  private StudentsFileFragment target;

  @UiThread
  public StudentsFileFragment_ViewBinding(StudentsFileFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsFileFragment target = this.target;
    // The null check makes a repeated unbind fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
