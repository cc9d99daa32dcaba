// Stand-in for the ViseFace module's DetectorProxy (com.vise.face), written for this project: the
// module is not served. Opens android.hardware.Camera with the chosen id, reports to the check
// listener whether it could be opened and whether its largest picture size has enough pixels,
// previews into the CameraPreview, and for each NV21 preview frame: turns it upright as shown,
// finds faces with OpenCV (CascadeClassifier on the app's raw resource "lbpcascade_frontalface",
// natives from the served org.openpnp:opencv), draws them on the FaceRectView and hands a
// DetectorData (faces, largest-face bitmap) to the data listener. Frames are handled in the
// camera's preview callback itself; under Robolectric a test delivers one with
// shadowOf(cameraPreview.getCamera()).invokePreviewCallback(nv21).
package com.vise.face;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DetectorProxy {
    private static final String TAG = "DetectorProxy";
    /** Preview frames are kept at or below this many pixels (detection runs on every frame). */
    private static final int MAX_PREVIEW_PIXELS = 640 * 480;

    private final Context mContext;
    private final View mPreview;
    private final FaceRectView mFaceRectView;
    private final ICameraCheckListener mCheckListener;
    private final IDataListener mDataListener;
    private final long mMinCameraPixels;
    private final boolean mDrawFaceRect;
    private final int mMaxFacesCount;
    private int mCameraId;

    private Camera mCamera;
    private SurfaceTexture mTexture;
    private int mFrameWidth, mFrameHeight, mRotation;
    private boolean mMirror;
    private CascadeClassifier mClassifier;
    private boolean mClassifierTried;

    private final Camera.PreviewCallback mPreviewCallback = (data, camera) -> onFrame(data);

    private DetectorProxy(Builder<?> b) {
        mPreview = b.mPreview;
        mContext = b.mPreview.getContext();
        mFaceRectView = b.mFaceRectView;
        mCheckListener = b.mCheckListener;
        mDataListener = b.mDataListener;
        mMinCameraPixels = b.mMinCameraPixels;
        mDrawFaceRect = b.mDrawFaceRect;
        mMaxFacesCount = b.mMaxFacesCount;
        mCameraId = b.mCameraId;
    }

    /** Starts detecting: opens the camera (if not open) and processes its frames. */
    public void detector() {
        openCamera();
    }

    /** Stops detecting and frees the camera; detector() starts again. */
    public void release() {
        closeCamera();
        if (mFaceRectView != null) mFaceRectView.clearFaceRects();
    }

    public int getCameraId() {
        return mCameraId;
    }

    /** The camera id used by the next openCamera(). */
    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    public void openCamera() {
        if (mCamera != null) return;
        Camera camera = null;
        if (mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                camera = Camera.open(mCameraId);
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera.open(" + mCameraId + ") failed", e);
            }
        }
        if (mCheckListener != null) mCheckListener.checkPermission(camera != null);
        if (camera == null) return;
        try {
            Camera.Parameters p = camera.getParameters();
            long pixels = 0;
            List<Camera.Size> pictures = p.getSupportedPictureSizes();
            if (pictures != null) for (Camera.Size s : pictures) pixels = Math.max(pixels, (long) s.width * s.height);
            boolean enough = pixels >= mMinCameraPixels;
            if (mCheckListener != null) mCheckListener.checkPixels(pixels, enough);
            if (!enough) {
                camera.release();
                return;
            }
            Camera.Size best = null, smallest = null;
            for (Camera.Size s : p.getSupportedPreviewSizes()) {
                int area = s.width * s.height;
                if (smallest == null || area < smallest.width * smallest.height) smallest = s;
                if (area <= MAX_PREVIEW_PIXELS && (best == null || area > best.width * best.height)) best = s;
            }
            if (best == null) best = smallest;
            if (best != null) p.setPreviewSize(best.width, best.height);
            p.setPreviewFormat(ImageFormat.NV21);
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(p);
            Camera.Size s = camera.getParameters().getPreviewSize();
            mFrameWidth = s.width;
            mFrameHeight = s.height;
            setOrientation(camera);
            mCamera = camera;
            if (mPreview instanceof CameraPreview) {
                ((CameraPreview) mPreview).setCamera(camera);
            } else {
                mTexture = new SurfaceTexture(10);
                camera.setPreviewTexture(mTexture);
            }
            camera.setPreviewCallback(mPreviewCallback);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "Camera setup failed", e);
            if (mCamera == null) camera.release();
            else closeCamera();
        }
    }

    public void closeCamera() {
        if (mCamera == null) return;
        Camera camera = mCamera;
        mCamera = null;
        if (mPreview instanceof CameraPreview) ((CameraPreview) mPreview).setCamera(null);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        if (mTexture != null) {
            mTexture.release();
            mTexture = null;
        }
    }

    /** Display orientation of the preview, and how frames are turned (and mirrored) to match it. */
    private void setOrientation(Camera camera) {
        boolean front = mCameraId == 1;
        int sensor = 0;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            sensor = info.orientation;
        } catch (RuntimeException ignored) {
            // no information about this camera: take the frames as they come
        }
        int degrees = 0;
        try {
            int r = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            degrees = r == Surface.ROTATION_90 ? 90 : r == Surface.ROTATION_180 ? 180 : r == Surface.ROTATION_270 ? 270 : 0;
        } catch (RuntimeException ignored) {
        }
        mMirror = front;
        mRotation = front ? (sensor + degrees) % 360 : (sensor - degrees + 360) % 360;
        camera.setDisplayOrientation(front ? (360 - mRotation) % 360 : mRotation);
    }

    private void loadClassifier() {
        if (mClassifierTried) return;
        mClassifierTried = true;
        if (!OpenCVLoader.initDebug()) return;
        int id = mContext.getResources().getIdentifier("lbpcascade_frontalface", "raw", mContext.getPackageName());
        if (id == 0) {
            Log.e(TAG, "No raw resource lbpcascade_frontalface: faces are not detected");
            return;
        }
        try {
            File file = new File(mContext.getDir("vise_cascade", Context.MODE_PRIVATE), "lbpcascade_frontalface.xml");
            try (InputStream in = mContext.getResources().openRawResource(id); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            CascadeClassifier c = new CascadeClassifier(file.getAbsolutePath());
            if (c.empty()) Log.e(TAG, "Cascade did not load: " + file);
            else mClassifier = c;
        } catch (Exception e) {
            Log.e(TAG, "Cannot load the cascade", e);
        }
    }

    private void onFrame(byte[] data) {
        int w = mFrameWidth, h = mFrameHeight;
        if (mCamera == null || data == null || data.length < w * h * 3 / 2) return;
        loadClassifier();
        if (!OpenCVLoader.initDebug()) return;
        Mat yuv = new Mat(h + h / 2, w, CvType.CV_8UC1);
        yuv.put(0, 0, data.length == w * h * 3 / 2 ? data : Arrays.copyOf(data, w * h * 3 / 2));
        Mat rgba = new Mat();
        Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
        if (mRotation == 90) Core.rotate(rgba, rgba, Core.ROTATE_90_CLOCKWISE);
        else if (mRotation == 180) Core.rotate(rgba, rgba, Core.ROTATE_180);
        else if (mRotation == 270) Core.rotate(rgba, rgba, Core.ROTATE_90_COUNTERCLOCKWISE);
        if (mMirror) Core.flip(rgba, rgba, 1);
        org.opencv.core.Rect[] faces = new org.opencv.core.Rect[0];
        if (mClassifier != null) {
            Mat gray = new Mat();
            Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
            Imgproc.equalizeHist(gray, gray);
            int min = Math.max(1, Math.round(0.15f * Math.min(gray.cols(), gray.rows())));
            MatOfRect found = new MatOfRect();
            mClassifier.detectMultiScale(gray, found, 1.1, 3, 0, new Size(min, min), new Size());
            faces = found.toArray();
            found.release();
            gray.release();
        }
        Arrays.sort(faces, Comparator.comparingInt((org.opencv.core.Rect r) -> r.width * r.height).reversed());
        if (mMaxFacesCount > 0 && faces.length > mMaxFacesCount) faces = Arrays.copyOf(faces, mMaxFacesCount);
        android.graphics.Rect[] rects = new android.graphics.Rect[faces.length];
        for (int i = 0; i < faces.length; i++) {
            rects[i] = new android.graphics.Rect(faces[i].x, faces[i].y, faces[i].x + faces[i].width, faces[i].y + faces[i].height);
        }
        DetectorData result = new DetectorData();
        result.setFaceRects(rects);
        if (faces.length > 0) {
            org.opencv.core.Rect f = faces[0];
            int l = Math.max(0, f.x - f.width / 2), t = Math.max(0, f.y - f.height / 2);
            int r = Math.min(rgba.cols(), f.x + f.width + f.width / 2), b = Math.min(rgba.rows(), f.y + f.height + f.height / 2);
            Mat crop = rgba.submat(t, b, l, r);
            Bitmap bmp = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(crop, bmp);
            crop.release();
            result.setFaceBitmap(bmp);
        }
        if (mDrawFaceRect && mFaceRectView != null) mFaceRectView.drawFaceRects(rects, rgba.cols(), rgba.rows());
        rgba.release();
        yuv.release();
        if (mDataListener != null) mDataListener.onDetectorData(result);
    }

    public static class Builder<T extends View> {
        private final T mPreview;
        private FaceRectView mFaceRectView;
        private ICameraCheckListener mCheckListener;
        private IDataListener mDataListener;
        private long mMinCameraPixels;
        private boolean mDrawFaceRect;
        private int mCameraId;
        private int mMaxFacesCount = 1;

        public Builder(T cameraPreview) {
            mPreview = cameraPreview;
        }

        /** Cameras whose largest picture size has fewer pixels are refused (checkPixels false). */
        public Builder<T> setMinCameraPixels(long minCameraPixels) {
            mMinCameraPixels = minCameraPixels;
            return this;
        }

        public Builder<T> setCheckListener(ICameraCheckListener checkListener) {
            mCheckListener = checkListener;
            return this;
        }

        public Builder<T> setDataListener(IDataListener dataListener) {
            mDataListener = dataListener;
            return this;
        }

        public Builder<T> setFaceRectView(FaceRectView faceRectView) {
            mFaceRectView = faceRectView;
            return this;
        }

        public Builder<T> setDrawFaceRect(boolean drawFaceRect) {
            mDrawFaceRect = drawFaceRect;
            return this;
        }

        public Builder<T> setCameraId(int cameraId) {
            mCameraId = cameraId;
            return this;
        }

        public Builder<T> setMaxFacesCount(int maxFacesCount) {
            mMaxFacesCount = maxFacesCount;
            return this;
        }

        public DetectorProxy build() {
            return new DetectorProxy(this);
        }
    }
}
