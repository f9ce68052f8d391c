/*
 * Every reading of server times goes through parse, which tries its patterns in order and is also
 * used by StringUtils.formatTime. Each method builds a new SimpleDateFormat on every call, so no
 * formatter is shared between threads. All dates are read and shown in the device's default time
 * zone.
 */
package com.cybevel.cloudinstitute.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Durations and dates as the screens show them. Server times read as "yyyy-MM-dd HH:mm:ss"
 * (or just "yyyy-MM-dd").
 */
public class TimeUtils {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        // Its output matches the first pattern parse tries, so isToday can read it.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Whether a server or getCurrentDate() time falls on today's date. */
    public static boolean isToday(String dateText) {
        Date date = parse(dateText);
        if (date == null) {
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Compares the day texts, so 23:59 yesterday and 00:01 today fall on different days.
        return day.format(date).equals(day.format(new Date()));
    }

    /** Whether a date saved with Date.toString() falls in the current week. */
    public static boolean isSameWeek(String dateText) {
        try {
            // Locale.US fixes the English day and month names that Date.toString() writes.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateText);
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            // Week numbers follow the first day of the week of the default locale.
            return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }

    /** A duration as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3725000 ms is 3725 s, which is 1 hour, 3725 % 3600 / 60 = 2 minutes and 5
            // seconds, giving "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // Example: 125000 ms gives "02:05"; below one hour the minutes go up to 59.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The time from start to end in milliseconds, 0 when either cannot be read. */
    public static long getDurationMillis(String end, String start) {
        Date endDate = parse(end);
        Date startDate = parse(start);
        if (endDate == null || startDate == null) {
            return 0;
        }
        // The result is negative when end comes before start.
        return endDate.getTime() - startDate.getTime();
    }

    /** What is left of a countdown, as "d天HH时mm分ss秒" (days only when there are some). */
    public static String formatCountdown(long millis) {
        // A negative remainder shows as all zeros. Example: 90061000 ms is 1 day with 3661 s left,
        // giving "1天01时01分01秒".
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String rest = String.format(Locale.US, "%02d时%02d分%02d秒", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + rest : rest;
    }

    /** A server date as "MM月dd日"; text that cannot be read comes back as it is. */
    public static String formatDate(String dateText) {
        Date date = parse(dateText);
        // Hands back dateText itself, so null stays null.
        return date == null ? dateText : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    static Date parse(String text) {
        if (text == null) {
            return null;
        }
        // The longest pattern comes first because SimpleDateFormat.parse reads only a leading part
        // of the text. If "yyyy-MM-dd" came first, it would accept a full time and drop the hours.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // Parsing is lenient by default, so out-of-range fields such as month 13 roll over
                // instead of failing.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
