// Stand-in for the ViseFace module's DetectorData (com.vise.face), written for this project: the
// module is not served. The result for one camera frame: the faces found (in the upright, as-shown
// frame) and, when there is one, a bitmap of the largest face with a margin around it.
package com.vise.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class DetectorData {
    private Bitmap mFaceBitmap;
    private Rect[] mFaceRects = new Rect[0];

    /** The largest face with a margin of half its size on each side (clipped to the frame), or null. */
    public Bitmap getFaceBitmap() {
        return mFaceBitmap;
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        mFaceBitmap = faceBitmap;
    }

    /** The faces, largest first, in frame coordinates. */
    public Rect[] getFaceRects() {
        return mFaceRects;
    }

    public void setFaceRects(Rect[] faceRects) {
        mFaceRects = faceRects == null ? new Rect[0] : faceRects;
    }

    public int getFacesCount() {
        return mFaceRects.length;
    }
}
