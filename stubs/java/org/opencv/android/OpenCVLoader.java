// Stand-in for OpenCV's Android glue org.opencv.android.OpenCVLoader, written for this project: the
// served OpenCV Android builds lack initAsync and carry natives only for Android. Here the natives
// are the host build of the served org.openpnp:opencv jar (nu.pattern.OpenCV.loadLocally()), which
// runs on a plain JVM and inside Robolectric. Loaded once per class loader.
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class OpenCVLoader {
    private static Boolean sLoaded;

    /** Loads the OpenCV natives; true on success (also when they were loaded before). */
    public static synchronized boolean initDebug() {
        if (sLoaded == null || !sLoaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "Cannot load the OpenCV natives", t);
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    /**
     * Loads the OpenCV natives (any {@code version}) and reports the outcome to {@code callback} on
     * the main thread: SUCCESS or INIT_FAILED. Returns true when the request was accepted.
     */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        final int status = initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED;
        new Handler(Looper.getMainLooper()).post(() -> callback.onManagerConnected(status));
        return true;
    }
}
