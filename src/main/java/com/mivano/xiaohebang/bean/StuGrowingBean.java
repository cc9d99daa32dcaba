/*
 * Holds a paged list of growth records. code and message report the call, and resultData holds the
 * total count and one page of items, each with a time, the content, the author and two descriptive
 * texts. Each item also carries a header flag that the adapter sets, and the reply does not send
 * it.
 */
package com.mivano.xiaohebang.bean;

import java.util.List;

/**
 * A page of growth records (interaction/activeGrowthRecordStudentGetPaging); ot is "yyyy-MM-dd HH:mm".
 */
public class StuGrowingBean {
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
     * Missing fields keep Java defaults: dataItems null and recordCount 0.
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
             * The format has a fixed width, so records from the same day share the first ten
             * characters, the date part, and differ only in the time after the space.
             */
            private String ot;
            private String growthContent;
            private String createUserName;
            private String growingTagDesc;
            private String relatedDesc;
            /** Whether the row shows its date header (set by the adapter, not sent). */
            private boolean isVisiable;

            public String getOt() {
                return ot;
            }

            public String getGrowthContent() {
                return growthContent;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getGrowingTagDesc() {
                return growingTagDesc;
            }

            public String getRelatedDesc() {
                return relatedDesc;
            }

            /**
             * Only a setter exists, so the flag is written from outside and never read through
             * this class.
             */
            public void setVisiable(boolean visiable) {
                isVisiable = visiable;
            }
        }
    }
}
