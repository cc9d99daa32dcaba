package com.mivano.xiaohebang.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.mivano.xiaohebang.ui.activity.RegisterActivity;

/**
 * Shown when the trial application is accepted; its OK sends message 1 to the handler, which
 * closes RegisterActivity.
 */
public class RegisterDialog extends AlertDialog {

    public RegisterDialog(Context context, RegisterActivity.RegisterHandler handler) {
        super(context);
        setTitle("提示");
        setMessage("申请已提交，我们会尽快与您联系");
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> handler.sendEmptyMessage(1));
    }
}
