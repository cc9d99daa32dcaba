/*
 * Holds one reply of a paged staff query. code and message describe the call, and resultData holds
 * the total record count and the items of one page. Only the item class is Serializable, so an
 * item can be put into Intent extras whole while the wrappers cannot.
 */
package com.mivano.xiaohebang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of staff (跟进人) from user/userGetPaging; an item is handed back from the picker as an extra.
 */
public class GenJinUserBean {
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
     * Unset fields keep their Java defaults, so a reply that has no list leaves dataItems null and
     * recordCount 0; callers must check for null before they iterate.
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

        /**
         * All of its fields are Strings, so implementing Serializable is enough for the whole item
         * to travel as an extra.
         */
        public static class DataItemsBean implements Serializable {
            private String userId;
            private String name;
            private String phone;
            private String roleName;
            private String remark;
            private String isTeacherDesc;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getRemark() {
                return remark;
            }

            public String getIsTeacherDesc() {
                return isTeacherDesc;
            }
        }
    }
}
