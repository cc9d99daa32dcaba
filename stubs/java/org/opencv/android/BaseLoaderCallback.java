// Stand-in for OpenCV's Android glue org.opencv.android.BaseLoaderCallback, written for this project:
// the served OpenCV Android builds lack it. The default reaction to an init status: success does
// nothing, any failure is logged and the activity that asked is finished (it cannot work without
// OpenCV).
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) return;
        Log.e("OpenCVLoader", "OpenCV initialization failed, status " + status);
        if (mAppContext instanceof Activity) ((Activity) mAppContext).finish();
    }
}
