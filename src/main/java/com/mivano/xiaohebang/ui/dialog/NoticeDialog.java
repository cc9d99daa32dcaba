package com.mivano.xiaohebang.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.mivano.xiaohebang.utils.InterfaceBack;

/**
 * A question with confirm and cancel: confirm calls back.onResponse, cancel back.onErrorResponse.
 * An empty title or confirm text falls back to "提示" and "确定".
 */
public class NoticeDialog extends AlertDialog {

    public NoticeDialog(Context context, String title, String message, String confirm, InterfaceBack back) {
        super(context);
        setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, TextUtils.isEmpty(confirm) ? "确定" : confirm, (dialog, which) -> back.onResponse(null));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> back.onErrorResponse(null));
    }
}
