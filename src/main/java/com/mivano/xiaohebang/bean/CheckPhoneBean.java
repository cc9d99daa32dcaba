/*
 * Holds one server reply for the SMS-code and trial-registration requests; RegisterActivity reads
 * code to pick its success branch and message to show the server's text otherwise.
 */
package com.mivano.xiaohebang.bean;

public class CheckPhoneBean {

    /**
     * Compared as a string, so a success code must match "10000" exactly.
     */
    private String code;
    private String extCode;
    private String message;
    private String resultData;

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

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getResultData() {
        return resultData;
    }

}
