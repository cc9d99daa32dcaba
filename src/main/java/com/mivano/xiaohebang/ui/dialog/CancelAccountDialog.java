package com.mivano.xiaohebang.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.mivano.xiaohebang.utils.InterfaceBack;

/**
 * Asks to confirm the account cancellation (a NoticeDialog); an empty message falls back to the
 * warning below. The two flags say whether back and a touch outside may close it.
 */
public class CancelAccountDialog extends NoticeDialog {

    public CancelAccountDialog(Context context, String title, String message, String confirm,
                               boolean cancelable, boolean cancelOnTouchOutside, InterfaceBack back) {
        super(context, title, TextUtils.isEmpty(message) ? "注销后该账号将无法再登录，确定要注销吗？" : message, confirm, back);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
