/*
 * Wires a ChooseGenJinUserAdapter.Myholder to the views of its item layout. The constructor looks
 * up six required child views of the row root by id and stores them in the holder's
 * package-private fields, and unbind later clears them again. ButterKnife.bind, called in the
 * holder's constructor, finds this class by the holder's binary name plus _ViewBinding, so the
 * class name and package must stay in step with the holder.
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

public class ChooseGenJinUserAdapter$Myholder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The first unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ChooseGenJinUserAdapter.Myholder target;

  @UiThread
  public ChooseGenJinUserAdapter$Myholder_ViewBinding(ChooseGenJinUserAdapter.Myholder target,
      View source) {
    this.target = target;

    // Each quoted description names the holder field, and it is used in the error message when
    // that id is missing or has the wrong view type.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tvUserRole'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'tvUserRemark'", TextView.class);
    target.tvUserIsTeacher = Utils.findRequiredViewAsType(source, R.id.tv_user_is_teacher, "field 'tvUserIsTeacher'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGenJinUserAdapter.Myholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvUserRole = null;
    target.tvUserPhone = null;
    target.tvUserRemark = null;
    target.tvUserIsTeacher = null;
    target.rlLayout = null;
  }
}
