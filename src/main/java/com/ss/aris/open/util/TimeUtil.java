/*
 * Formats the current time as text in the default locale, building a fresh formatter on each call
 * so threads never share formatter state.
 */
package com.ss.aris.open.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** e.g. 14:05:09 */
    public static String getTimeWithSecond() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** e.g. 2024-05-01 14:05 */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
