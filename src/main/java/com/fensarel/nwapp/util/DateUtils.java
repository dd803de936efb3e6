package com.fensarel.nwapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: format, parse and shift times. The server gives UTC times; Beijing time is UTC + 8 h.
 */
public class DateUtils {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long BJ_OFFSET = 8 * HOUR;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long parseLongDate(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Reads the text in one pattern and writes it in another; "" when it does not match.
     */
    public static String reformat(String text, String fromPattern, String toPattern) {
        return reformat(text, fromPattern, toPattern, 0);
    }

    /**
     * As reformat, shifted by the given hours (8 turns UTC into Beijing time).
     */
    public static String reformat(String text, String fromPattern, String toPattern, int hours) {
        Date date = parseDate(text, fromPattern);
        return date == null ? "" : format(date.getTime() + hours * HOUR, toPattern);
    }

    public static long utcToBj(long utc) {
        return utc + BJ_OFFSET;
    }

    public static String utcToBj(String utc, String pattern) {
        return utcToBj(utc, pattern, pattern);
    }

    public static String utcToBj(String utc, String fromPattern, String toPattern) {
        return reformat(utc, fromPattern, toPattern, 8);
    }

    public static long bjToUtc(long bj) {
        return bj - BJ_OFFSET;
    }

    public static long addHours(long millis, int hours) {
        return millis + hours * HOUR;
    }

    public static Date addHours(Date date, int hours) {
        return new Date(addHours(date.getTime(), hours));
    }

    /**
     * The time put back to the last whole 5 minutes: 10:37:12 gives 10:35:00.
     */
    public static long getTimeRound5Min(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long addDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar days from the first time to the second: -1 when the second is the day before.
     */
    public static int calcDaysInterval(long from, long to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * HOUR));
    }

    public static int calcDaysInterval(Date from, Date to) {
        return calcDaysInterval(from.getTime(), to.getTime());
    }

    public static boolean isToday(long millis) {
        return calcDaysInterval(System.currentTimeMillis(), millis) == 0;
    }

    public static boolean isYesterday(long millis) {
        return calcDaysInterval(System.currentTimeMillis(), millis) == -1;
    }

    public static String getDayOfWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
