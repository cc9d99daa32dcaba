package com.mivano.xiaohebang.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the check-record range "ot" takes them (yyyy-MM-dd).
 */
public class DateTimeUtil {

    /** Today. */
    public static String getNowDate() {
        return format(Calendar.getInstance());
    }

    /** A week before today: the start of the default history range. */
    public static String getPastywDate() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -7);
        return format(day);
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat(Constant.TFORMATE_YMD, Locale.CHINA).format(day.getTime());
    }
}
