/*
 * Ties AddFaceActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each required view under a root view and assigns it to the matching activity
 * field; four of them also get click listeners that forward to onViewClicked. Those four views are
 * kept here so unbind can remove their listeners after nulling every field.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

import org.opencv.android.CameraBridgeViewBase;

/**
 * Holds the target activity until unbind clears it.
 */
public class AddFaceActivity_ViewBinding implements Unbinder {
  private AddFaceActivity target;

  /**
   * Clickable views kept only so unbind can detach their listeners.
   */
  private View ivChoiseStuRightView;
  private View rChoiseVipView;
  private View btnShootView;
  private View btnUploadView;

  /**
   * Uses the window's decor view as the root to search.
   */
  public AddFaceActivity_ViewBinding(AddFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the given field description when the id is missing or the view has
   * another type, so a layout change shows up here.
   */
  public AddFaceActivity_ViewBinding(final AddFaceActivity target, View source) {
    this.target = target;

    target.tvBackActivity = Utils.findRequiredViewAsType(source, R.id.tv_back_activity, "field 'tvBackActivity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDeleteVip = Utils.findRequiredViewAsType(source, R.id.iv_delete_vip, "field 'ivDeleteVip'", ImageView.class);
    View view;
    // Bound both as a field and as a click source, so the description names the field and
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_choise_stu_right, "field 'ivChoiseStuRight' and method 'onViewClicked'");
    target.ivChoiseStuRight = Utils.castView(view, R.id.iv_choise_stu_right, "field 'ivChoiseStuRight'", ImageView.class);
    ivChoiseStuRightView = view;
    // The debouncing listener drops a click that arrives while another is still pending, then
    // passes the view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChooseStu = Utils.findRequiredViewAsType(source, R.id.tv_choose_stu, "field 'tvChooseStu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.r_choise_vip, "field 'rChoiseVip' and method 'onViewClicked'");
    target.rChoiseVip = Utils.castView(view, R.id.r_choise_vip, "field 'rChoiseVip'", RelativeLayout.class);
    rChoiseVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etStuCard = Utils.findRequiredViewAsType(source, R.id.et_stu_card, "field 'etStuCard'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvIsCollect = Utils.findRequiredViewAsType(source, R.id.tv_is_collect, "field 'tvIsCollect'", TextView.class);
    target.llStuInfo = Utils.findRequiredViewAsType(source, R.id.ll_stu_info, "field 'llStuInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_shoot, "field 'btnShoot' and method 'onViewClicked'");
    target.btnShoot = Utils.castView(view, R.id.btn_shoot, "field 'btnShoot'", TextView.class);
    btnShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", TextView.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBottomTool = Utils.findRequiredViewAsType(source, R.id.rl_bottom_tool, "field 'rlBottomTool'", RelativeLayout.class);
    target.stuImg = Utils.findRequiredViewAsType(source, R.id.stu_img, "field 'stuImg'", ImageView.class);
    target.tvAddHint = Utils.findRequiredViewAsType(source, R.id.tv_add_hint, "field 'tvAddHint'", TextView.class);
    // CameraView is looked up by id like any other view; only its type is OpenCV's camera base
    // view.
    target.CameraView = Utils.findRequiredViewAsType(source, R.id.CameraView, "field 'CameraView'", CameraBridgeViewBase.class);
  }

  /**
   * Works once: a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    AddFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so unbind cannot run twice on the same activity.
    this.target = null;

    target.tvBackActivity = null;
    target.tvTitle = null;
    target.ivDeleteVip = null;
    target.ivChoiseStuRight = null;
    target.tvChooseStu = null;
    target.rChoiseVip = null;
    target.etStuCard = null;
    target.ivScan = null;
    target.llScan = null;
    target.tvStuName = null;
    target.tvStuPhone = null;
    target.tvIsCollect = null;
    target.llStuInfo = null;
    target.btnShoot = null;
    target.btnUpload = null;
    target.rlBottomTool = null;
    target.stuImg = null;
    target.tvAddHint = null;
    target.CameraView = null;

    // Listeners are removed so the views no longer hold listeners that point at the activity.
    ivChoiseStuRightView.setOnClickListener(null);
    ivChoiseStuRightView = null;
    rChoiseVipView.setOnClickListener(null);
    rChoiseVipView = null;
    btnShootView.setOnClickListener(null);
    btnShootView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
