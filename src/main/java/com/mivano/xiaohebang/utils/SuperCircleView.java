/*
 * setValue stores the clamped percent and asks for a redraw; onDraw then draws a full ring in the
 * line colour and over it an arc in the blue colour that starts at the top and sweeps percent
 * times 3.6 degrees clockwise.
 */
package com.mivano.xiaohebang.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivano.xiaohebang.R;

/**
 * A ring filled clockwise from the top by a share in percent.
 */
public class SuperCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int value;

    public SuperCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows percent (kept within 0..100) on the ring and writes it as "n%" into label. */
    public void setValue(int percent, TextView label) {
        // Clamped for the arc only: 150 sweeps the full 360 degrees while the label still reads
        // 150%.
        value = Math.max(0, Math.min(100, percent));
        if (label != null) {
            label.setText(percent + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by a whole stroke width: the stroke is centred on the oval, so half a stroke of
        // margin stays on each side.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue));
        canvas.drawArc(ring, -90, value * 3.6f, false, paint);
    }
}
