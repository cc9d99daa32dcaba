/*
 * Holds the parsed reply for attendance checks: a top-level code and message, plus a
 * ResultDataBean. That bean carries counts of students needing check-in, check-out and class
 * attendance, a total needing checks, a finished check-in count and two display flags. Both
 * objectFromData methods parse JSON with Gson, which sets fields from keys of the same name
 * without calling the setters. Nothing here derives one count from another; each is read as sent.
 */
package com.mivano.xiaohebang.bean;

import com.google.gson.Gson;

public class StuNeedChcekState {
    private String code;
    private String message;
    private ResultDataBean resultData;

    /**
     * A new Gson is built per call; invalid JSON throws JsonSyntaxException.
     */
    public static StuNeedChcekState objectFromData(String str) {

        return new Gson().fromJson(str, StuNeedChcekState.class);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Any count key absent from the JSON stays 0 and either flag stays false, so these cannot be
     * told apart from a sent 0 or false.
     */
    public static class ResultDataBean {

        private int needCheckInCount;
        private int needCheckOutCount;
        private int needAttendClassCount;
        /**
         * Gson matches the JSON keys isShowCheckOut and isShowAttendClass, while the getters are
         * named isIsShowCheckOut and isIsShowAttendClass.
         */
        private boolean isShowCheckOut;
        private boolean isShowAttendClass;
        /**
         * needCheckCount comes from its own key and is not computed from the other counts.
         */
        private int needCheckCount;
        private int finishCheckInCount;

        public static ResultDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultDataBean.class);
        }

        public int getNeedCheckInCount() {
            return needCheckInCount;
        }

        public void setNeedCheckInCount(int needCheckInCount) {
            this.needCheckInCount = needCheckInCount;
        }

        public int getNeedCheckOutCount() {
            return needCheckOutCount;
        }

        public void setNeedCheckOutCount(int needCheckOutCount) {
            this.needCheckOutCount = needCheckOutCount;
        }

        public int getNeedAttendClassCount() {
            return needAttendClassCount;
        }

        public void setNeedAttendClassCount(int needAttendClassCount) {
            this.needAttendClassCount = needAttendClassCount;
        }

        public boolean isIsShowCheckOut() {
            return isShowCheckOut;
        }

        public void setIsShowCheckOut(boolean isShowCheckOut) {
            this.isShowCheckOut = isShowCheckOut;
        }

        public boolean isIsShowAttendClass() {
            return isShowAttendClass;
        }

        public void setIsShowAttendClass(boolean isShowAttendClass) {
            this.isShowAttendClass = isShowAttendClass;
        }

        public int getNeedCheckCount() {
            return needCheckCount;
        }

        public void setNeedCheckCount(int needCheckCount) {
            this.needCheckCount = needCheckCount;
        }

        public int getFinishCheckInCount() {
            return finishCheckInCount;
        }

        public void setFinishCheckInCount(int finishCheckInCount) {
            this.finishCheckInCount = finishCheckInCount;
        }
    }
}
