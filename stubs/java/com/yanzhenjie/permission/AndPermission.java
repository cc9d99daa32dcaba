// Stand-in for AndPermission (com.yanzhenjie.permission), written for this project: the served
// versions lack onRequestPermissionsResult(Object, int, String[], int[]) and pull in the old support
// library. Only the two static members LoginActivity calls are here, doing the real work:
// dispatching a permission result by reflection to the target's @PermissionYes / @PermissionNo
// method, and telling whether a denial is permanent ("don't ask again").
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    /**
     * Hands the result of a permission request to {@code target}. If every permission was granted,
     * the method annotated {@code @PermissionYes(requestCode)} is called with the granted list;
     * otherwise the one annotated {@code @PermissionNo(requestCode)} gets the denied list. An empty
     * result (the request was cancelled) counts as denied. Private methods and methods of
     * superclasses are found too; a method without parameters is called without the list.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        String[] perms = permissions == null ? new String[0] : permissions;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            boolean ok = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(perms[i]);
        }
        boolean allGranted = perms.length > 0 && denied.isEmpty();
        if (allGranted) {
            invoke(target, PermissionYes.class, requestCode, granted);
        } else {
            invoke(target, PermissionNo.class, requestCode, denied.isEmpty() ? new ArrayList<>(Arrays.asList(perms)) : denied);
        }
    }

    /**
     * True if any of {@code deniedPermissions} is still denied and the system would no longer show
     * its request dialog (the user chose "don't ask again", or policy forbids it).
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (deniedPermissions == null) return false;
        for (String p : deniedPermissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode, List<String> list) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                if (a == null) continue;
                int code = a instanceof PermissionYes ? ((PermissionYes) a).value() : ((PermissionNo) a).value();
                if (code != requestCode) continue;
                try {
                    m.setAccessible(true);
                    Class<?>[] params = m.getParameterTypes();
                    if (params.length == 0) {
                        m.invoke(target);
                    } else if (params.length == 1 && params[0].isAssignableFrom(List.class)) {
                        m.invoke(target, list);
                    } else {
                        continue;
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
