/*
 * Holds a paged list of check records. Each item stores its type, form and status as int codes,
 * described in the comment below, and the texts as plain strings. The item also carries a flag
 * that the list adapter sets, and that flag is not part of the reply. The setter for the page list
 * lets a caller replace the list that is held.
 */
package com.mivano.xiaohebang.bean;

import java.util.List;

/**
 * Check-in and check-out records (paged); checkType 0 in, 1 out; checkForm 0 card, 1 face, else by hand; status 1 = a class is recorded on it.
 */
public class StuCheckBean {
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
     * Unset fields keep Java defaults, so a missing list is null and a missing count is 0.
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
            private String studentCheckOnLogId;
            private String checkOt;
            /**
             * The int codes default to 0 when missing, so a record without checkType reads as a
             * check-in and one without checkForm reads as a card check.
             */
            private int checkType;
            private int checkForm;
            private String studentName;
            private String studentPhone;
            private String explain;
            /**
             * A missing status reads as 0, which means no class is recorded on the check.
             */
            private int status;
            /** Whether the row shows its day header; set by the adapter, not sent by the server. */
            private transient boolean isVisiable;

            /**
             * The field is transient, so its value is not kept when an item is serialized and
             * reads false again afterwards.
             */
            public void setVisiable(boolean visiable) {
                isVisiable = visiable;
            }

            public String getStudentCheckOnLogId() {
                return studentCheckOnLogId;
            }

            public String getCheckOt() {
                return checkOt;
            }

            public int getCheckType() {
                return checkType;
            }

            public int getCheckForm() {
                return checkForm;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentPhone() {
                return studentPhone;
            }

            public String getExplain() {
                return explain;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
