/*
 * Helpers that replace a null value with an empty string and test whether a StringBuilder is null
 * or empty.
 */
package com.mivano.xiaohebang.utils;

public class NullUtils {
    // 服务器端的null值问题的处理方法：
    // value为null时instanceof判断恒为false，null值统一返回""
    // 非null值原样返回
    public static Object noNullHandle(Object value) {
        if (value == null) {
            if (value instanceof Integer) {
                value = 0;
            } else if (value instanceof String) {
                value = "";
            } else if (value instanceof Double) {
                value = 0D;
            } else if (value instanceof Boolean) {
                value = false;
            } else {
                value = "";
            }
        }
        return value;
    }

    /**
     * True for null and for length 0, so callers need no separate null check; a builder holding
     * only spaces counts as not empty.
     */
    public static boolean isNull(StringBuilder all) {
        if (all == null) {
            return true;
        } else if (all.length() == 0) {
            return true;
        }
        return false;
    }
}
