/*
 * Finds the nine views of a student list row by id and writes them into the holder's fields,
 * including the date header container and its year and day labels. Each lookup fails at
 * construction if the view is missing or of another type. unbind() sets every one of those fields
 * back to null, and a binding can be unbound only once.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class PotentialStuAdapter$Myholder_ViewBinding implements Unbinder {
  private PotentialStuAdapter.Myholder target;

  public PotentialStuAdapter$Myholder_ViewBinding(PotentialStuAdapter.Myholder target, View source) {
    this.target = target;

    target.tvTimeA = Utils.findRequiredViewAsType(source, R.id.tv_time_a, "field 'tvTimeA'", TextView.class);
    target.tvTimeC = Utils.findRequiredViewAsType(source, R.id.tv_time_c, "field 'tvTimeC'", TextView.class);
    // The date header is a RelativeLayout that the adapter shows or hides per row.
    target.lyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'lyTime'", RelativeLayout.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvGjStatus = Utils.findRequiredViewAsType(source, R.id.tv_gj_status, "field 'tvGjStatus'", TextView.class);
    target.tvTimeB = Utils.findRequiredViewAsType(source, R.id.tv_time_b, "field 'tvTimeB'", TextView.class);
    target.tvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tvInto'", TextView.class);
    target.lyItemClick = Utils.findRequiredViewAsType(source, R.id.ly_item_click, "field 'lyItemClick'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PotentialStuAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind() throws instead of touching the
    // holder again.
    this.target = null;

    target.tvTimeA = null;
    target.tvTimeC = null;
    target.lyTime = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tvGjStatus = null;
    target.tvTimeB = null;
    target.tvInto = null;
    target.lyItemClick = null;
  }
}
