// Stand-in for the ViseFace module's FaceRectView (com.vise.face), written for this project: the
// module is not served. A SurfaceView (placed over the preview, made translucent by the app) on
// which DetectorProxy draws the face rectangles of each frame, scaled from frame to view size.
package com.vise.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class FaceRectView extends SurfaceView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect[] mLastRects = new Rect[0];

    public FaceRectView(Context context) {
        this(context, null);
    }

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    /** The rectangles drawn last, in frame coordinates. */
    public Rect[] getFaceRects() {
        return mLastRects;
    }

    /** Clears the view and draws {@code rects} of a frameWidth x frameHeight frame. */
    public void drawFaceRects(Rect[] rects, int frameWidth, int frameHeight) {
        mLastRects = rects == null ? new Rect[0] : rects;
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (frameWidth > 0 && frameHeight > 0) {
            float sx = canvas.getWidth() / (float) frameWidth, sy = canvas.getHeight() / (float) frameHeight;
            for (Rect r : mLastRects) canvas.drawRect(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy, mPaint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    public void clearFaceRects() {
        drawFaceRects(null, 0, 0);
    }
}
