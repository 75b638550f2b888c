/*
 * Formats millisecond timestamps with two shared SimpleDateFormat patterns and converts durations
 * to whole days. Each format is locked while in use, because a SimpleDateFormat holds mutable
 * state between calls.
 */
package com.baidu.privacy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


    public static String formatTime(long milliSeconds, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(milliSeconds));
        }
    }

    public static long toDays(long milliSeconds) {
        // Integer division truncates. For example, 90,000,000 ms (25 hours) gives 1, and a
        // negative span rounds toward zero.
        return milliSeconds / 1000 / 60 / 60 / 24;
    }

    /** Whole days from one time to a later one: (to - from) truncated to days. */
    public static long getDaysBetween(long from, long to) {
        return toDays(to - from);
    }

    public static String formatDateTime(long milliSeconds) {
        return formatTime(milliSeconds, DATE_TIME_FORMAT);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDateTime() {
        return formatDateTime(getCurrentTime());
    }
}
