/*
 * Connects LoginActivity's fields to views found by id and routes their clicks to onViewClicked,
 * then undoes both on unbind. The constructor looks up each view in the given root and assigns it
 * to the matching field of target. For the five clickable ids it also keeps the view in a private
 * field and installs a DebouncingOnClickListener that forwards to target.onViewClicked. unbind
 * reverses this once: it nulls target's fields, removes those listeners and drops the held views.
 * A second call throws.
 */
package com.mivano.xiaohebang.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivano.xiaohebang.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings have already been
   * released.
   */
  private LoginActivity target;

  /**
   * Views whose listeners unbind must remove, one for each id that onViewClicked handles.
   */
  private View rememberPwView;

  private View btnTologinView;

  private View tosignupView;

  private View showPasswordView;

  private View userXyView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another type. The
    // quoted text names the field in that error message.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvJgImg = Utils.findRequiredViewAsType(source, R.id.tv_jg_img, "field 'tvJgImg'", ImageView.class);
    target.etJgCode = Utils.findRequiredViewAsType(source, R.id.et_jg_code, "field 'etJgCode'", EditText.class);
    target.rlJgCode = Utils.findRequiredViewAsType(source, R.id.rl_jg_code, "field 'rlJgCode'", RelativeLayout.class);
    target.tvUsernameInfoLoginactivity = Utils.findRequiredViewAsType(source, R.id.tv_username_info_loginactivity, "field 'tvUsernameInfoLoginactivity'", ImageView.class);
    target.etUsernameLoginactivity = Utils.findRequiredViewAsType(source, R.id.et_username_loginactivity, "field 'etUsernameLoginactivity'", EditText.class);
    target.rlUsernameLoginactivity = Utils.findRequiredViewAsType(source, R.id.rl_username_loginactivity, "field 'rlUsernameLoginactivity'", RelativeLayout.class);
    target.tvPasswordInfoLoginactivity = Utils.findRequiredViewAsType(source, R.id.tv_password_info_loginactivity, "field 'tvPasswordInfoLoginactivity'", ImageView.class);
    target.etPasswordLoginactivity = Utils.findRequiredViewAsType(source, R.id.et_password_loginactivity, "field 'etPasswordLoginactivity'", EditText.class);
    target.rlPasswordLoginactivity = Utils.findRequiredViewAsType(source, R.id.rl_password_loginactivity, "field 'rlPasswordLoginactivity'", RelativeLayout.class);
    target.llLoginactivity = Utils.findRequiredViewAsType(source, R.id.ll_loginactivity, "field 'llLoginactivity'", RelativeLayout.class);
    View view;
    // Clickable views are looked up first and cast afterwards, because the same view is both
    // assigned to a field and given a listener.
    view = Utils.findRequiredView(source, R.id.cb_rember_pw, "field 'cbRemberPw' and method 'onViewClicked'");
    target.cbRemberPw = Utils.castView(view, R.id.cb_rember_pw, "field 'cbRemberPw'", CheckBox.class);
    rememberPwView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it has
    // accepted, which limits a rapid double tap to one call of onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lllFog = Utils.findRequiredViewAsType(source, R.id.lll_fog, "field 'lllFog'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_tologin, "field 'btnTologin' and method 'onViewClicked'");
    target.btnTologin = Utils.castView(view, R.id.btn_tologin, "field 'btnTologin'", Button.class);
    btnTologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lLayouta = Utils.findRequiredViewAsType(source, R.id.l_layouta, "field 'lLayouta'", LinearLayout.class);
    target.tvIsacc = Utils.findRequiredViewAsType(source, R.id.tv_isacc, "field 'tvIsacc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tosignup, "field 'tvTosignup' and method 'onViewClicked'");
    target.tvTosignup = Utils.castView(view, R.id.tv_tosignup, "field 'tvTosignup'", TextView.class);
    tosignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_password, "field 'showPassword' and method 'onViewClicked'");
    target.showPassword = Utils.castView(view, R.id.show_password, "field 'showPassword'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.cb_agree_privacy, "field 'cbAgreePrivacy'", CheckBox.class);
    // tv_user_xy has no field on target, so only its listener is set and only userXyView refers to
    // it.
    view = Utils.findRequiredView(source, R.id.tv_user_xy, "method 'onViewClicked'");
    userXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails this check, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any code on target that reads these fields sees null.
    target.rlHead = null;
    target.tvJgImg = null;
    target.etJgCode = null;
    target.rlJgCode = null;
    target.tvUsernameInfoLoginactivity = null;
    target.etUsernameLoginactivity = null;
    target.rlUsernameLoginactivity = null;
    target.tvPasswordInfoLoginactivity = null;
    target.etPasswordLoginactivity = null;
    target.rlPasswordLoginactivity = null;
    target.llLoginactivity = null;
    target.cbRemberPw = null;
    target.lllFog = null;
    target.btnTologin = null;
    target.lLayouta = null;
    target.tvIsacc = null;
    target.tvTosignup = null;
    target.showPassword = null;
    target.cbAgreePrivacy = null;

    // Listeners are removed because each one holds a reference to target through its doClick.
    rememberPwView.setOnClickListener(null);
    rememberPwView = null;
    btnTologinView.setOnClickListener(null);
    btnTologinView = null;
    tosignupView.setOnClickListener(null);
    tosignupView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    userXyView.setOnClickListener(null);
    userXyView = null;
  }
}
