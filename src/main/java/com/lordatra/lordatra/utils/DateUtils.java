/*
 * Converts between the server's date strings and display strings or millisecond times. Each call
 * builds its own SimpleDateFormat, so no formatter instance is shared between calls. The
 * plain-date helpers wrap ParseException in IllegalArgumentException, while the date-time helpers
 * pass ParseException on to the caller.
 */
package com.lordatra.lordatra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plain dates are "yyyy-MM-dd", date-times "yyyy-MM-dd'T'HH:mm:ss". Text is reformatted in GMT so
 * the wall-clock values pass through unchanged.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat gmt(String pattern, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf;
    }

    private static String reformat(String dateTime, String pattern) throws ParseException {
        // Parsing and formatting both use GMT, so "2024-03-05T14:07:09" with "HH:mm" gives "14:07"
        // in any device zone.
        return gmt(pattern, Locale.US).format(gmt(DATE_TIME, Locale.US).parse(dateTime));
    }

    private static Date parseDate(String date) {
        try {
            return gmt(DATE, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Today on the device's calendar. */
    public static String getNowDate() {
        // Unlike the other methods, this uses the device's default zone, so near midnight it can
        // differ from the GMT day used by getDayBegin.
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    /** The date n days after the given one (n may be negative). */
    public static String getYMD(String date, int n) {
        // The int n times the long constant gives a long product; e.g. "2024-02-28" with n = 2
        // gives "2024-03-01". GMT has no daylight shifts, so whole 24-hour days add exactly.
        return gmt(DATE, Locale.US).format(new Date(parseDate(date).getTime() + n * DAY_MILLIS));
    }

    /** Month label, e.g. "2024年03月". */
    public static String getMoths(String date) {
        return gmt("yyyy年MM月", Locale.US).format(parseDate(date));
    }

    /** Day of month, e.g. "05". */
    public static String getDay(String date) {
        return gmt("dd", Locale.US).format(parseDate(date));
    }

    /** Weekday, e.g. "周二". */
    public static String getWeek(String date) {
        return gmt("EEE", Locale.CHINA).format(parseDate(date));
    }

    public static String parseDateHHmm(String dateTime) throws ParseException {
        return reformat(dateTime, "HH:mm");
    }

    /**
     * Gives the same "HH:mm" result as parseDateHHmm.
     */
    public static String parseDateHHMMs(String dateTime) throws ParseException {
        return reformat(dateTime, "HH:mm");
    }

    public static String parseDateHHmmss(String dateTime) throws ParseException {
        return reformat(dateTime, "HH:mm:ss");
    }

    public static String parseDateyyyMMdd(String dateTime) throws ParseException {
        return reformat(dateTime, DATE);
    }

    public static String parseDateYYMMDDTHHMM(String dateTime) throws ParseException {
        return reformat(dateTime, "yyyy-MM-dd HH:mm");
    }

    public static String parseDateMMdd(String dateTime) throws ParseException {
        return reformat(dateTime, "MM-dd");
    }

    /** Start of today (GMT) in ms. */
    public static long getDayBegin() {
        // Integer division drops the time elapsed since midnight GMT; e.g. 90,000,000 ms becomes
        // 86,400,000.
        return System.currentTimeMillis() / DAY_MILLIS * DAY_MILLIS;
    }

    /** Last millisecond of today (GMT). */
    public static long getDayEnd() {
        return getDayBegin() + DAY_MILLIS - 1;
    }

    public static String millis2String(long millis) {
        return gmt(DATE_TIME, Locale.US).format(new Date(millis));
    }
}
