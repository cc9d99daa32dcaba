// Stand-in for the ViseFace module's ICameraCheckListener (com.vise.face), written for this project:
// the module is not served. Told whether the camera could be opened (permission) and whether its
// largest picture size reaches the required pixel count.
package com.vise.face;

public interface ICameraCheckListener {
    void checkPermission(boolean isAllowed);

    void checkPixels(long pixels, boolean isSupport);
}
