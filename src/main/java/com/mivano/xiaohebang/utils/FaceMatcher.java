package com.mivano.xiaohebang.utils;

import android.graphics.Bitmap;

import com.mivano.xiaohebang.db.UserInfo;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches a face against the stored users' faces by grey-level histograms taken region by region
 * over the equalised face and compared together (OpenCV compareHist, correlation), so that two
 * faces must be alike part by part, not only in their overall greys. histogramMatch returns the
 * best user's cId, "-1" when no stored face is like enough, "-2" when there is nothing to match
 * (no face bitmap or no stored users).
 */
public class FaceMatcher {
    /** Least histogram correlation for two faces to count as the same. */
    private static final double THRESHOLD = 0.8;
    /** The face is cut into REGIONS x REGIONS parts, each with a histogram of BINS grey levels. */
    private static final int REGIONS = 4, BINS = 16;
    private List<UserInfo> users = new ArrayList<>();

    public void setUsers(List<UserInfo> users) {
        this.users = users == null ? Collections.<UserInfo>emptyList() : users;
    }

    public String histogramMatch(CascadeClassifier classifier, Bitmap face) {
        if (face == null || users.isEmpty()) {
            return "-2";
        }
        Mat target = histogram(classifier, face);
        String best = "-1";
        double bestScore = THRESHOLD;
        for (UserInfo user : users) {
            if (user.getBitmap() == null) {
                continue;
            }
            double score = Imgproc.compareHist(target, histogram(classifier, user.getBitmap()), Imgproc.HISTCMP_CORREL);
            if (score >= bestScore) {
                bestScore = score;
                best = user.getcId();
            }
        }
        return best;
    }

    /**
     * Region histograms of the largest face the classifier finds in the bitmap, at 100 x 100: the
     * whole bitmap if none is found or if it is mostly that face already (a face crop, as the
     * kiosks pass, in which the classifier finds a face a little smaller than the crop).
     */
    private static Mat histogram(CascadeClassifier classifier, Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        if (classifier != null && !classifier.empty()) {
            MatOfRect faces = new MatOfRect();
            classifier.detectMultiScale(gray, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE, new Size(gray.rows() / 5, gray.rows() / 5), new Size());
            Rect largest = null;
            for (Rect r : faces.toArray()) {
                if (largest == null || r.area() > largest.area()) {
                    largest = r;
                }
            }
            if (largest != null && largest.width * 3 <= Math.max(gray.cols(), gray.rows()) * 2) {
                gray = new Mat(gray, largest);
            }
        }
        Imgproc.resize(gray, gray, new Size(100, 100));
        Imgproc.equalizeHist(gray, gray);
        List<Mat> hists = new ArrayList<>();
        int side = 100 / REGIONS;
        for (int y = 0; y < REGIONS; y++) {
            for (int x = 0; x < REGIONS; x++) {
                Mat hist = new Mat();
                Imgproc.calcHist(Collections.singletonList(gray.submat(y * side, (y + 1) * side, x * side, (x + 1) * side)),
                        new MatOfInt(0), new Mat(), hist, new MatOfInt(BINS), new MatOfFloat(0, 256));
                hists.add(hist);
            }
        }
        Mat all = new Mat();
        Core.vconcat(hists, all);
        return all;
    }
}
