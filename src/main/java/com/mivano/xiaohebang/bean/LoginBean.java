package com.mivano.xiaohebang.bean;

/**
 * Reply of the login call; its result data holds the token sent with later requests.
 */
public class LoginBean {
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

    public static class ResultDataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
