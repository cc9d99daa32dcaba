/*
 * Builds a progress dialog in code, with a spinner and a text, shows it at once and returns it, so
 * the caller keeps the reference to pass to closeDialog later.
 */
package com.mivano.xiaohebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a modal loading dialog with a message; closeDialog takes it away.
 */
public class LoadingDialogUtil {

    /**
     * cancelable controls only the back button; touches outside the dialog never close it.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, so the visible margin shrinks on denser screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Accepts null or an already dismissed dialog and then does nothing, so calling it twice
        // is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
