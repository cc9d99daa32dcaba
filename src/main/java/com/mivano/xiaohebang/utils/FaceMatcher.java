package com.mivano.xiaohebang.utils;

import android.graphics.Bitmap;

import com.mivano.xiaohebang.db.UserInfo;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches a face against the stored users' faces by grey-level histogram (OpenCV compareHist,
 * correlation). histogramMatch returns the best user's cId, "-1" when no stored face is like
 * enough, "-2" when there is nothing to match (no face bitmap or no stored users).
 */
public class FaceMatcher {
    /** Least histogram correlation for two faces to count as the same. */
    private static final double THRESHOLD = 0.9;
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

    /** Histogram of the largest face the classifier finds in the bitmap (the whole bitmap if none), at 100 x 100. */
    private static Mat histogram(CascadeClassifier classifier, Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        if (classifier != null && !classifier.empty()) {
            MatOfRect faces = new MatOfRect();
            classifier.detectMultiScale(gray, faces, 1.1, 2, 2, new Size(gray.rows() / 5, gray.rows() / 5), new Size());
            Rect largest = null;
            for (Rect r : faces.toArray()) {
                if (largest == null || r.area() > largest.area()) {
                    largest = r;
                }
            }
            if (largest != null) {
                gray = new Mat(gray, largest);
            }
        }
        Imgproc.resize(gray, gray, new Size(100, 100));
        Mat hist = new Mat();
        Imgproc.calcHist(Collections.singletonList(gray), new MatOfInt(0), new Mat(), hist, new MatOfInt(64), new MatOfFloat(0, 256));
        return hist;
    }
}
