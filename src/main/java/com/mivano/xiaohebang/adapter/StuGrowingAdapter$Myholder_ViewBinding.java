/*
 * Binds and releases the row views of the growth-record holder. The constructor fills each holder
 * field from the view with the matching id in source. unbind nulls those fields and throws if it
 * runs a second time.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class StuGrowingAdapter$Myholder_ViewBinding implements Unbinder {
  private StuGrowingAdapter.Myholder target;

  public StuGrowingAdapter$Myholder_ViewBinding(StuGrowingAdapter.Myholder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails with an error naming the quoted field;
    // tv_into is bound as a TextView here.
    target.tvTimeA = Utils.findRequiredViewAsType(source, R.id.tv_time_a, "field 'tvTimeA'", TextView.class);
    target.tvTimeC = Utils.findRequiredViewAsType(source, R.id.tv_time_c, "field 'tvTimeC'", TextView.class);
    target.lyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'lyTime'", RelativeLayout.class);
    target.tvGrowingType = Utils.findRequiredViewAsType(source, R.id.tv_growing_type, "field 'tvGrowingType'", TextView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvGrowDetail = Utils.findRequiredViewAsType(source, R.id.tv_grow_detail, "field 'tvGrowDetail'", TextView.class);
    target.tvTimeB = Utils.findRequiredViewAsType(source, R.id.tv_time_b, "field 'tvTimeB'", TextView.class);
    target.tvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tvInto'", TextView.class);
    target.lyItemClick = Utils.findRequiredViewAsType(source, R.id.ly_item_click, "field 'lyItemClick'", LinearLayout.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
  }

  @Override
  public void unbind() {
    StuGrowingAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw rather than reset the holder
    // again.
    this.target = null;

    target.tvTimeA = null;
    target.tvTimeC = null;
    target.lyTime = null;
    target.tvGrowingType = null;
    target.tvStuName = null;
    target.tvGrowDetail = null;
    target.tvTimeB = null;
    target.tvInto = null;
    target.lyItemClick = null;
    target.operator = null;
  }
}
