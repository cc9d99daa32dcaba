/*
 * Binds the row views of the attendance list holder and releases them again. The constructor looks
 * up each view by id inside source and stores it in the matching holder field. unbind later sets
 * those fields back to null, and it may run only once per binding.
 */
package com.mivano.xiaohebang.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class StuCheckAdapter$Myholder_ViewBinding implements Unbinder {
  private StuCheckAdapter.Myholder target;

  /**
   * Each lookup fails with an error naming the quoted field if source lacks the id or the view has
   * another type, so the row layout must contain all twelve ids.
   */
  public StuCheckAdapter$Myholder_ViewBinding(StuCheckAdapter.Myholder target, View source) {
    this.target = target;

    target.tvTimeA = Utils.findRequiredViewAsType(source, R.id.tv_time_a, "field 'tvTimeA'", TextView.class);
    target.tvTimeC = Utils.findRequiredViewAsType(source, R.id.tv_time_c, "field 'tvTimeC'", TextView.class);
    target.lyTime = Utils.findRequiredViewAsType(source, R.id.ly_time, "field 'lyTime'", RelativeLayout.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvCheckType = Utils.findRequiredViewAsType(source, R.id.tv_check_type, "field 'tvCheckType'", TextView.class);
    target.tvCheckDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_desc, "field 'tvCheckDesc'", TextView.class);
    target.tvTimeB = Utils.findRequiredViewAsType(source, R.id.tv_time_b, "field 'tvTimeB'", TextView.class);
    target.tvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tvInto'", ImageView.class);
    target.lyItemClick = Utils.findRequiredViewAsType(source, R.id.ly_item_click, "field 'lyItemClick'", LinearLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    // emptyView is fetched without a type check and kept as a plain View.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // touching the holder again.
    StuCheckAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeA = null;
    target.tvTimeC = null;
    target.lyTime = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tvCheckType = null;
    target.tvCheckDesc = null;
    target.tvTimeB = null;
    target.tvInto = null;
    target.lyItemClick = null;
    target.delete = null;
    target.emptyView = null;
  }
}
