/*
 * Holds the parsed reply to a face-binding request: a top-level code and message, plus a
 * ResultDataBean with a binding state, an error message, whether the face already belongs to the
 * same student, and that student's name and phone. objectFromData on either class parses a JSON
 * string with Gson. Gson fills fields by matching JSON keys to field names and does not call the
 * setters.
 */
package com.mivano.xiaohebang.bean;

import com.google.gson.Gson;

public class BindFaceBean {

    private String code;
    private String message;
    private ResultDataBean resultData;

    /**
     * Each call builds a new Gson; malformed JSON raises JsonSyntaxException.
     */
    public static BindFaceBean objectFromData(String str) {

        return new Gson().fromJson(str, BindFaceBean.class);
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
     * A missing bindingState key leaves 0 and a missing isSameStudent leaves false, which cannot
     * be told apart from values that were actually sent.
     */
    public static class ResultDataBean {

        private int bindingState;//绑定状态
        private String errMsg;
        private boolean isSameStudent;//是否同一个学生
        private String sameStudentName;//当前已绑定脸照的学生姓名
        private String sameStudentPhone;//当前已绑定脸照的学生电话

        public static ResultDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultDataBean.class);
        }

        public int getBindingState() {
            return bindingState;
        }

        public void setBindingState(int bindingState) {
            this.bindingState = bindingState;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        /**
         * The JSON key is still isSameStudent, because Gson uses the field name and not this
         * accessor's name.
         */
        public boolean isIsSameStudent() {
            return isSameStudent;
        }

        public void setIsSameStudent(boolean isSameStudent) {
            this.isSameStudent = isSameStudent;
        }

        public String getSameStudentName() {
            return sameStudentName;
        }

        public void setSameStudentName(String sameStudentName) {
            this.sameStudentName = sameStudentName;
        }

        public String getSameStudentPhone() {
            return sameStudentPhone;
        }

        public void setSameStudentPhone(String sameStudentPhone) {
            this.sameStudentPhone = sameStudentPhone;
        }
    }
}
