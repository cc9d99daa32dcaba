package com.mivano.xiaohebang.bean;

/**
 * Reply of the version check: the newest version the server offers and where to download it.
 */
public class ClientUpgradeBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int versionCode;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
