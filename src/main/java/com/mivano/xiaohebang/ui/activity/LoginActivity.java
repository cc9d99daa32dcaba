/*
 * Signs a user in with a code, a phone and a password, restoring and saving those values in the
 * "xhb" preferences file. onCreate binds the views through ButterKnife, then restores the saved
 * input and installs checkbox listeners that write the remember and privacy flags straight to
 * preferences. The login button is refused until the privacy box is ticked. login posts the
 * fields, and on a success code it stores the token in MyApplication, saves the inputs and moves
 * to MainActivity. mDialog is the loading dialog shared by login and its callbacks, and
 * defHidePassword tracks whether the password is shown.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.MyApplication;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.LoginBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.PreferenceHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 登入
 */
public class LoginActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate; they are null before that call and
     * after the bindings are released.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_jg_img)
    ImageView tvJgImg;
    @BindView(R.id.et_jg_code)
    EditText etJgCode;
    @BindView(R.id.rl_jg_code)
    RelativeLayout rlJgCode;
    @BindView(R.id.tv_username_info_loginactivity)
    ImageView tvUsernameInfoLoginactivity;
    @BindView(R.id.et_username_loginactivity)
    EditText etUsernameLoginactivity;
    @BindView(R.id.rl_username_loginactivity)
    RelativeLayout rlUsernameLoginactivity;
    @BindView(R.id.tv_password_info_loginactivity)
    ImageView tvPasswordInfoLoginactivity;
    @BindView(R.id.et_password_loginactivity)
    EditText etPasswordLoginactivity;
    @BindView(R.id.rl_password_loginactivity)
    RelativeLayout rlPasswordLoginactivity;
    @BindView(R.id.ll_loginactivity)
    RelativeLayout llLoginactivity;
    @BindView(R.id.cb_rember_pw)
    CheckBox cbRemberPw;
    @BindView(R.id.lll_fog)
    RelativeLayout lllFog;
    @BindView(R.id.btn_tologin)
    Button btnTologin;
    @BindView(R.id.l_layouta)
    LinearLayout lLayouta;
    @BindView(R.id.tv_isacc)
    TextView tvIsacc;
    @BindView(R.id.tv_tosignup)
    TextView tvTosignup;
    @BindView(R.id.show_password)
    ImageView showPassword;
    @BindView(R.id.cb_agree_privacy)
    CheckBox cbAgreePrivacy;
    /**
     * 0 while the password is masked and 1 while it is shown; the show_password click toggles it.
     */
    private int defHidePassword = 0;

    /**
     * Loading dialog shown during login. login reuses it while it is still showing instead of
     * stacking another one.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the restore step, which writes into the bound fields.
        ButterKnife.bind(this);
        requestDrawOverLays();
    }

    // 读取保存的登录信息并监听勾选状态
    private void requestDrawOverLays() {
        // Account and code are always restored; a missing key yields the empty default.
        etUsernameLoginactivity.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "account", ""));
        etJgCode.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "code", ""));

        // The saved password is filled in only when the remember flag is set. This matches login,
        // which writes a blank password when the box is unticked.
        if (PreferenceHelper.readBoolean(LoginActivity.this, "xhb", "remember", false)) {
            cbRemberPw.setChecked(true);
            etPasswordLoginactivity.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "pwd", ""));
        }
        if (PreferenceHelper.readBoolean(LoginActivity.this, "xhb", "privacy", false)) {
            cbAgreePrivacy.setChecked(true);
        }
        // Listeners are attached after restoring, so the setChecked calls above trigger no writes.
        // From here on each toggle is saved at once, whether or not login later succeeds.
        cbRemberPw.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper.write(LoginActivity.this, "xhb", "remember", isChecked));
        cbAgreePrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper.write(LoginActivity.this, "xhb", "privacy", isChecked));
    }


    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to AndPermission, which dispatches it to the method annotated with the
        // matching request code, here getLocationYes or getLocationNo for 100.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 同意授权
    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        // On grant, the saved account, the code and, if remembered, the password are restored
        // again and both checkbox listeners are reattached. Unlike the restore in onCreate, this
        // path does not read the privacy flag.
        etUsernameLoginactivity.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "account", ""));
        etJgCode.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "code", ""));

        if (PreferenceHelper.readBoolean(LoginActivity.this, "xhb", "remember", false)) {
            cbRemberPw.setChecked(true);
            etPasswordLoginactivity.setText(PreferenceHelper.readString(LoginActivity.this, "xhb", "pwd", ""));
        }
        cbRemberPw.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper.write(LoginActivity.this, "xhb", "remember", isChecked));
        cbAgreePrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper.write(LoginActivity.this, "xhb", "privacy", isChecked));
    }

    // 拒绝授权
    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // 勾选了不再提示时提醒用户
        if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
            // Permissions denied only this once produce no message.
            ToastUtil.showToast("权限拒绝，可能造成程序无法正常运行");
        }
    }

    /**
     * Shared handler for the five ids wired in the binding class. A tap on cb_rember_pw reaches
     * this switch but matches no case; its effect comes from the change listener set during
     * restore.
     */
    @OnClick({R.id.cb_rember_pw, R.id.btn_tologin, R.id.show_password, R.id.tv_tosignup, R.id.tv_user_xy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tologin:
                // Login is refused until the privacy box is ticked. The ticked state carries over
                // to later launches through the privacy preference.
                if (!cbAgreePrivacy.isChecked()) {
                    ToastUtil.showToast("请勾选同意小禾帮隐私政策和用户协议");
                    return;
                }
                login();
                break;
            case R.id.tv_tosignup:
                // Both agreement links open the same activity and are told apart by the type
                // extra: 1 from tv_tosignup, 2 from tv_user_xy.
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.show_password:
                // Example: the first tap, with defHidePassword at 0, shows the password as plain
                // text and sets 1; the next tap masks it again and sets 0.
                if (defHidePassword == 0) {
                    showPassword.setImageDrawable(getResources().getDrawable(R.mipmap.show_passward));
                    etPasswordLoginactivity.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    defHidePassword = 1;
                } else {
                    showPassword.setImageDrawable(getResources().getDrawable(R.mipmap.hide_password));
                    etPasswordLoginactivity.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    defHidePassword = 0;
                }
                break;
            case R.id.tv_user_xy:
                Intent intent1 = new Intent(this, UserAgreementActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Enqueues an asynchronous JSON POST of the code, the phone, the password and a fixed
     * ClientType of 2. Each callback below closes the loading dialog.
     */
    private void login() {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        }
        OKHttpUtils.newBuilder()
                .url(Constant.LOGIN_IN)
                .postJson()
                .addParam("code", etJgCode.getText().toString())
                .addParam("phone", etUsernameLoginactivity.getText().toString())
                .addParam("pwd", etPasswordLoginactivity.getText().toString())
                .addParam("ClientType", 2)
                .build()
                .enqueue(new OKHttpCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        // Only a body whose code equals "10000" counts as success. Any other
                        // non-null body shows its message and stays on this screen, and a null
                        // body shows nothing.
                        if (bean != null && "10000".equals(bean.getCode())) {
                            if (bean.getResultData() != null) {
                                // The token goes into a static field on MyApplication. If
                                // resultData is missing, login still proceeds and that field keeps
                                // its previous value.
                                MyApplication.token = bean.getResultData().getToken();
                            }
                            PreferenceHelper.write(LoginActivity.this, "xhb", "code", etJgCode.getText().toString());
                            PreferenceHelper.write(LoginActivity.this, "xhb", "account", etUsernameLoginactivity.getText().toString());
                            // The password is saved only while remember is ticked; otherwise a
                            // blank is stored, so the next launch leaves the password empty.
                            if (cbRemberPw.isChecked()) {
                                PreferenceHelper.write(LoginActivity.this, "xhb", "pwd", etPasswordLoginactivity.getText().toString());
                            } else {
                                PreferenceHelper.write(LoginActivity.this, "xhb", "pwd", "");
                            }
                            // startHomeActivity finishes this activity before the dialog is closed
                            // below; the close still runs within this same callback.
                            startHomeActivity();
                        } else if (bean != null) {
                            ToastUtil.showToast(bean.getMessage());
                        }
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    // An error code closes the dialog without a message and leaves the inputs in
                    // place for another try.
                    @Override
                    public void onError(int code) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        // Transport failures show the generic bad-network string.
                        ToastUtil.showToast(getString(R.string.error_bad_network));
                    }
                });
    }

    /**
     * Finishing removes the login screen, so going back from MainActivity does not return here.
     */
    private void startHomeActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
