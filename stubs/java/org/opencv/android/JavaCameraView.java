// Stand-in for OpenCV's Android glue org.opencv.android.JavaCameraView, written for this project:
// the served OpenCV Android builds carry natives only for Android. The concrete camera view for the
// layouts: enableView() opens android.hardware.Camera (Camera.open(index)), previews into an
// off-screen SurfaceTexture with an NV21 preview callback, and turns each frame into Mats
// (Imgproc COLOR_YUV2RGBA_NV21 for rgba(), the Y plane for gray()) for the listener's onCameraFrame.
// Under Robolectric frames arrive when a test calls the camera's preview callback, e.g.
// shadowOf(view.getCamera()).invokePreviewCallback(nv21) or view.onPreviewFrame(nv21, null).
package org.opencv.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.util.List;

public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {
    protected Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private Mat mYuv, mRgba;

    private final CvCameraViewFrame mFrame = new CvCameraViewFrame() {
        @Override
        public Mat rgba() {
            Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
            return mRgba;
        }

        @Override
        public Mat gray() {
            return mYuv.submat(0, mFrameHeight, 0, mFrameWidth);
        }
    };

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The open camera, or null while the view is disabled. */
    public Camera getCamera() {
        return mCamera;
    }

    private int resolveIndex() {
        if (mCameraIndex != CAMERA_ID_BACK && mCameraIndex != CAMERA_ID_FRONT) return Math.max(mCameraIndex, 0);
        int facing = mCameraIndex == CAMERA_ID_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) return i;
            } catch (RuntimeException ignored) {
            }
        }
        return mCameraIndex == CAMERA_ID_FRONT ? 1 : 0;
    }

    @Override
    protected boolean connectCamera(int maxWidth, int maxHeight) {
        OpenCVLoader.initDebug();
        try {
            mCamera = Camera.open(resolveIndex());
            Camera.Parameters p = mCamera.getParameters();
            Camera.Size best = null, smallest = null;
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size s : sizes) {
                    if (smallest == null || s.width * s.height < smallest.width * smallest.height) smallest = s;
                    boolean fits = (maxWidth <= 0 || s.width <= maxWidth) && (maxHeight <= 0 || s.height <= maxHeight);
                    if (fits && (best == null || s.width * s.height > best.width * best.height)) best = s;
                }
            }
            if (best == null) best = smallest;
            if (best != null) p.setPreviewSize(best.width, best.height);
            p.setPreviewFormat(ImageFormat.NV21);
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(p);
            Camera.Size s = mCamera.getParameters().getPreviewSize();
            mFrameWidth = s.width;
            mFrameHeight = s.height;
            mYuv = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
            mRgba = new Mat();
            try {
                mSurfaceTexture = new SurfaceTexture(10);
                mCamera.setPreviewTexture(mSurfaceTexture);
            } catch (Throwable t) {
                Log.w("JavaCameraView", "No preview texture", t);
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            return true;
        } catch (RuntimeException e) {
            Log.e("JavaCameraView", "Camera open failed", e);
            disconnectCamera();
            return false;
        }
    }

    @Override
    protected void disconnectCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mYuv != null) mYuv.release();
        if (mRgba != null) mRgba.release();
        mYuv = mRgba = null;
    }

    /** One NV21 preview frame of mFrameWidth x mFrameHeight; ignored while stopped or if too short. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mStarted || mYuv == null || data == null || data.length < mFrameWidth * mFrameHeight * 3 / 2) return;
        mYuv.put(0, 0, java.util.Arrays.copyOf(data, mFrameWidth * mFrameHeight * 3 / 2));
        deliverAndDrawFrame(mFrame);
    }
}
