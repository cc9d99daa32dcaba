/*
 * Binds StuDetailActivity's nine view fields by id, as a ButterKnife Unbinder, and sends clicks on
 * the back button and tv_ck to the activity's onViewClicked. The two clickable views are kept here
 * so that unbind can remove their listeners. unbind may run only once and then leaves every bound
 * field null.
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

public class StuDetailActivity_ViewBinding implements Unbinder {
  private StuDetailActivity target;

  private View btnLeftView;

  private View tvCkView;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public StuDetailActivity_ViewBinding(StuDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id, or a view of another class, throws during binding with the field named in the
   * message.
   */
  public StuDetailActivity_ViewBinding(final StuDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleRg = Utils.findRequiredViewAsType(source, R.id.title_rg, "field 'titleRg'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvZt = Utils.findRequiredViewAsType(source, R.id.tv_zt, "field 'tvZt'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.stuFace = Utils.findRequiredViewAsType(source, R.id.stu_face, "field 'stuFace'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_ck, "field 'tvCk' and method 'onViewClicked'");
    target.tvCk = Utils.castView(view, R.id.tv_ck, "field 'tvCk'", TextView.class);
    tvCkView = view;
    // Debounced, which helps keep a rapid double tap on tv_ck from opening the info screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StuDetailActivity target = this.target;
    // Clearing target first makes any second call throw here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.titleRg = null;
    target.tvName = null;
    target.tvZt = null;
    target.tvAge = null;
    target.stuFace = null;
    target.tvCk = null;
    target.recycler = null;

    // Removing the listeners drops the reference to the activity that the views hold through them.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvCkView.setOnClickListener(null);
    tvCkView = null;
  }
}
