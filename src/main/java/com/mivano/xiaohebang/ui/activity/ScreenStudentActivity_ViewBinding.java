/*
 * Binds ScreenStudentActivity for ButterKnife: each of the five clickable views is looked up, cast
 * into its activity field, and given a click listener that forwards to onViewClicked, where the
 * view id picks the action. The title is bound as a field only. The clickable views are also kept
 * in this class's own fields so unbind can remove their listeners after clearing the activity's
 * fields.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class ScreenStudentActivity_ViewBinding implements Unbinder {
  private ScreenStudentActivity target;

  /**
   * Held only so unbind can detach its listener; the same holds for the four view fields below.
   */
  private View btnCollectFaceView;

  private View btnLeftView;

  private View rb1View;

  private View rb2View;

  private View rb3View;

  public ScreenStudentActivity_ViewBinding(ScreenStudentActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ScreenStudentActivity_ViewBinding(final ScreenStudentActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView throws if the id is absent, and castView checks the type separately, so one
    // looked-up view serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_collect_face, "field 'btnCollectFace' and method 'onViewClicked'");
    target.btnCollectFace = Utils.castView(view, R.id.btn_collect_face, "field 'btnCollectFace'", TextView.class);
    btnCollectFaceView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which hands
    // the clicked view to onViewClicked.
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
    // The radio buttons forward to the same method, which sets state from their id.
    view = Utils.findRequiredView(source, R.id.rb_1, "field 'rb_1' and method 'onViewClicked'");
    target.rb_1 = Utils.castView(view, R.id.rb_1, "field 'rb_1'", RadioButton.class);
    rb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_2, "field 'rb_2' and method 'onViewClicked'");
    target.rb_2 = Utils.castView(view, R.id.rb_2, "field 'rb_2'", RadioButton.class);
    rb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_3, "field 'rb_3' and method 'onViewClicked'");
    target.rb_3 = Utils.castView(view, R.id.rb_3, "field 'rb_3'", RadioButton.class);
    rb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScreenStudentActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnCollectFace = null;
    target.btnLeft = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity through target.
    btnCollectFaceView.setOnClickListener(null);
    btnCollectFaceView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    rb1View.setOnClickListener(null);
    rb1View = null;
    rb2View.setOnClickListener(null);
    rb2View = null;
    rb3View.setOnClickListener(null);
    rb3View = null;
  }
}
