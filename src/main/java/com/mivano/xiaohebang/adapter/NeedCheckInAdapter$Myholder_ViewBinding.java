/*
 * Looks up the five views of a check-in list row by id and stores each in the matching field of
 * the holder, failing at construction if any view is missing or of another type. unbind() later
 * sets those fields back to null, so the holder stops referencing the row's views.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class NeedCheckInAdapter$Myholder_ViewBinding implements Unbinder {
  private NeedCheckInAdapter.Myholder target;

  public NeedCheckInAdapter$Myholder_ViewBinding(NeedCheckInAdapter.Myholder target, View source) {
    this.target = target;

    target.signBk = Utils.findRequiredViewAsType(source, R.id.sign_bk, "field 'signBk'", TextView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
    target.stuPhone = Utils.findRequiredViewAsType(source, R.id.stu_phone, "field 'stuPhone'", TextView.class);
    target.stuClass = Utils.findRequiredViewAsType(source, R.id.stu_class, "field 'stuClass'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NeedCheckInAdapter.Myholder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signBk = null;
    target.stuName = null;
    target.stuPhone = null;
    target.stuClass = null;
    target.rlLayout = null;
  }
}
