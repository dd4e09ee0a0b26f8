package com.zenreren.cpk12.baselibrary.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
        // Leftover seconds are dropped: 3659 gives 1小时0分钟, 59 gives 0分钟.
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
            // parse reads only a leading date and ignores what follows, so a date-time text yields
            // its day.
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
        // Expects "H:mm" or "HH:mm"; a text without ":" throws ArrayIndexOutOfBoundsException, a
        // non-number NumberFormatException.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * Longer patterns come first: parse ignores trailing text, so a date-only pattern tried first
     * would drop the time.
     */
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /**
     * A deadline is "expiring" within this time of the server's clock.
     */
    private static final long EXPIRING_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * A time as the servers send it (date, with or without time, "-" or "/"); null when it is
     * none of these.
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // A 'T' between date and time, as in ISO 8601 texts, becomes a space so the same patterns
        // match.
        String t = time.trim().replace('T', ' ');
        for (String format : SERVER_FORMATS) {
            try {
                // A new formatter on each try, since SimpleDateFormat is not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                // Non-lenient: month 13 or day 32 fails instead of rolling over into the next
                // month or year.
                sdf.setLenient(false);
                return sdf.parse(t);
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    private static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    private static String reformat(String time, String format) {
        Date date = parse(time);
        // A text that isn't a time comes back unchanged; null gives "".
        return date == null ? (time == null ? "" : time) : format(date, format);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; a text that isn't a time stays as it is.
     */
    public static String strToMM_dd_HH_mm(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm".
     */
    public static String strToyyy_MM_dd_HH_mm(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time's day as "MM-dd".
     */
    public static String time2MMdd(String time) {
        return reformat(time, "MM-dd");
    }

    public static String longToTimeStr(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    public static String longToTimeStryyyy_MM_dd_HH_mm_ss(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A deadline's state by the server's clock: -1 ended, 0 ending within a day, 1 open (also
     * when either time can't be read).
     */
    public static int jumTimeState(String serverTime, String deadline) {
        // Both are read in the device's time zone, so only their difference matters.
        Date now = parse(serverTime);
        Date end = parse(deadline);
        if (now == null || end == null) {
            return 1;
        }
        long left = end.getTime() - now.getTime();
        // A deadline equal to the server time already counts as ended.
        if (left <= 0) {
            return -1;
        }
        // Exactly 24 hours left gives 0; 24 hours and one minute gives 1.
        return left <= EXPIRING_MILLIS ? 0 : 1;
    }

    /**
     * A countdown in seconds as "mm:ss" ("h:mm:ss" from an hour on).
     */
    public static String change(long second) {
        // Negative counts show as 00:00.
        long s = Math.max(0, second);
        long hours = s / 3600;
        long minutes = s % 3600 / 60;
        long seconds = s % 60;
        if (hours > 0) {
            // e.g. 3725 gives "1:02:05"; 125 gives "02:05".
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * A duration as plain text, e.g. 3725 seconds gives 1小时2分5秒, 65 gives 1分5秒.
     */
    public static String secondToTime2(int second) {
        return secondToTime2((long) second);
    }

    public static String secondToTime2(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        // Minutes show whenever hours do, so 3605 gives 1小时0分5秒.
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(seconds).append("秒");
        return sb.toString();
    }

    /**
     * A duration in the styled form of getFirstStyle3/getSecondStyle3 (hours, minutes, seconds
     * from the first that isn't 0).
     */
    public static String secondToTime3(int second) {
        return secondToTime3((long) second);
    }

    public static String secondToTime3(long second) {
        // The same tags as getFirstStyle3 and getSecondStyle3.
        return styled(second, "<font size=18 color='#0099ff'>", "<font size=12 color='#999999'>");
    }

    /**
     * A duration styled orange, the number larger than the unit (the study time of a class).
     */
    public static String secondToTime5(int second) {
        return secondToTime5((long) second);
    }

    public static String secondToTime5(long second) {
        return styled(second, "<font size=14 color='#ff6600'>", "<font size=12 color='#ff6600'>");
    }

    private static String styled(long second, String numberTag, String unitTag) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(numberTag).append(hours).append("</font>").append(unitTag).append("小时</font>");
        }
        // As in secondToTime2: 3605 gives hours, 0 minutes and 5 seconds.
        if (hours > 0 || minutes > 0) {
            sb.append(numberTag).append(minutes).append("</font>").append(unitTag).append("分</font>");
        }
        sb.append(numberTag).append(seconds).append("</font>").append(unitTag).append("秒</font>");
        return sb.toString();
    }

    public static String getTodayDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /**
     * The day 7 days before today, "yyyy-MM-dd".
     */
    public static String getBefore7Date() {
        Calendar calendar = Calendar.getInstance();
        // add carries into month and year, so early in a month the day falls in the previous
        // month.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * The same day a month ago, "yyyy-MM-dd".
     */
    public static String getMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps to the last day of the shorter month: the 31st of March gives the 28th
        // or 29th of February.
        calendar.add(Calendar.MONTH, -1);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * The first day of this month, "yyyy-MM-dd".
     */
    public static String getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes; the time of day stays but isn't formatted.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * The Monday of this week (weeks start on Monday), "yyyy-MM-dd".
     */
    public static String getMondayOFWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday before Monday, so Sunday goes back 6 days and other days
        // dayOfWeek − MONDAY.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }
}
