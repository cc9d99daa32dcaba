/*
 * Fills the static address fields from string resources when the process starts and keeps a static
 * reference to the activity most recently created or resumed, so other code can reach a context
 * and the current screen without being passed them. The reference is cleared only when that same
 * activity is destroyed. All the static fields stay at their defaults (null or false) until
 * onCreate runs.
 */
package com.mivano.xiaohebang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application: holds the server addresses (read from the base_url and image_url settings),
 * the login token, the camera choice, and tracks the activity in the foreground.
 */
public class MyApplication extends Application {
    public static String BASE_URL;
    public static String IMAGE_URL;
    public static String token;
    public static boolean useAndroixCamera = false;

    /**
     * The application context lives as long as the process, so keeping it in a static field does
     * not hold on to any screen.
     */
    private static Context context;
    private static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        BASE_URL = getString(R.string.base_url);
        IMAGE_URL = getString(R.string.image_url);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The reference is cleared only when it points at the activity being destroyed; if
                // another activity has resumed in the meantime, the reference already points to
                // that one and stays.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }
}
