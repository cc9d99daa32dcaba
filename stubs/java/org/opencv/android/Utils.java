// Stand-in for OpenCV's Android glue org.opencv.android.Utils, written for this project: its
// bitmap <-> Mat natives exist only in the Android builds (not in the served host build
// org.openpnp:opencv). The same conversions in plain Java over Bitmap.getPixels/setPixels and
// Mat.get/put.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /** Fills {@code mat} with the bitmap as RGBA, CV_8UC4, bitmap height x width. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] b = new byte[w * h * 4];
        for (int i = 0, j = 0; i < px.length; i++) {
            int c = px[i];
            b[j++] = (byte) (c >> 16);
            b[j++] = (byte) (c >> 8);
            b[j++] = (byte) c;
            b[j++] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, b);
    }

    /**
     * Writes {@code mat} (CV_8UC1 gray, CV_8UC3 RGB or CV_8UC4 RGBA; same size as the bitmap) into
     * the bitmap (ARGB_8888 or RGB_565).
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), ch = mat.channels();
        if (w != bmp.getWidth() || h != bmp.getHeight())
            throw new IllegalArgumentException("Mat " + w + "x" + h + " does not match bitmap " + bmp.getWidth() + "x" + bmp.getHeight());
        if (mat.depth() != CvType.CV_8U || (ch != 1 && ch != 3 && ch != 4))
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4: " + CvType.typeToString(mat.type()));
        byte[] b = new byte[w * h * ch];
        mat.get(0, 0, b);
        int[] px = new int[w * h];
        for (int i = 0, j = 0; i < px.length; i++, j += ch) {
            int r = b[j] & 0xff;
            int g = ch == 1 ? r : b[j + 1] & 0xff;
            int bl = ch == 1 ? r : b[j + 2] & 0xff;
            int a = ch == 4 ? b[j + 3] & 0xff : 0xff;
            px[i] = a << 24 | r << 16 | g << 8 | bl;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
