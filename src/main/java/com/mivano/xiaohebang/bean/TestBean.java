/*
 * Maps a JSON response with code, extCode and message strings and a nested resultData object onto
 * Java objects through Gson. resultData carries a check state, an error message and speak flag, a
 * CheckResultBean with student and check details, a FaceWhiteBean with a student id and face URL,
 * and three untyped Object fields. Each class has its own objectFromData, so a nested JSON
 * fragment can be parsed alone as well as through the top level. Gson sets fields directly by
 * name, skips JSON keys with no matching field and leaves fields without a key at null.
 */
package com.mivano.xiaohebang.bean;

import com.google.gson.Gson;

public class TestBean {

    private String code;
    private String extCode;
    private String message;
    /**
     * Null when the resultData key is missing or JSON null, so check getResultData() for null
     * before reading checkState or checkResult.
     */
    private ResultDataBean resultData;

    /**
     * Creates a new Gson per call; null input yields null, and text that is not valid JSON for
     * this shape throws JsonSyntaxException.
     */
    public static TestBean objectFromData(String str) {

        return new Gson().fromJson(str, TestBean.class);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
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
     * Static nested, so Gson can instantiate it with no enclosing TestBean.
     */
    public static class ResultDataBean {

        /**
         * Boxed Integer and Boolean fields stay null when their keys are absent; unboxing
         * getCheckState() or getIsSpeakErrMsg() then throws NullPointerException, so compare with
         * null or use Boolean.TRUE.equals.
         */
        private Integer checkState;
        private String errMsg;
        private Boolean isSpeakErrMsg;
        private CheckResultBean checkResult;
        /**
         * Typed as Object, so Gson picks the runtime type from the JSON token: a number such as 2
         * arrives as Double 2.0, text as String, an array as a List, an object as a Map, and JSON
         * null as null.
         */
        private Object needDeClassTimes;
        /**
         * Uses the same Object handling; an array of entries comes back as a List of Map values,
         * not typed beans.
         */
        private Object popupsChooseStudentCoueses;
        private FaceWhiteBean faceWhite;
        /**
         * Its runtime class depends on what the JSON held, so check it before any cast.
         */
        private Object faceBlack;

        /**
         * Parses a bare resultData object, without the code, extCode and message wrapper.
         */
        public static ResultDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultDataBean.class);
        }

        public Integer getCheckState() {
            return checkState;
        }

