package com.mivano.xiaohebang.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the faces found in a camera frame over the preview, mirrored for the front camera. The
 * screens call it from a worker thread, so it keeps its boxes under a lock and redraws with
 * postInvalidate.
 */
public class FaceBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> rects = new ArrayList<>();
    /** Starts on the camera the screens start on (the "defCamera" setting, front by default). */
    private boolean front;

    public FaceBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.green));
        front = PreferenceHelper.readInt(context, "xhb", "defCamera", 1) == 1;
    }

    /** true: the front camera is on, boxes are mirrored like its preview. */
    public void setCameraDex(boolean front) {
        this.front = front;
    }

    /** Boxes for the first count faces, frame coordinates times the preview/frame scales. */
    public void updateFaces(FaceDetector.Face[] faces, float scaleX, float scaleY, int count) {
        PointF mid = new PointF();
        List<RectF> found = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(mid);
            float d = faces[i].eyesDistance();
            RectF r = new RectF((mid.x - d) * scaleX, (mid.y - d) * scaleY, (mid.x + d) * scaleX, (mid.y + d * 1.3f) * scaleY);
            if (front) {
                r.set(getWidth() - r.right, r.top, getWidth() - r.left, r.bottom);
            }
            found.add(r);
        }
        synchronized (rects) {
            rects.clear();
            rects.addAll(found);
        }
        postInvalidate();
    }

    public void removeRect() {
        synchronized (rects) {
            rects.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (rects) {
            for (RectF r : rects) {
                canvas.drawRect(r, paint);
            }
        }
    }
}
