/*
 * Rewrites date strings between four separator styles and parses them. The styles are -, /, . and
 * 年月日, and the target style is chosen by the instance field `SPLITSIGN`. For instance use, set the
 * target with either `setSplitSign` first; `convertTime` then rewrites a string into that style,
 * and `StringToDate(String)` parses it with the matching `getSimpleDateFormat` pattern. The static
 * helpers stand alone: weekday labels, parsing and formatting with a given pattern, and days in a
 * month.
 */
package com.zenreren.cpk12.courseschedule.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * One parse pattern per separator style; `getSimpleDateFormat` picks one according to
     * `SPLITSIGN`.
     */
    private final String TEMPLATE_SLASH = "yyyy/MM/dd";
    private final String TEMPLATE_WHIPPLETREE = "yyyy-MM-dd";
    private final String TEMPLATE_MOON = "yyyy.MM.dd";
    private final String TEMPLATE_CHINESE = "yyyy年MM月dd日";

    /**
     * 分隔符 -
     */
    public final static int SPLITSIGN_WHIPPLETREE = 1;

    /**
     * 分隔符 /
     */
    public final static int SPLITSIGH_SLASH = 2;

    /**
     * 分隔符 .
     */
    public final static int SPLITSIGH_MOON = 3;

    /**
     * 分隔符 年月日
     */
    public final static int SPLITSIGH_CHINESE = 4;

    /**
     * 分隔符 -
     */
    private final static String SPLITSIGN_STRING_WHIPPLETREE = "-";

    /**
     * 分隔符 /
     */
    private static final String SPLITSIGH_STRING_SLASH = "/";
    /**
     * 分隔符 .
     */
    private final static String SPLITSIGH_STRING_MOON = ".";

    /**
     * Shared dash pattern for callers that pass a template to the static helpers.
     */
    public static final String yyyy_MM_dd = "yyyy-MM-dd";

    /**
     * 设置日期格式时候使用的分隔符，默认是 -
     */
    private int SPLITSIGN = 1;


    /**
     * 任何带 -，/，.，或者存在年月日的时间格式，统一转成<p><code>Date</code></p>类
     * <p>被转换字符串的准确的日期格式的方法</p>
     * <li>{@link #getSimpleDateFormat()}</li>
     *
     * @param time 要被转换的字符串
     * @return <code>Date</code>转换后的时间类
     * @throws ParseException 被转换的时间戳的格式错误，或者正确格式没有按照建议的的做法
     */
    public Date StringToDate(String time) throws ParseException {
        // The pattern and the converted text both follow `SPLITSIGN` at call time, so they agree.
        // When `convertTime` gives "" for an unsupported input, `parse` throws `ParseException`.
        final SimpleDateFormat simpleDateFormat = getSimpleDateFormat();


        final String date = convertTime(time);
        return simpleDateFormat.parse(date);
    }

    /**
     * Returns "" for null or empty input, or when no known separator is found. The input is
     * checked for -, then /, then ., then all of 年, 月 and 日, and the first match decides the
     * branch. For example, with the dash target, "Y/M/D" becomes "Y-M-D".
     */
    public String convertTime(String time) {
        String date = "";
        if (!TextUtils.isEmpty(time)) {
            // The buffer starts as a copy of the input, so branches that only set `date = time`
            // still end up with the input unchanged at the final `toString`.
            final StringBuffer stringBufferTime = new StringBuffer(time);
            if (SPLITSIGN == SPLITSIGN_WHIPPLETREE) {

                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    date = time;
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    //要修改的不是-的格式，
                    //清空
                    clearSb(stringBufferTime);
                    // A slash has no special meaning in a regex, so it is replaced literally.
                    stringBufferTime.append(time.replaceAll(SPLITSIGH_STRING_SLASH, "-"));

                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    //要修改的不是-的格式，
                    //清空
                    clearSb(stringBufferTime);
                    // The dot is escaped because an unescaped "." in `replaceAll` matches every
                    // character.
                    stringBufferTime.append(time.replaceAll("\\.", "-"));
                } else if (time.contains("年") && time.contains("月") && time.contains("日")) {
                    // Year is the text before 年, month the text between 年 and 月, and day the text
                    // between 月 and 日; anything after 日 is dropped. For example, "Y年M月D日" gives
                    // "Y-M-D".
                    int indexYear = time.indexOf("年");
                    int indexMoon = time.indexOf("月");
                    int indexDay = time.indexOf("日");
                    clearSb(stringBufferTime);
                    if (indexYear == -1 || indexMoon == -1 || indexDay == -1)
                        return date;

                    stringBufferTime.append(time.substring(0, indexYear));
                    stringBufferTime.append(SPLITSIGN_STRING_WHIPPLETREE);
                    stringBufferTime.append(time.substring(indexYear + 1, indexMoon));
                    stringBufferTime.append(SPLITSIGN_STRING_WHIPPLETREE);
                    stringBufferTime.append(time.substring(indexMoon + 1, indexDay));
                    date = stringBufferTime.toString();
                } else {
                    // Unrecognised input yields an empty string instead of a guess.
                    return date;
                }

            } else if (SPLITSIGN == SPLITSIGH_SLASH) {
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    //清空
                    clearSb(stringBufferTime);
                    stringBufferTime.append(time.replaceAll(SPLITSIGN_STRING_WHIPPLETREE, SPLITSIGH_STRING_SLASH));
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    date = time;
                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    //清空
                    clearSb(stringBufferTime);
                    stringBufferTime.append(time.replaceAll("\\.", SPLITSIGH_STRING_SLASH));
                } else if (time.contains("年") && time.contains("月") && time.contains("日")) {
                    int indexYear = time.indexOf("年");
                    int indexMoon = time.indexOf("月");
                    int indexDay = time.indexOf("日");
                    clearSb(stringBufferTime);
                    if (indexYear == -1 || indexMoon == -1 || indexDay == -1)
                        return date;

                    stringBufferTime.append(time.substring(0, indexYear));
                    stringBufferTime.append(SPLITSIGH_STRING_SLASH);
                    stringBufferTime.append(time.substring(indexYear + 1, indexMoon));
                    stringBufferTime.append(SPLITSIGH_STRING_SLASH);
                    stringBufferTime.append(time.substring(indexMoon + 1, indexDay));
                    date = stringBufferTime.toString();
                } else {
                    return date;
                }
            } else if (SPLITSIGN == SPLITSIGH_MOON) {
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    //清空
                    clearSb(stringBufferTime);
                    stringBufferTime.append(time.replaceAll(SPLITSIGN_STRING_WHIPPLETREE, SPLITSIGH_STRING_MOON));
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    //清空
                    clearSb(stringBufferTime);
                    stringBufferTime.append(time.replaceAll(SPLITSIGH_STRING_SLASH, SPLITSIGH_STRING_MOON));
                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    date = time;
                } else if (time.contains("年") && time.contains("月") && time.contains("日")) {
                    int indexYear = time.indexOf("年");
                    int indexMoon = time.indexOf("月");
                    int indexDay = time.indexOf("日");
                    clearSb(stringBufferTime);
                    if (indexYear == -1 || indexMoon == -1 || indexDay == -1)
                        return date;
                    stringBufferTime.append(time.substring(0, indexYear));
                    stringBufferTime.append(SPLITSIGH_STRING_MOON);
                    stringBufferTime.append(time.substring(indexYear + 1, indexMoon));
                    stringBufferTime.append(SPLITSIGH_STRING_MOON);
                    stringBufferTime.append(time.substring(indexMoon + 1, indexDay));
                    date = stringBufferTime.toString();
                } else {
                    return date;
                }
            } else if (SPLITSIGN == SPLITSIGH_CHINESE) {


                // In Chinese mode the input is split on its separator and the parts become year,
                // month and day. Fewer than three parts returns ""; parts after the third are
                // ignored.
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    //清空
                    clearSb(stringBufferTime);
                    String[] arrTemp = time.split(SPLITSIGN_STRING_WHIPPLETREE);
                    if (arrTemp == null || arrTemp.length < 3)
                        return date;
                    stringBufferTime.append(arrTemp[0]);
                    stringBufferTime.append("年");
                    stringBufferTime.append(arrTemp[1]);
                    stringBufferTime.append("月");
                    stringBufferTime.append(arrTemp[2]);
                    stringBufferTime.append("日");
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    //清空
                    clearSb(stringBufferTime);
                    String[] arrTemp = time.split(SPLITSIGH_STRING_SLASH);
                    if (arrTemp == null || arrTemp.length < 3)
                        return date;
                    stringBufferTime.append(arrTemp[0]);
                    stringBufferTime.append("年");
                    stringBufferTime.append(arrTemp[1]);
                    stringBufferTime.append("月");
                    stringBufferTime.append(arrTemp[2]);
                    stringBufferTime.append("日");
                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    //清空
                    clearSb(stringBufferTime);
                    // `split` takes a regex, so the dot is escaped here as well.
                    String[] arrTemp = time.split("\\" + SPLITSIGH_STRING_MOON);
                    if (arrTemp == null || arrTemp.length < 3)
                        return date;
                    stringBufferTime.append(arrTemp[0]);
                    stringBufferTime.append("年");
                    stringBufferTime.append(arrTemp[1]);
                    stringBufferTime.append("月");
                    stringBufferTime.append(arrTemp[2]);
                    stringBufferTime.append("日");
                } else if (time.contains("年") && time.contains("月") && time.contains("日")) {
                    date = time;
                } else {
                    return date;
                }

            }
            // Every branch that did not return early produces its result from the buffer here.
            date = stringBufferTime.toString();
        }
        return date;
    }


    /**
     * Empties the buffer in place so the caller's reference can be reused.
     */
    private void clearSb(StringBuffer sb) {
        if (sb != null)
            sb.delete(0, sb.length());

    }


    /**
     * The dash pattern is the fallback for `SPLITSIGN` 1 and any unexpected value. A new formatter
     * is built on each call, so instances are not shared between threads.
     */
    public SimpleDateFormat getSimpleDateFormat() {
        String template = TEMPLATE_WHIPPLETREE;
        if (SPLITSIGN == SPLITSIGH_SLASH) {
            template = TEMPLATE_SLASH;
        } else if (SPLITSIGN == SPLITSIGH_MOON) {
            template = TEMPLATE_MOON;
        } else if (SPLITSIGN == SPLITSIGH_CHINESE) {
            template = TEMPLATE_CHINESE;
        }

        return new SimpleDateFormat(template, Locale.CHINA);
    }

    /**
     * 对传送来的时间戳字符串，自动配对需要的修改分割的格式
     *
     * @param time 要配对的时间戳字符串
     */
    public int setSplitSign(String time) {
        // Picks the style from the first separator found, in the same order as `convertTime`. If
        // none matches, `SPLITSIGN` is left unchanged and its current value is returned; 0 is
        // returned only for null or empty input.
        if (!TextUtils.isEmpty(time)) {
            if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {//横杠
                SPLITSIGN = SPLITSIGN_WHIPPLETREE;
            } else if (time.contains(SPLITSIGH_STRING_SLASH)) {//斜杠
                SPLITSIGN = SPLITSIGH_SLASH;
            } else if (time.contains(SPLITSIGH_STRING_MOON)) {//.
                SPLITSIGN = SPLITSIGH_MOON;
            } else if (time.contains("年") && time.contains("月") && time.contains("日")) {//年月日
                SPLITSIGN = SPLITSIGH_CHINESE;
            }
            return SPLITSIGN;
        }
        return 0;
    }

    /**
     * 设置要修改的分隔符
     *
     * @param splitSign 新的分割符号
     */
    public void setSplitSign(int splitSign) {
        // Values outside 1 to 4 are ignored, which keeps `SPLITSIGN` valid for `convertTime` and
        // `getSimpleDateFormat`.
        if (splitSign >= SPLITSIGN_WHIPPLETREE && splitSign <= SPLITSIGH_CHINESE) {
            this.SPLITSIGN = splitSign;
        }
    }

    /**
     * 获取分隔符
     *
     * @return 分隔符
     */
    public int getSplitSign() {
        return SPLITSIGN;
    }


    /**
     * 将0，1，2，3，4，5，6（周日~周六）准换为对应字符串
     */
    public static String fromartDayNo2String(String workDayNo) {
        // "0" and "7" both map to Sunday, and so does any other unrecognised string because that
        // is the starting value. A null argument throws `NullPointerException`.
        String finWorkDay = "星期日";
        if (workDayNo.equals("1")) {
            finWorkDay = "星期一";
        } else if (workDayNo.equals("2")) {
            finWorkDay = "星期二";
        } else if (workDayNo.equals("3")) {
            finWorkDay = "星期三";
        } else if (workDayNo.equals("4")) {
            finWorkDay = "星期四";
        } else if (workDayNo.equals("5")) {
            finWorkDay = "星期五";
        } else if (workDayNo.equals("6")) {
            finWorkDay = "星期六";
        } else if (workDayNo.equals("0")) {
            finWorkDay = "星期日";
        } else if (workDayNo.equals("7")) {
            finWorkDay = "星期日";
        }
        return finWorkDay;
    }

    /**
     * 将星期字符串转换为对应序号（星期一为0，星期六为5，其余为6）
     */
    public static String fromartString2DayNo(String workDay) {
        // Uses a different numbering from `fromartDayNo2String`: Monday is "0" and Saturday "5",
        // and anything else, Sunday included, is "6". So "星期一" gives "0" here, while "1" gives 星期一
        // there.
        String finWorkDayNo = "6";
        if (workDay.equals("星期一")) {
            finWorkDayNo = "0";
        } else if (workDay.equals("星期二")) {
            finWorkDayNo = "1";
        } else if (workDay.equals("星期三")) {
            finWorkDayNo = "2";
        } else if (workDay.equals("星期四")) {
            finWorkDayNo = "3";
        } else if (workDay.equals("星期五")) {
            finWorkDayNo = "4";
        } else if (workDay.equals("星期六")) {
            finWorkDayNo = "5";
        }
        return finWorkDayNo;
    }

    /**
     * 将时间戳字符串转换为Date
     *
     * @param str 时间戳字符串
     * @return Date
     */
    public static Date StringToDate(String str, String template) {
        // Parses with the caller's pattern and the device's default locale. On a parse failure it
        // prints the stack trace and returns null, so callers must handle null.
        DateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
        try {
            return sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 将Date转换为时间戳字符串
     *
     * @param date 时间
     * @return str 时间戳字符串
     */
    public static String getDateStr(Date date, String template) {
        // A null or empty template falls back to a full date-time pattern with seconds.
        if (template == null || template.isEmpty())
            template = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        return sdf.format(date);
    }


    /**
     * Returns the number of days in a month, or 0 when the month is outside 1 to 12; `moon_flag`
     * marks a valid month.
     */
    public static int getMonthOfDay(int year, int month) {
        int day = 30;
        boolean moon_flag = false;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                moon_flag = true;
                break;
            case 2:
                day = 29;
                moon_flag = true;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                moon_flag = true;
                break;
        }
        if (moon_flag) {
            // February has 28 days unless the year is a leap year (divisible by 4 but not by 100,
            // or divisible by 400). So 1900 gives 28 and 2000 gives 29.
            if ((month == 2) && !(year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
                day = 28;
            }
            return day;
        } else {
            return 0;
        }
    }

}
