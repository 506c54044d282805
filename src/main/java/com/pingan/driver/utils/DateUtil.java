package com.pingan.driver.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the screens and the server exchange them: days as "yyyy-MM-dd", times as "HH:mm",
 * record times as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    // getLongTime 依次尝试的格式
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    /**
     * month runs from 1 to 12.
     */
    public static String getYYYMMDDForStr(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static String getYYYY_MM_DD(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String getHHmm(long millis) {
        return format("HH:mm", new Date(millis));
    }

    /**
     * Parses a day, a day with time, or a time of day (then counted from 1970-01-01, so two times
     * compare as the clock does). Null or an unreadable text gives the current time.
     */
    public static long getLongTime(String text) {
        Date date = parse(text);
        return date == null ? System.currentTimeMillis() : date.getTime();
    }

    /**
     * "yyyy-MM-dd…" → "MM-dd". Null gives ""; an unreadable text comes back unchanged.
     */
    public static String getMM_dd(String date) {
        return reformat(date, "MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "MM-dd HH:mm".
     */
    public static String getMM_DD_HH_mm(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    private static String reformat(String text, String pattern) {
        Date date = parse(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        return format(pattern, date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = text.trim();
        for (String pattern : PATTERNS) {
            // 整段都要匹配，"2020-01-02 08:00" 不会被当成 "yyyy-MM-dd"
            ParsePosition position = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
