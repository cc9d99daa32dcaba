/*
 * Binds a NeedAttendClassAdapter.Myholder to its item layout. It finds six required views by id
 * under the row root and assigns them to the holder's package-private fields, and unbind detaches
 * the holder and nulls those fields. The holder constructor's ButterKnife.bind call resolves this
 * class from the holder's binary name, which is why the name contains the $ of the inner class.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class NeedAttendClassAdapter$Myholder_ViewBinding implements Unbinder {
  private NeedAttendClassAdapter.Myholder target;

  @UiThread
  public NeedAttendClassAdapter$Myholder_ViewBinding(
      NeedAttendClassAdapter.Myholder target, View source) {
    this.target = target;

    target.signBk = Utils.findRequiredViewAsType(source, R.id.sign_bk, "field 'signBk'", TextView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
    target.stuPhone = Utils.findRequiredViewAsType(source, R.id.stu_phone, "field 'stuPhone'", TextView.class);
    target.stuClass = Utils.findRequiredViewAsType(source, R.id.stu_class, "field 'stuClass'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.stuClassName = Utils.findRequiredViewAsType(source, R.id.stu_class_name, "field 'stuClassName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedAttendClassAdapter.Myholder target = this.target;
    // target serves as a one-shot flag: after the first unbind it is null, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signBk = null;
    target.stuName = null;
    target.stuPhone = null;
    target.stuClass = null;
    target.rlLayout = null;
    target.stuClassName = null;
  }
}
