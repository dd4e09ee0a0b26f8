package com.zenreren.cpk12.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the pages show them. The styled texts are HTML with font tags (the
 * callers rename them for HtmlTagHandler): the number large and blue, the unit small.
 */
public class DateUtils {
    public static String getFirstStyle3(String number) {
        return "<font size=18 color='#0099ff'>" + number + "</font>";
    }

    public static String getSecondStyle3(String unit) {
        return "<font size=12 color='#999999'>" + unit + "</font>";
    }

    /**
     * A study time in hours and minutes, e.g. 3720 seconds gives 1小时2分钟; under an hour only the
     * minutes.
     */
    public static String secondToTime4(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(getFirstStyle3(String.valueOf(hours))).append(getSecondStyle3("小时"));
        }
        sb.append(getFirstStyle3(String.valueOf(minutes))).append(getSecondStyle3("分钟"));
        return sb.toString();
    }

    /**
     * A "yyyy-MM-dd" date; null when it isn't one.
     */
    public static Date strToDateLoc_yyyy_MM_dd(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Compares two "HH:mm" times: positive when the first is later, 0 when equal, negative when
     * earlier.
     */
    public static int compareTime(String time1, String time2) {
        return Integer.compare(minutes(time1), minutes(time2));
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
    /**
     * A server time "yyyy-MM-dd HH:mm:ss" (or ISO with a T) shown to the minute, "yyyy-MM-dd HH:mm";
     * any other text is shown as it is.
     */
    public static String strToyyy_MM_dd_HH_mm(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A server time shown as its month and day, "MM-dd".
     */
    public static String time2MMdd(String time) {
        return reformat(time, "MM-dd");
    }

    private static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.replace('T', ' '));
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
