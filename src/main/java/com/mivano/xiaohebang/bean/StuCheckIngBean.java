package com.mivano.xiaohebang.bean;

import java.util.List;

/**
 * Reply of the face check (student/studentCheckByFace, studentCheckByFace2): checkState 1 is a
 * recorded check; otherwise errMsg says why. A check-in may ask to choose the class session
 * (needDeClassTimes) or the course (popupsChooseStudentCoueses) the class is recorded on.
 */
public class StuCheckIngBean {
    private String code;
    private String message;
    private ResultDataBean resultData;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int checkState;
        private String errMsg;
        private boolean isSpeakErrMsg;
        private CheckResultBean checkResult;
        private FaceBean faceWhite;
        private FaceBean faceBlack;
        private List<NeedDeClassTimesBean> needDeClassTimes;
        private List<PopupsChooseStudentCouesesBean> popupsChooseStudentCoueses;

        public int getCheckState() {
            return checkState;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public boolean isSpeakErrMsg() {
            return isSpeakErrMsg;
        }

        public CheckResultBean getCheckResult() {
            return checkResult;
        }

        public FaceBean getFaceWhite() {
            return faceWhite;
        }

        public FaceBean getFaceBlack() {
            return faceBlack;
        }

        public List<NeedDeClassTimesBean> getNeedDeClassTimes() {
            return needDeClassTimes;
        }

        public List<PopupsChooseStudentCouesesBean> getPopupsChooseStudentCoueses() {
            return popupsChooseStudentCoueses;
        }

        public static class CheckResultBean {
            private String studentCheckOnLogId;
            private String studentId;
            private String studentName;
            private String checkTypeDesc;
            private int checkType;
            private String checkTime;
            private String deClassTimesDesc;
            private boolean isCourseNotEnough;

            public String getStudentCheckOnLogId() {
                return studentCheckOnLogId;
            }

            public String getStudentId() {
                return studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getCheckTypeDesc() {
                return checkTypeDesc;
            }

            public int getCheckType() {
                return checkType;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public String getDeClassTimesDesc() {
                return deClassTimesDesc;
            }

            public boolean isCourseNotEnough() {
                return isCourseNotEnough;
            }
        }

        /** A face of the white (faceWhite) or black (faceBlack) list for the device's local store. */
        public static class FaceBean {
            private String studentId;
            private String faceUrl;

            public String getStudentId() {
                return studentId;
            }

            public String getFaceUrl() {
                return faceUrl;
            }
        }

        /** A class session of today the check can be recorded on; toString is its line in the choice. */
        public static class NeedDeClassTimesBean {
            private String classTimesId;
            private String className;
            private String timeDesc;

            public String getClassTimesId() {
                return classTimesId;
            }

            @Override
            public String toString() {
                return className + "  " + timeDesc;
            }
        }

        /** A course the check can be recorded on; toString is its line in the choice. */
        public static class PopupsChooseStudentCouesesBean {
            private String courseId;
            private String courseName;
            private String surplusQuantityDesc;

            public String getCourseId() {
                return courseId;
            }

            @Override
            public String toString() {
                return courseName + "  剩余" + surplusQuantityDesc;
            }
        }
    }
}
