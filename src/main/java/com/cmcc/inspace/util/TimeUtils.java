/*
 * Formats epoch millis with SimpleDateFormat in the default time zone; the same-day check compares
 * yyyy-MM-dd strings, and the throttle compares a millisecond gap.
 */
package com.cmcc.inspace.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time headers of the chat screens and the rich list's refresh throttle.
 */
public class TimeUtils {
    public static final String TIME_FORMAT_DATE = "HH:mm";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String ZHONGWEN_FORMAT_DATE = "yyyy年MM月dd日 HH:mm";

    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    public static String getTime(long millis, String pattern) {
        // A new SimpleDateFormat on each call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static boolean isTheSameDay(long millis) {
        return isTheSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isTheSameDay(long first, long second) {
        // Compares calendar dates in the default time zone; for example, 23:59 and 00:01 on the
        // next day differ although they are two minutes apart.
        return getTime(first, DATE_FORMAT_DATE).equals(getTime(second, DATE_FORMAT_DATE));
    }

    public static boolean isTimeIntevalOverFiveMinute(long current, long last) {
        // The test is strictly greater, so a gap of exactly 300000 ms returns false.
        return current - last > FIVE_MINUTES;
    }
}
