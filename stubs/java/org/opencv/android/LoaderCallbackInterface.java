// Stand-in for OpenCV's Android glue org.opencv.android.LoaderCallbackInterface, written for this
// project: the served OpenCV Android builds lack it (or load only on Android); here OpenCV runs on
// the served org.openpnp:opencv host build. The status codes an init callback receives.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int MARKET_ERROR = 2;
    int INSTALL_CANCELED = 3;
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
