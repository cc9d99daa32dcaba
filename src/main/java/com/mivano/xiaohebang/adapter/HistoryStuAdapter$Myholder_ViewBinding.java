/*
 * Connects a HistoryStuAdapter.Myholder to its item layout. Eight required views are looked up by
 * id under the row root and stored in the holder's fields. They cover the date header group
 * (lyTime with tvTimeA and tvTimeC), the student name and phone, and the tvTimeB, tvInto and
 * lyItemClick views. unbind reverses this, nulling the same fields after detaching the holder.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class HistoryStuAdapter$Myholder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, so a second unbind throws
   * IllegalStateException.
   */
  private HistoryStuAdapter.Myholder target;

  @UiThread
  public HistoryStuAdapter$Myholder_ViewBinding(HistoryStuAdapter.Myholder target, View source) {
    this.target = target;

    // The quoted description names the field, and it appears in the exception raised when this id
    // is absent from the row or is not a TextView.
    target.tvTimeA = Utils.findRequiredViewAsType(source, R.id.tv_time_a, "field 'tvTimeA'", TextView.class);
    target.tvTimeC = Utils.findRequiredViewAsType(source, R.id.tv_time_c, "field 'tvTimeC'", TextView.class);
    target.lyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'lyTime'", RelativeLayout.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvTimeB = Utils.findRequiredViewAsType(source, R.id.tv_time_b, "field 'tvTimeB'", TextView.class);
    target.tvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tvInto'", TextView.class);
    target.lyItemClick = Utils.findRequiredViewAsType(source, R.id.ly_item_click, "field 'lyItemClick'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryStuAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeA = null;
    target.tvTimeC = null;
    target.lyTime = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tvTimeB = null;
    target.tvInto = null;
    target.lyItemClick = null;
  }
}
