/*
 * Trial sign-up screen: the user enters a name, a phone number and an SMS code. Tapping tvYzm
 * checks the phone and calls getCode, which posts it to the SMS endpoint and, on a "10000" reply,
 * starts a 60-second countdown that disables that button. Tapping btn_ok validates all three
 * fields and calls sendRegister; a "10000" reply opens a RegisterDialog given registerHandler, and
 * a message with what 1 on that handler finishes the activity. Both requests share mDialog as the
 * loading indicator, and onDestroy cancels the timer.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.CheckPhoneBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.RegisterDialog;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_jg_name)
    EditText et_jg_name;
    @BindView(R.id.et_jg_phone)
    EditText et_jg_phone;
    @BindView(R.id.et_yzm)
    EditText et_yzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    private RegisterDialog dialog;
    /**
     * Handed to RegisterDialog; it is created in onCreate on the main thread, so its messages are
     * handled there.
     */
    public RegisterHandler registerHandler;
    /**
     * Loading dialog shared by getCode and sendRegister; a new one is made only when none is
     * showing.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must happen before initView and initListenin, which both use the bound fields.
        ButterKnife.bind(this);
        registerHandler = new RegisterHandler();
        initView();
        initListenin();
    }


    private void initView() {
        title.setText("免费试用");
        btnLeft.setVisibility(View.VISIBLE);
    }

    private void initListenin() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or malformed number stops here with a toast, so getCode is reached only
                // for a number isTelPhoneNumber accepts.
                String phone = et_jg_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                if (!isTelPhoneNumber(phone)) {
                    ToastUtil.showToast("手机号不正确，请重新输入");
                    return;
                }
                getCode();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: name, phone, code, then phone
                // format, so an empty phone is reported as missing before any format check.
                if (TextUtils.isEmpty(et_jg_name.getText().toString().trim())) {
                    ToastUtil.showToast("请输入机构名称");
                } else if (TextUtils.isEmpty(et_jg_phone.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(et_yzm.getText().toString().trim())) {
                    ToastUtil.showToast("请输入验证码");
                } else if (!isTelPhoneNumber(et_jg_phone.getText().toString().trim())) {
                    ToastUtil.showToast("手机号不正确，请重新输入");
                } else {
                    sendRegister();
                }

            }
        });
    }

    private boolean isTelPhoneNumber(String phoneNumber) {
        // Rejects null and any length other than 11 before the regex runs; a 10-digit number, for
        // example, fails here.
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return false;
        }
        // After a leading 1 the second character must come from the bracket class, then nine
        // digits follow: 13800138000 passes, 12800138000 fails on the 2.
        String regex = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
        Pattern patter = Pattern.compile(regex);
        Matcher matcher = patter.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Sixty-second countdown ticking once a second; started only after a successful SMS request.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick blocks new code requests until onFinish enables
            // it again.
            tvYzm.setEnabled(false);
            tvYzm.setBackgroundResource(R.drawable.bg_hqyzm_no);
            tvYzm.setTextColor(getResources().getColor(R.color.F999999));
            // Integer division truncates the remaining milliseconds, so 45300 ms shows as 45.
            tvYzm.setText("重发(" + millisUntilFinished / 1000 + ")s");
        }

        @Override
        public void onFinish() {
            tvYzm.setEnabled(true);
            tvYzm.setBackgroundResource(R.drawable.bg_hqyzm);
            tvYzm.setText("获取验证码");
            tvYzm.setTextColor(getResources().getColor(R.color.white));
        }
    };


    private void getCode() {
        // Reuses a loading dialog that is already showing instead of stacking a second one.
        if (mDialog == null || !mDialog.isShowing()) {
            this.mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        }
        OKHttpUtils.newBuilder()
                .url(Constant.CHECKPHONESMSSEND)
                .postJson()
                .addParam("phone", et_jg_phone.getText().toString().trim())
                .build()
                .enqueue(new OKHttpCallBack<CheckPhoneBean>() {
                    @Override
                    public void onSuccess(CheckPhoneBean parsedData) {
                        // Only a code equal to "10000" starts the timer; any other code shows the
                        // server message, and a null body shows nothing.
                        if (parsedData != null && "10000".equals(parsedData.getCode())) {
                            ToastUtil.showToast("验证码已发送，请注意查收");
                            timer.start();
                        } else if (parsedData != null) {
                            ToastUtil.showToast(parsedData.getMessage());
                        }
                        // The loading dialog closes in every callback, whatever the outcome.
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        // HTTP errors and network failures close the loading dialog without a
                        // toast and leave the timer stopped, so the button can be tapped again at
                        // once.
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }
                });

    }

    private void sendRegister() {
        if (mDialog == null || !mDialog.isShowing()) {
            this.mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        }
        OKHttpUtils.newBuilder()
                .url(Constant.TRYAPPLYLOGADD)
                .postJson()
                .addParam("name", et_jg_name.getText().toString().trim())
                .addParam("phone", et_jg_phone.getText().toString().trim())
                .addParam("smsCode", et_yzm.getText().toString().trim())
                .build()
                .enqueue(new OKHttpCallBack<CheckPhoneBean>() {
                    @Override
                    public void onSuccess(CheckPhoneBean parsedData) {
                        // Success opens RegisterDialog with registerHandler instead of finishing
                        // here; any other code shows the server message.
                        if (parsedData != null && "10000".equals(parsedData.getCode())) {
                            dialog = new RegisterDialog(RegisterActivity.this, registerHandler);
                            dialog.show();
                        } else if (parsedData != null) {
                            ToastUtil.showToast(parsedData.getMessage());
                        }
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                    }
                });
    }


    /**
     * Bound to the main thread's looper, because it is constructed in onCreate.
     */
    public class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled, and it finishes the activity; every other value is ignored.
            switch (msg.what) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching tvYzm after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
