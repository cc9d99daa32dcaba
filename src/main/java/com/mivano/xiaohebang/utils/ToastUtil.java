package com.mivano.xiaohebang.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivano.xiaohebang.MyApplication;

/**
 * Shows a short toast from any thread, with the application's context.
 */
public class ToastUtil {
    public static void showToast(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
