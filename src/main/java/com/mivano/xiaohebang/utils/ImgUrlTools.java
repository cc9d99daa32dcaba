/*
 * Prefixes MyApplication.IMAGE_URL to paths starting with "/", returning other URLs unchanged.
 */
package com.mivano.xiaohebang.utils;

import com.mivano.xiaohebang.MyApplication;

public class ImgUrlTools {
    public static String obtainUrl(String url) {
        if (url.startsWith("/")) {
            url = MyApplication.IMAGE_URL + url;
        }
        return url;
    }
}
