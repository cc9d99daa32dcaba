// Stand-in for android-gif-drawable's GifImageView, written for this project: the served library
// needs native code built only for Android. An ImageView whose image, when its android:src (or a
// setImageResource id) is a GIF, is a GifDrawable; other images are shown as by ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) setGif(src);
    }

    @Override
    public void setImageResource(int resId) {
        if (!setGif(resId)) super.setImageResource(resId);
    }

    /** Shows resource {@code id} as a GifDrawable if it is a GIF; false otherwise. */
    private boolean setGif(int id) {
        try {
            byte[] head = new byte[3];
            try (InputStream in = getResources().openRawResource(id)) {
                if (in.read(head) != 3 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F') return false;
            }
            setImageDrawable(new GifDrawable(getResources(), id));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
