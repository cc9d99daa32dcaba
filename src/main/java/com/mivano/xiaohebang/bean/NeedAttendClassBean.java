/*
 * Holds a paged reply that lists class sessions still to be recorded. code and message report the
 * call, and resultData holds the total count and one page of items. Each item carries the id of
 * the pending record and plain strings about the student and the session. Every field comes from
 * the parsed reply; the only setter lets a caller replace the page list.
 */
package com.mivano.xiaohebang.bean;

import java.util.List;

/**
 * Today's class sessions still to be recorded for a student (paged).
 */
public class NeedAttendClassBean {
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

    /**
     * Fields not set by the reply keep their Java defaults, so a reply without a list leaves
     * dataItems null and recordCount 0.
     */
    public static class ResultDataBean {
        private int recordCount;
        private List<DataItemsBean> dataItems;

        public int getRecordCount() {
            return recordCount;
        }

        public List<DataItemsBean> getDataItems() {
            return dataItems;
        }

        /**
         * Replaces the list reference rather than copying it, so later changes to the passed list
         * show up here.
         */
        public void setDataItems(List<DataItemsBean> dataItems) {
            this.dataItems = dataItems;
        }

        public static class DataItemsBean {
            /**
             * The only identifier in an item; it names the pending record that an action on this
             * row refers to.
             */
            private String needCheckClassLogId;
            private String studentName;
            private String studentPhone;
            private String classOt;
            private String weekDesc;
            private String timeDesc;
            private String className;

            public String getNeedCheckClassLogId() {
                return needCheckClassLogId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public String getClassOt() {
                return classOt;
            }

            public String getWeekDesc() {
                return weekDesc;
            }

            public String getTimeDesc() {
                return timeDesc;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}
