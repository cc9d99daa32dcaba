/*
 * Only the nested classes carry data: a student id with a list of courses, each course with an id,
 * a name and the remaining quantity as text. Both nested levels are Serializable so they can be
 * put in Intent extras.
 */
package com.mivano.xiaohebang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A student's courses as ShiftChangeDetailActivity receives them in its extras ("stu2" the student,
 * "stu" one course).
 */
public class StudentCourseAndClassGetBean {

    /**
     * Serializable reaches through the list only because StudentCourses also implements it; an
     * element type that did not would make serializing fail.
     */
    public static class ResultData implements Serializable {
        private String studentId;
        private List<StudentCourses> studentCourses;

        public String getStudentId() { return studentId; }
        public List<StudentCourses> getStudentCourses() { return studentCourses; }

        public static class StudentCourses implements Serializable {
            private String courseId;
            private String courseName;
            private String surplusQuantityDesc;

            public String getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getSurplusQuantityDesc() { return surplusQuantityDesc; }
        }
    }
}
