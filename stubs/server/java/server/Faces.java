// A stand-in for the school's management server, for tests and tries (not the real back end):
// the face comparison. A submitted photo is decoded with javax.imageio, cut to the face OpenCV finds
// in it (when OpenCV is on the class path), shrunk to a small grid of grey levels and compared with
// the stored faces by normalised pixel correlation.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import javax.imageio.ImageIO;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.objdetect.CascadeClassifier;

public final class Faces {
    /** Side of the grey grid a photo is reduced to. */
    public static final int N = 24;

    private Faces() {
    }

    /** Decodes base64 as the client sends it (line breaks, maybe a data: prefix); null when empty or not base64. */
    public static byte[] decodeBase64(String text) {
        if (text == null) return null;
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma > 0) text = text.substring(comma + 1);
        text = text.replaceAll("\\s", "");
        if (text.isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The grid of mean grey levels (N*N cells, row by row); null when the bytes are no JPEG/PNG/BMP/GIF image. */
    public static float[] grid(byte[] data) {
        if (data == null) return null;
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
        if (img == null || img.getWidth() < N / 2 || img.getHeight() < N / 2) return null;
        img = face(img);
        int w = img.getWidth(), h = img.getHeight();
        int step = Math.max(1, Math.min(w, h) / (N * 6));
        double[] sum = new double[N * N];
        int[] count = new int[N * N];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int rgb = img.getRGB(x, y);
                double grey = 0.299 * ((rgb >> 16) & 255) + 0.587 * ((rgb >> 8) & 255) + 0.114 * (rgb & 255);
                int cell = (y * N / h) * N + x * N / w;
                sum[cell] += grey;
                count[cell]++;
            }
        }
        float[] g = new float[N * N];
        for (int i = 0; i < g.length; i++) g[i] = count[i] == 0 ? 0 : (float) (sum[i] / count[i]);
        return g;
    }

    /** The face detector, once loaded; FALSE when OpenCV cannot be had. */
    private static Object cascade;

    /**
     * The largest face OpenCV's LBP cascade (the app's res/raw copy) finds in the picture, so that
     * a wide picture and a tight face crop of the same face compare alike; the whole picture when
     * it is mostly that face already, when none is found, or without OpenCV on the class path.
     */
    private static synchronized BufferedImage face(BufferedImage img) {
        try {
            if (cascade == null) {
                cascade = Boolean.FALSE;
                nu.pattern.OpenCV.loadLocally();
                cascade = new CascadeClassifier("src/main/res/raw/lbpcascade_frontalface.xml");
            }
            if (cascade == Boolean.FALSE || ((CascadeClassifier) cascade).empty()) return img;
            int w = img.getWidth(), h = img.getHeight();
            byte[] grey = new byte[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int rgb = img.getRGB(x, y);
                    grey[y * w + x] = (byte) ((299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000);
                }
            Mat m = new Mat(h, w, CvType.CV_8UC1);
            m.put(0, 0, grey);
            MatOfRect found = new MatOfRect();
            ((CascadeClassifier) cascade).detectMultiScale(m, found);
            Rect best = null;
            for (Rect r : found.toArray()) if (best == null || r.area() > best.area()) best = r;
            return best == null || best.width * 3 > Math.min(w, h) * 2 ? img : img.getSubimage(best.x, best.y, best.width, best.height);
        } catch (Throwable t) {
            return img;
        }
    }

    /** Standard deviation of the grid's grey levels (0..255): a flat picture holds no face. */
    public static double contrast(float[] g) {
        double mean = 0, var = 0;
        for (float v : g) mean += v;
        mean /= g.length;
        for (float v : g) var += (v - mean) * (v - mean);
        return Math.sqrt(var / g.length);
    }

    /**
     * Likeness of two grids, -1..1: the best Pearson correlation of the grey levels over shifts of
     * up to one cell each way (so a crop a little off still matches its own face).
     */
    public static double similarity(float[] a, float[] b) {
        if (a == null || b == null) return -1;
        double best = -1;
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++)
                best = Math.max(best, correlation(a, b, dx, dy));
        return best;
    }

    private static double correlation(float[] a, float[] b, int dx, int dy) {
        double sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
        int n = 0;
        for (int y = Math.max(0, -dy); y < Math.min(N, N - dy); y++) {
            for (int x = Math.max(0, -dx); x < Math.min(N, N - dx); x++) {
                double va = a[y * N + x], vb = b[(y + dy) * N + x + dx];
                sa += va;
                sb += vb;
                saa += va * va;
                sbb += vb * vb;
                sab += va * vb;
                n++;
            }
        }
        double cov = sab - sa * sb / n, varA = saa - sa * sa / n, varB = sbb - sb * sb / n;
        if (varA <= 1e-9 || varB <= 1e-9) return 0;
        return cov / Math.sqrt(varA * varB);
    }
}
