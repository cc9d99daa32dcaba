package com.mivano.xiaohebang.bean;

import android.graphics.Bitmap;

/**
 * One check of the camera screens' session list: the student, the check time, the kind (0 check-in,
 * 1 check-out, 2 class recorded) and the face that was taken.
 */
public class TempStuBean {
    private String stuId;
    private String stuName;
    private String checkTime;
    private int checkType;
    private Bitmap stuFacrBm;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public Bitmap getStuFacrBm() {
        return stuFacrBm;
    }

    public void setStuFacrBm(Bitmap stuFacrBm) {
        this.stuFacrBm = stuFacrBm;
    }
}
