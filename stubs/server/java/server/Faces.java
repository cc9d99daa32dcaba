// A stand-in for the school's management server, for tests and tries (not the real back end):
// the face comparison. A submitted photo is decoded with javax.imageio, cut to the face OpenCV finds
// in it (when OpenCV is on the class path), shrunk to a small grid of grey levels and compared with
// the stored faces by correlating both the grey levels and, on a coarser grid, the changes of grey
// between neighbouring cells (the edges of brows, eyes, nose and mouth): together they tell two
// people apart better than the grey levels alone.
package server;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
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

    /**
     * Sizes of the regions a photo's grids are taken from, as parts of the face found in it (the
     * first is the face itself): the detector's box around one face varies by about a tenth.
     */
    private static final double[] SIZES = {1, 0.9, 1.1};

    /**
     * The grids of mean grey levels (N*N cells, row by row) of the face in the photo and of the
     * regions SIZES times its size about its centre, one after another; null when the bytes are no
     * JPEG/PNG/BMP/GIF image.
     */
    public static float[] grid(byte[] data) {
        if (data == null) return null;
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
        if (img == null || img.getWidth() < N / 2 || img.getHeight() < N / 2) return null;
        Rectangle face = face(img);
        float[] g = new float[SIZES.length * N * N];
        for (int k = 0; k < SIZES.length; k++) {
            int w = (int) Math.round(face.width * SIZES[k]), h = (int) Math.round(face.height * SIZES[k]);
            int x = Math.max(0, face.x + (face.width - w) / 2), y = Math.max(0, face.y + (face.height - h) / 2);
            cells(img.getSubimage(x, y, Math.min(img.getWidth(), x + w) - x, Math.min(img.getHeight(), y + h) - y), g, k * N * N);
        }
        return g;
    }

    /** Writes the N*N mean grey levels of the picture into g from the index given. */
    private static void cells(BufferedImage img, float[] g, int from) {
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
        for (int i = 0; i < N * N; i++) g[from + i] = count[i] == 0 ? 0 : (float) (sum[i] / count[i]);
    }

    /** The face detector, once loaded; FALSE when OpenCV cannot be had. */
    private static Object cascade;

    /**
     * The box of the largest face OpenCV's LBP cascade (the app's res/raw copy) finds in the picture, so that
     * a wide picture and a tight face crop of the same face compare alike; the whole picture when
     * it is mostly that face already (a crop, in which the cascade finds a face a little smaller than
     * the picture), when none is found, or without OpenCV on the class path.
     */
    private static synchronized Rectangle face(BufferedImage img) {
        Rectangle whole = new Rectangle(img.getWidth(), img.getHeight());
        try {
            if (cascade == null) {
                cascade = Boolean.FALSE;
                nu.pattern.OpenCV.loadLocally();
                cascade = new CascadeClassifier("src/main/res/raw/lbpcascade_frontalface.xml");
            }
            if (cascade == Boolean.FALSE || ((CascadeClassifier) cascade).empty()) return whole;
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
            return best == null || best.width * 3 > Math.max(w, h) * 2 ? whole : new Rectangle(best.x, best.y, best.width, best.height);
        } catch (Throwable t) {
            return whole;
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
     * Likeness of two photos' grids, -1..1: the best over the pairs of their sizes in which one is the
     * face itself (so a face boxed a little larger or smaller still matches) of the mean of the
     * Pearson correlation of the grey levels and that of their changes across and down on a grid of
     * half the size; each correlation is the best over shifts of up to one cell each way (so a crop a
     * little off still matches its own face).
     */
    public static double similarity(float[] a, float[] b) {
        if (a == null || b == null) return -1;
        double best = -1;
        for (int i = 0; i < SIZES.length; i++)
            for (int j = 0; j < SIZES.length; j++)
                if (i == 0 || j == 0) best = Math.max(best, like(Arrays.copyOfRange(a, i * N * N, (i + 1) * N * N), Arrays.copyOfRange(b, j * N * N, (j + 1) * N * N)));
        return best;
    }

    private static double like(float[] a, float[] b) {
        int h = N / 2;
        float[] ha = halved(a), hb = halved(b);
        double edges = (shifted(edges(ha, h, 1), edges(hb, h, 1), h) + shifted(edges(ha, h, h), edges(hb, h, h), h)) / 2;
        return (shifted(a, b, N) + edges) / 2;
    }

    /** The grid at half the size (N/2 x N/2 cells), each cell the mean of four. */
    private static float[] halved(float[] g) {
        int h = N / 2;
        float[] r = new float[h * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < h; x++)
                r[y * h + x] = (g[2 * y * N + 2 * x] + g[2 * y * N + 2 * x + 1] + g[(2 * y + 1) * N + 2 * x] + g[(2 * y + 1) * N + 2 * x + 1]) / 4;
        return r;
    }

    /** The change of grey from each cell of an n x n grid to the next one across (step 1) or down (step n); 0 at the far side. */
    private static float[] edges(float[] g, int n, int step) {
        float[] d = new float[n * n];
        for (int i = 0; i < d.length; i++) {
            boolean last = step == 1 ? i % n == n - 1 : i >= n * (n - 1);
            d[i] = last ? 0 : g[i + step] - g[i];
        }
        return d;
    }

    private static double shifted(float[] a, float[] b, int n) {
        double best = -1;
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++)
                best = Math.max(best, correlation(a, b, n, dx, dy));
        return best;
    }

    private static double correlation(float[] a, float[] b, int n, int dx, int dy) {
        double sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
        int count = 0;
        for (int y = Math.max(0, -dy); y < Math.min(n, n - dy); y++) {
            for (int x = Math.max(0, -dx); x < Math.min(n, n - dx); x++) {
                double va = a[y * n + x], vb = b[(y + dy) * n + x + dx];
                sa += va;
                sb += vb;
                saa += va * va;
                sbb += vb * vb;
                sab += va * vb;
                count++;
            }
        }
        double cov = sab - sa * sb / count, varA = saa - sa * sa / count, varB = sbb - sb * sb / count;
        if (varA <= 1e-9 || varB <= 1e-9) return 0;
        return cov / Math.sqrt(varA * varB);
    }
}
