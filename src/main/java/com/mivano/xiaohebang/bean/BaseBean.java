package com.mivano.xiaohebang.bean;

/**
 * Reply of the calls whose result data is not read: code "10000" is success, otherwise the message
 * says why.
 */
public class BaseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
