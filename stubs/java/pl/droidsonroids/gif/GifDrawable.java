// Stand-in for android-gif-drawable's GifDrawable, written for this project: the served library
// decodes through native code built only for Android, so it cannot run on a plain JVM /
// Robolectric. Decodes the GIF in plain Java (GifDecoder), shows the current frame and, while
// running, steps through the frames with their delays on the main looper, honouring the loop count.
// Like the library, it starts playing as soon as it is created.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds every composed frame in memory and copies the current one into a single ARGB_8888 bitmap,
 * advancing by posting to the main looper. The library instead renders each frame on demand from
 * native memory.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final int mWidth, mHeight, mLoopCount;
    private int[][] mFrames;
    private final int[] mDelays;
    private Bitmap mBitmap;
    private int mIndex, mLoopsDone;
    private boolean mRunning, mRecycled;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mRecycled) return;
            int next = mIndex + 1;
            if (next >= mFrames.length) {
                mLoopsDone++;
                if (mLoopCount > 0 && mLoopsDone >= mLoopCount) {
                    mRunning = false;
                    return;
                }
                next = 0;
            }
            showFrame(next);
            mHandler.postDelayed(this, mDelays[mIndex]);
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(res.openRawResource(id));
    }

    /**
     * Accepts any stream, reading it to the end and closing it, whereas the library's constructor
     * throws IllegalArgumentException for a stream that does not support marking.
     */
    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        GifDecoder g = new GifDecoder(bytes);
        mWidth = g.width;
        mHeight = g.height;
        mLoopCount = g.loopCount;
        mFrames = g.frames.toArray(new int[0][]);
        mDelays = new int[mFrames.length];
        for (int i = 0; i < mDelays.length; i++) mDelays[i] = g.delays.get(i);
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        showFrame(0);
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private void showFrame(int i) {
        mIndex = i;
        mBitmap.setPixels(mFrames[i], 0, mWidth, 0, 0, mWidth, mHeight);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (mRecycled || mRunning) return;
        mRunning = true;
        mLoopsDone = 0;
        if (mFrames.length > 1) mHandler.postDelayed(mAdvance, mDelays[mIndex]);
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mAdvance);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Stops the animation and frees the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        stop();
        mRecycled = true;
        mFrames = null;
        mBitmap.recycle();
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public int getNumberOfFrames() {
        return mRecycled ? 0 : mFrames.length;
    }

    public int getCurrentFrameIndex() {
        return mIndex;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mRecycled) canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
