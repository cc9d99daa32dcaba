// Stand-in for the ViseFace module's CameraPreview (com.vise.face), written for this project: the
// module is not served. The SurfaceView the camera previews into; DetectorProxy attaches the open
// camera to it. getCamera() gives a test the camera whose preview callback carries the frames:
// shadowOf(preview.getCamera()).invokePreviewCallback(nv21) under Robolectric.
package com.vise.face;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mSurfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** The camera currently previewing here, or null. */
    public Camera getCamera() {
        return mCamera;
    }

    void setCamera(Camera camera) {
        mCamera = camera;
        attach();
    }

    private void attach() {
        if (mCamera == null || !mSurfaceReady) return;
        try {
            mCamera.setPreviewDisplay(getHolder());
        } catch (Exception e) {
            Log.e("CameraPreview", "setPreviewDisplay failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        attach();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(null);
            } catch (Exception ignored) {
            }
        }
    }
}
