// Stand-in for OpenCV's Android glue org.opencv.android.CameraBridgeViewBase, written for this
// project: the served OpenCV Android builds carry natives only for Android; here OpenCV is the
// served host build org.openpnp:opencv. A SurfaceView that runs a camera while enabled, hands each
// frame to a CvCameraViewListener2 and draws the Mat the listener returns. Subclasses
// (JavaCameraView) open the camera and feed frames to deliverAndDrawFrame. Frames are handled on
// the thread that delivers them (the camera's preview callback).
package org.opencv.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView implements SurfaceHolder.Callback {
    public static final int CAMERA_ID_ANY = -1;
    public static final int CAMERA_ID_BACK = 99;
    public static final int CAMERA_ID_FRONT = 98;

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    protected int mCameraIndex = CAMERA_ID_ANY;
    protected int mMaxWidth = -1, mMaxHeight = -1;
    protected int mFrameWidth, mFrameHeight;
    protected CvCameraViewListener2 mListener;
    protected boolean mEnabled, mStarted;
    private Bitmap mCacheBitmap;

    public CameraBridgeViewBase(Context context, int cameraId) {
        super(context);
        mCameraIndex = cameraId;
        getHolder().addCallback(this);
    }

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    /** Caps the camera frame size; the largest supported size within it is used. */
    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /** A camera index, or CAMERA_ID_ANY / CAMERA_ID_BACK / CAMERA_ID_FRONT; used at the next enableView. */
    public void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    /** Opens the camera and starts delivering frames (listener.onCameraViewStarted first). */
    public void enableView() {
        mEnabled = true;
        if (mStarted) return;
        int w = getWidth(), h = getHeight();
        if (mMaxWidth > 0) w = w > 0 ? Math.min(w, mMaxWidth) : mMaxWidth;
        if (mMaxHeight > 0) h = h > 0 ? Math.min(h, mMaxHeight) : mMaxHeight;
        if (!connectCamera(w, h)) {
            Log.e("CameraBridge", "Cannot open camera " + mCameraIndex);
            Context c = getContext();
            if (c instanceof Activity && !((Activity) c).isFinishing()) {
                new AlertDialog.Builder(c).setCancelable(false)
                        .setMessage("It seems that your device does not support camera (or it is locked). Application will be closed.")
                        .setPositiveButton(android.R.string.ok, (d, which) -> ((Activity) c).finish()).show();
            }
            return;
        }
        mStarted = true;
        if (mListener != null) mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
    }

    /** Stops the camera (listener.onCameraViewStopped after it). */
    public void disableView() {
        mEnabled = false;
        if (!mStarted) return;
        mStarted = false;
        disconnectCamera();
        if (mListener != null) mListener.onCameraViewStopped();
    }

    /** Opens the camera with a frame no larger than maxWidth x maxHeight (≤0: no cap); sets mFrameWidth/Height. */
    protected abstract boolean connectCamera(int maxWidth, int maxHeight);

    protected abstract void disconnectCamera();

    /** Hands the frame to the listener and draws the Mat it returns (or the RGBA frame without a listener). */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        Mat m = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (m == null || m.empty()) return;
        try {
            if (mCacheBitmap == null || mCacheBitmap.getWidth() != m.cols() || mCacheBitmap.getHeight() != m.rows()) {
                mCacheBitmap = Bitmap.createBitmap(m.cols(), m.rows(), Bitmap.Config.ARGB_8888);
            }
            Utils.matToBitmap(m, mCacheBitmap);
        } catch (RuntimeException e) {
            Log.e("CameraBridge", "Cannot convert the frame for drawing", e);
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.BLACK);
        float s = Math.min(canvas.getWidth() / (float) m.cols(), canvas.getHeight() / (float) m.rows());
        int dw = Math.round(m.cols() * s), dh = Math.round(m.rows() * s);
        int l = (canvas.getWidth() - dw) / 2, t = (canvas.getHeight() - dh) / 2;
        canvas.drawBitmap(mCacheBitmap, null, new Rect(l, t, l + dw, t + dh), null);
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
