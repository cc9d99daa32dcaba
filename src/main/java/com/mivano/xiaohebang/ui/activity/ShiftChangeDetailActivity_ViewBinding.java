/*
 * Binds ShiftChangeDetailActivity's view fields to views found by id, implementing ButterKnife's
 * Unbinder, and routes clicks on six of those views to the activity's onViewClicked. The
 * constructor looks up each view under the given root. A missing id, or a view of the wrong class,
 * stops binding with an exception whose message names the field. The six clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners later. unbind may run
 * only once, and afterwards every bound activity field is null.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.CircleImageView;

public class ShiftChangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. unbind sets this to null, which also marks the binding as
   * cleared.
   */
  private ShiftChangeDetailActivity target;

  /**
   * Each of these six View fields is used only for unbinding: the constructor gives the view a
   * click listener and unbind removes it.
   */
  private View imgFaceView;

  private View imgFaceDelView;

  private View btnCollectFaceView;

  private View tvCkView;

  private View btnLeftView;

  private View tvQtkView;

  /**
   * Searches from the window's decor view, so every id must exist somewhere in the activity's
   * content. Call this only after setContentView, or the lookups will fail.
   */
  public ShiftChangeDetailActivity_ViewBinding(ShiftChangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException if the id is absent, and castView throws if the
   * view is not of the requested class. A layout change that drops or retypes one of these views
   * therefore fails here rather than later.
   */
  public ShiftChangeDetailActivity_ViewBinding(final ShiftChangeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuSex = Utils.findRequiredViewAsType(source, R.id.tv_stu_sex, "field 'tvStuSex'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvStuCard = Utils.findRequiredViewAsType(source, R.id.tv_stu_card, "field 'tvStuCard'", TextView.class);
    target.tvStuTeacher = Utils.findRequiredViewAsType(source, R.id.tv_stu_teacher, "field 'tvStuTeacher'", TextView.class);
    target.tvStuGjr = Utils.findRequiredViewAsType(source, R.id.tv_stu_gjr, "field 'tvStuGjr'", TextView.class);
    // Clickable views are fetched as plain Views first, so one reference can be cast into the
    // activity field and also kept for unbind. The description string only feeds the error
    // message.
    view = Utils.findRequiredView(source, R.id.img_face, "field 'imgFace' and method 'onViewClicked'");
    target.imgFace = Utils.castView(view, R.id.img_face, "field 'imgFace'", ImageView.class);
    imgFaceView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled in the same main-thread pass, so a fast double tap reaches onViewClicked
    // once. Every clickable view shares that one method, so the activity must tell them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_face_del, "field 'imgFaceDel' and method 'onViewClicked'");
    target.imgFaceDel = Utils.castView(view, R.id.img_face_del, "field 'imgFaceDel'", ImageView.class);
    imgFaceDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIsCollect = Utils.findRequiredViewAsType(source, R.id.tv_is_collect, "field 'tvIsCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_collect_face, "field 'btnCollectFace' and method 'onViewClicked'");
    target.btnCollectFace = Utils.castView(view, R.id.btn_collect_face, "field 'btnCollectFace'", TextView.class);
    btnCollectFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ck, "field 'tv_ck' and method 'onViewClicked'");
    target.tv_ck = Utils.castView(view, R.id.tv_ck, "field 'tv_ck'", TextView.class);
    tvCkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This lookup requires a CircleImageView. A plain ImageView with this id would make the cast
    // throw.
    target.stu_face = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stu_face'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_zt = Utils.findRequiredViewAsType(source, R.id.tv_zt, "field 'tv_zt'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_syks = Utils.findRequiredViewAsType(source, R.id.tv_syks, "field 'tv_syks'", TextView.class);
    target.tv_ddh = Utils.findRequiredViewAsType(source, R.id.tv_ddh, "field 'tv_ddh'", TextView.class);
    target.tv_gm = Utils.findRequiredViewAsType(source, R.id.tv_gm, "field 'tv_gm'", TextView.class);
    target.tv_zs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tv_zs'", TextView.class);
    target.tv_yxh = Utils.findRequiredViewAsType(source, R.id.tv_yxh, "field 'tv_yxh'", TextView.class);
    target.tv_sy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tv_sy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qtk, "field 'tv_qtk' and method 'onViewClicked'");
    target.tv_qtk = Utils.castView(view, R.id.tv_qtk, "field 'tv_qtk'", TextView.class);
    tvQtkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  /**
   * Throws if the bindings are already cleared, so a second call exposes a lifecycle mismatch
   * instead of passing silently.
   */
  @Override
  public void unbind() {
    ShiftChangeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields is what makes a repeated call hit the exception
    // above.
    this.target = null;

    target.title = null;
    target.tvStuName = null;
    target.tvStuSex = null;
    target.tvStuPhone = null;
    target.tvStuCard = null;
    target.tvStuTeacher = null;
    target.tvStuGjr = null;
    target.imgFace = null;
    target.imgFaceDel = null;
    target.tvIsCollect = null;
    target.btnCollectFace = null;
    target.tv_ck = null;
    target.btnLeft = null;
    target.stu_face = null;
    target.tv_name = null;
    target.tv_zt = null;
    target.tv_age = null;
    target.tv_syks = null;
    target.tv_ddh = null;
    target.tv_gm = null;
    target.tv_zs = null;
    target.tv_yxh = null;
    target.tv_sy = null;
    target.tv_qtk = null;
    target.recycler = null;

    // Each anonymous listener holds the activity. Removing the listeners stops the views from
    // keeping the activity reachable.
    imgFaceView.setOnClickListener(null);
    imgFaceView = null;
    imgFaceDelView.setOnClickListener(null);
    imgFaceDelView = null;
    btnCollectFaceView.setOnClickListener(null);
    btnCollectFaceView = null;
    tvCkView.setOnClickListener(null);
    tvCkView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvQtkView.setOnClickListener(null);
    tvQtkView = null;
  }
}
