package com.mivano.xiaohebang.db;

import android.graphics.Bitmap;

/**
 * One locally stored face: the student id, the face image URL and the downloaded face bitmap.
 */
public class UserInfo {
    private String cId;
    private String faceKeyUrl;
    private Bitmap bitmap;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getFaceKeyUrl() {
        return faceKeyUrl;
    }

    public void setFaceKeyUrl(String faceKeyUrl) {
        this.faceKeyUrl = faceKeyUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
