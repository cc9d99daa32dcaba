package com.mivano.xiaohebang.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission and tells the listener the outcome: at once when it is already
 * granted, else when the activity hands the result on through requestPermissionResult.
 */
public class PermissionHelper {
    private static int pendingCode;
    private static RequestListener pendingListener;

    private final Activity activity;
    private String permission;
    private int requestCode;
    private RequestListener listener;

    public interface RequestListener {
        void onGranted();

        void onDenied();
    }

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper setListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
            return;
        }
        pendingCode = requestCode;
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** The result of a request made by request(); other request codes are ignored. */
    public static void requestPermissionResult(int requestCode, int[] grantResults) {
        RequestListener l = pendingListener;
        if (l == null || requestCode != pendingCode) {
            return;
        }
        pendingListener = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            l.onGranted();
        } else {
            l.onDenied();
        }
    }
}
