/*
 * Turns JSON text into a response with code, extCode and message strings plus a list of ResultData
 * entries, each with a classId, name, counts, descriptions and a default flag. Gson fills fields
 * by their declared names through reflection, so each JSON key must match a field name exactly.
 * Both levels implement Serializable, so a parsed response can be written out as one object graph.
 */
package com.mivano.xiaohebang.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class StudentCourseRelationClassBean implements Serializable{

    private String code;
    private String extCode;
    private String message;
    /**
     * Stays null when the resultData key is absent and is empty for an empty JSON array, so check
     * for null before iterating.
     */
    private List<ResultData> resultData;

    /**
     * Uses a fresh Gson; null input gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static StudentCourseRelationClassBean objectFromData(String str) {

        return new Gson().fromJson(str, StudentCourseRelationClassBean.class);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setResultData(List<ResultData> resultData) {
        this.resultData = resultData;
    }

    public List<ResultData> getResultData() {
        return resultData;
    }

    /**
     * Static, so Gson can build it without an outer instance; serializing the outer bean would
     * fail with NotSerializableException if list entries were not Serializable.
     */
    public static class ResultData  implements Serializable{

        private String classId;
        private String name;
        /**
         * studentNums and isDefaultInClass are primitives, so a missing key leaves 0 or false,
         * which cannot be told apart from a sent 0 or false.
         */
        private int studentNums;
        /**
         * Held as text: Gson reads a JSON number such as 30 as the string "30", so comparing it
         * with studentNums needs parsing first.
         */
        private String limitStudentNums;
        private String teachersDesc;
        private String courseListDesc;
        private boolean isDefaultInClass;

        public static ResultData objectFromData(String str) {

            return new Gson().fromJson(str, ResultData.class);
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassId() {
            return classId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setStudentNums(int studentNums) {
            this.studentNums = studentNums;
        }

        public int getStudentNums() {
            return studentNums;
        }

        public void setLimitStudentNums(String limitStudentNums) {
            this.limitStudentNums = limitStudentNums;
        }

        public String getLimitStudentNums() {
            return limitStudentNums;
        }

        public void setTeachersDesc(String teachersDesc) {
            this.teachersDesc = teachersDesc;
        }

        public String getTeachersDesc() {
            return teachersDesc;
        }

        public void setCourseListDesc(String courseListDesc) {
            this.courseListDesc = courseListDesc;
        }

        public String getCourseListDesc() {
            return courseListDesc;
        }

        public void setIsDefaultInClass(boolean isDefaultInClass) {
            this.isDefaultInClass = isDefaultInClass;
        }

        public boolean getIsDefaultInClass() {
            return isDefaultInClass;
        }
    }
}
