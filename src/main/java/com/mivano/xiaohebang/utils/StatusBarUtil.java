/*
 * Resolves the colour resource against the activity and sets it as its window's status bar colour.
 */
package com.mivano.xiaohebang.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
