/*
 * Mirrors a reply that lists a student's courses. Each course holds codes for its kind and status,
 * the remaining quantity as text, one entry per purchase and the classes it belongs to. Every
 * class from the course item down is Serializable, so a course can go into extras together with
 * its nested lists. The outer reply and ResultDataBean are not Serializable.
 */
package com.mivano.xiaohebang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A student's courses (student/studentCourseDetailGet2). A course item travels in Intent extras, so
 * it and its lists are Serializable.
 */
public class StudentCourseDetailGet2Bean {
    private String code;
    private String message;
    private ResultDataBean resultData;

    /**
     * Only resultData has a getter; code and message are parsed but cannot be read through this
     * class.
     */
    public ResultDataBean getResultData() { return resultData; }

    /**
     * courseItems is null when the reply has no list, so callers check it before iterating.
     */
    public static class ResultDataBean {
        private List<CourseItemsBean> courseItems;

        public List<CourseItemsBean> getCourseItems() { return courseItems; }

        /**
         * Serializing a course also writes its two lists, so every element class in them must be
         * Serializable as well.
         */
        public static class CourseItemsBean implements Serializable {
            private String courseId;
            private String courseName;
            /** 1 one-to-one, else a class course. */
            private int type;
            /** 0 active, 1 paused, 2 finished. */
            private int status;
            private String surplusQuantityDesc;
            /**
             * Holds one entry per purchase; each entry gives bought, given, used and remaining
             * amounts as text, and no totals are computed here.
             */
            private List<StudentCourseDetailBean> studentCourseDetail;
            private List<StudentClassBean> studentClass;

            public String getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public int getType() { return type; }
            public int getStatus() { return status; }
            public String getSurplusQuantityDesc() { return surplusQuantityDesc; }
            public List<StudentCourseDetailBean> getStudentCourseDetail() { return studentCourseDetail; }
            public List<StudentClassBean> getStudentClass() { return studentClass; }
        }

        /** One purchase of the course. */
        public static class StudentCourseDetailBean implements Serializable {
            private String orderNo;
            private String buyQuantityDesc;
            private String giveQuantityDesc;
            private String useQuantityDesc;
            private String surplusQuantityDesc;

            public String getOrderNo() { return orderNo; }
            public String getBuyQuantityDesc() { return buyQuantityDesc; }
            public String getGiveQuantityDesc() { return giveQuantityDesc; }
            public String getUseQuantityDesc() { return useQuantityDesc; }
            public String getSurplusQuantityDesc() { return surplusQuantityDesc; }
        }

        /** A class the student is in for the course. */
        public static class StudentClassBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }
    }
}
