/*
 * Holds a paged reply that lists pending check-ins. code and message report the call, and
 * resultData holds the total count and one page of items, each with a record id and the student's
 * name, phone and class text. Apart from the setter that replaces the page list, the fields are
 * only read.
 */
package com.mivano.xiaohebang.bean;

import java.util.List;

/**
 * The students still to check in today (paged).
 */
public class NeedCheckInBean {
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
     * Both fields keep Java defaults when the reply omits them: recordCount 0 and dataItems null.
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

        public void setDataItems(List<DataItemsBean> dataItems) {
            this.dataItems = dataItems;
        }

        public static class DataItemsBean {
            /**
             * The item's only identifier; the other three fields are plain text.
             */
            private String needCheckLogId;
            private String studentName;
            private String studentPhone;
            private String classDesc;

            public String getNeedCheckLogId() {
                return needCheckLogId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public String getClassDesc() {
                return classDesc;
            }
        }
    }
}