        public void setCheckState(Integer checkState) {
            this.checkState = checkState;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public Boolean getIsSpeakErrMsg() {
            return isSpeakErrMsg;
        }

        public void setIsSpeakErrMsg(Boolean isSpeakErrMsg) {
            this.isSpeakErrMsg = isSpeakErrMsg;
        }

        public CheckResultBean getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(CheckResultBean checkResult) {
            this.checkResult = checkResult;
        }

        /**
         * For a JSON integer this returns a Double, so casting the result to Integer throws
         * ClassCastException.
         */
        public Object getNeedDeClassTimes() {
            return needDeClassTimes;
        }

        public void setNeedDeClassTimes(Object needDeClassTimes) {
            this.needDeClassTimes = needDeClassTimes;
        }

        public Object getPopupsChooseStudentCoueses() {
            return popupsChooseStudentCoueses;
        }

        public void setPopupsChooseStudentCoueses(Object popupsChooseStudentCoueses) {
            this.popupsChooseStudentCoueses = popupsChooseStudentCoueses;
        }

        public FaceWhiteBean getFaceWhite() {
            return faceWhite;
        }

        public void setFaceWhite(FaceWhiteBean faceWhite) {
            this.faceWhite = faceWhite;
        }

        public Object getFaceBlack() {
            return faceBlack;
        }

        public void setFaceBlack(Object faceBlack) {
            this.faceBlack = faceBlack;
        }

        /**
         * Filled from the faceWhite key; stays null when that key is absent or null.
         */
        public static class FaceWhiteBean {

            private String studentId;
            /**
             * Stored as received; no URL parsing or validation happens here.
             */
            private String faceUrl;

            /**
             * Parses a bare faceWhite fragment holding studentId and faceUrl.
             */
            public static FaceWhiteBean objectFromData(String str) {

                return new Gson().fromJson(str, FaceWhiteBean.class);
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }
        }


        /**
         * Parsed from the checkResult key; every field here is a reference type, so each stays
         * null when its key is missing.
         */
        public static class CheckResultBean {

            private String studentCheckOnLogId;
            private String studentId;
            private String studentName;
            private String studentPhone;
            private String studentAvatar;
            private String checkTypeDesc;
            /**
             * checkType and checkForm are Integer codes sent beside their own text fields
             * checkTypeDesc and checkFormDesc; Gson fills each field separately and enforces no
             * link between a code and its text.
             */
            private Integer checkType;
            private Integer checkForm;
            private String checkFormDesc;
            private String checkOt;
            /**
             * checkOt and checkTime are kept as raw strings; no date or time parsing happens in
             * this class.
             */
            private String checkTime;
            private String deClassTimesDesc;
            private String deClassTimesValueDesc;
            private String courseSurplusDesc;
            /**
             * Null when absent, so Boolean.TRUE.equals(getIsCourseNotEnough()) avoids the
             * NullPointerException that testing the unboxed value would throw.
             */
            private Boolean isCourseNotEnough;
            private Boolean isAttendClass;
            private String courseName;
            private String genderDesc;
            private String trackUserDesc;
            private String learningManagerDesc;
            private String otDesc;
            /**
             * Untyped like the Object fields of ResultDataBean: a JSON object here becomes a Map,
             * and JSON null stays null.
             */
            private Object studentTrackLogLast;

            /**
             * Parses a bare checkResult object on its own with a fresh Gson.
             */
            public static CheckResultBean objectFromData(String str) {

                return new Gson().fromJson(str, CheckResultBean.class);
            }

            public String getStudentCheckOnLogId() {
                return studentCheckOnLogId;
            }

            public void setStudentCheckOnLogId(String studentCheckOnLogId) {
                this.studentCheckOnLogId = studentCheckOnLogId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public void setStudentPhone(String studentPhone) {
                this.studentPhone = studentPhone;
            }

            public String getStudentAvatar() {
                return studentAvatar;
            }

            public void setStudentAvatar(String studentAvatar) {
                this.studentAvatar = studentAvatar;
            }

            public String getCheckTypeDesc() {
                return checkTypeDesc;
            }

            public void setCheckTypeDesc(String checkTypeDesc) {
                this.checkTypeDesc = checkTypeDesc;
            }

            public Integer getCheckType() {
                return checkType;
            }

            public void setCheckType(Integer checkType) {
                this.checkType = checkType;
            }

            public Integer getCheckForm() {
                return checkForm;
            }

            public void setCheckForm(Integer checkForm) {
                this.checkForm = checkForm;
            }

            public String getCheckFormDesc() {
                return checkFormDesc;
            }

            public void setCheckFormDesc(String checkFormDesc) {
                this.checkFormDesc = checkFormDesc;
            }

            public String getCheckOt() {
                return checkOt;
            }

            public void setCheckOt(String checkOt) {
                this.checkOt = checkOt;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }

            public String getDeClassTimesDesc() {
                return deClassTimesDesc;
            }

            public void setDeClassTimesDesc(String deClassTimesDesc) {
                this.deClassTimesDesc = deClassTimesDesc;
            }

            public String getDeClassTimesValueDesc() {
                return deClassTimesValueDesc;
            }

            public void setDeClassTimesValueDesc(String deClassTimesValueDesc) {
                this.deClassTimesValueDesc = deClassTimesValueDesc;
            }

            public String getCourseSurplusDesc() {
                return courseSurplusDesc;
            }

            public void setCourseSurplusDesc(String courseSurplusDesc) {
                this.courseSurplusDesc = courseSurplusDesc;
            }

            public Boolean getIsCourseNotEnough() {
                return isCourseNotEnough;
            }

            public void setIsCourseNotEnough(Boolean isCourseNotEnough) {
                this.isCourseNotEnough = isCourseNotEnough;
            }

            public Boolean getIsAttendClass() {
                return isAttendClass;
            }

            public void setIsAttendClass(Boolean isAttendClass) {
                this.isAttendClass = isAttendClass;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getGenderDesc() {
                return genderDesc;
            }

            public void setGenderDesc(String genderDesc) {
                this.genderDesc = genderDesc;
            }

            public String getTrackUserDesc() {
                return trackUserDesc;
            }

            public void setTrackUserDesc(String trackUserDesc) {
                this.trackUserDesc = trackUserDesc;
            }

            public String getLearningManagerDesc() {
                return learningManagerDesc;
            }

            public void setLearningManagerDesc(String learningManagerDesc) {
                this.learningManagerDesc = learningManagerDesc;
            }

            public String getOtDesc() {
                return otDesc;
            }

            public void setOtDesc(String otDesc) {
                this.otDesc = otDesc;
            }

            public Object getStudentTrackLogLast() {
                return studentTrackLogLast;
            }

            /**
             * Accepts any Object; Gson's parsing writes the field directly and does not go through
             * this setter.
             */
            public void setStudentTrackLogLast(Object studentTrackLogLast) {
                this.studentTrackLogLast = studentTrackLogLast;
            }
        }
    }
}
