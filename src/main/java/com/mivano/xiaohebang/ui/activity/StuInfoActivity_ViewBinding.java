/*
 * Links StuInfoActivity's fields to views in a layout and sends four views' clicks to
 * onViewClicked. The constructor must run after the activity's content view is set. unbind undoes
 * every binding and can run only once.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

/**
 * Binds the views of StuInfoActivity. btn_left, img_face, btn_collect_face and img_face_del send
 * clicks to onViewClicked.
 */
public class StuInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private StuInfoActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View btnLeftView;

  private View imgFaceView;

  private View btnCollectFaceView;

  private View imgFaceDelView;

  public StuInfoActivity_ViewBinding(StuInfoActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public StuInfoActivity_ViewBinding(final StuInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up, cast and assigned.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.tvStuSex = Utils.findRequiredViewAsType(source, R.id.tv_stu_sex, "field 'tvStuSex'", TextView.class);
    target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
    target.tvStuCard = Utils.findRequiredViewAsType(source, R.id.tv_stu_card, "field 'tvStuCard'", TextView.class);
    target.tvStuTeacher = Utils.findRequiredViewAsType(source, R.id.tv_stu_teacher, "field 'tvStuTeacher'", TextView.class);
    target.tvStuGjr = Utils.findRequiredViewAsType(source, R.id.tv_stu_gjr, "field 'tvStuGjr'", TextView.class);
    target.tvIsCollect = Utils.findRequiredViewAsType(source, R.id.tv_is_collect, "field 'tvIsCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_face, "field 'imgFace' and method 'onViewClicked'");
    target.imgFace = Utils.castView(view, R.id.img_face, "field 'imgFace'", ImageView.class);
    imgFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect_face, "field 'btnCollectFace' and method 'onViewClicked'");
    target.btnCollectFace = Utils.castView(view, R.id.btn_collect_face, "field 'btnCollectFace'", TextView.class);
    btnCollectFaceView = view;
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
  }

  @Override
  public void unbind() {
    StuInfoActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbind.
    target.btnLeft = null;
    target.title = null;
    target.tvStuName = null;
    target.tvStuSex = null;
    target.tvStuPhone = null;
    target.tvStuCard = null;
    target.tvStuTeacher = null;
    target.tvStuGjr = null;
    target.tvIsCollect = null;
    target.imgFace = null;
    target.btnCollectFace = null;
    target.imgFaceDel = null;

    // Removing each listener breaks the link from the view back to the target.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    imgFaceView.setOnClickListener(null);
    imgFaceView = null;
    btnCollectFaceView.setOnClickListener(null);
    btnCollectFaceView = null;
    imgFaceDelView.setOnClickListener(null);
    imgFaceDelView = null;
  }
}
