/*
 * Static helpers that turn strings and numbers into display text. One group builds
 * SpannableStrings that recolor or resize part of a text, with span bounds taken from indexOf on
 * marker substrings, so those markers are expected to be present. Another group parses timestamps
 * in the pattern yyyy-MM-dd'T'HH:mm:ss through getCurrentMinWithT and reformats them in other
 * patterns, returning an empty string for empty input. The rest serialize objects to JSON, trim
 * trailing float zeros, scale byte counts to units and map weekday numbers to Chinese numerals.
 */
package com.zenreren.ai.mainframe.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /***
     * 提示语中文字变色
     * @param color
     * @param str
     * @return
     */
    public static SpannableString spanStr(String color,String str){
        // Colors from just after the first colon to the end, e.g. "Tip:abc" has ':' at 3, so the
        // span covers 4..7, "abc". The ASCII colon is checked first, so the full-width one counts
        // only when no ASCII colon exists, and text with neither is returned uncolored. color must
        // be accepted by Color.parseColor, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        SpannableString ss = new SpannableString(str);
        if (str.contains(":")){
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), str.indexOf(":")+1, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(str.contains("：")){
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), str.indexOf("：")+1, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /***
     * 文字重设大小
     * @param size
     * @return
     */
    public static SpannableString reSizeStr(int size,String start,String end,String tag){
        SpannableString ss2 = new SpannableString(tag);
        // The size is in dip because AbsoluteSizeSpan gets true. The span starts at the first
        // occurrence of start, which is itself resized, and stops before the first occurrence of
        // end, or at the text's end when end is empty; both markers must occur in tag, with end
        // after start.
        if (TextUtils.isEmpty(end)){
            ss2.setSpan(new AbsoluteSizeSpan(size, true), tag.indexOf(start), tag.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            ss2.setSpan(new AbsoluteSizeSpan(size, true), tag.indexOf(start), tag.indexOf(end),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss2;
    }

    /***
     * 文字重设大小
     * @param size
     * @return
     */
    public static SpannableString reSizeStr(int size,int start,String end,String tag){
        SpannableString ss2 = new SpannableString(tag);
        // Same as the overload above, but the span begins at the given character offset instead of
        // at a searched marker.
        if (TextUtils.isEmpty(end)){
            ss2.setSpan(new AbsoluteSizeSpan(size, true), start, tag.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            ss2.setSpan(new AbsoluteSizeSpan(size, true), start, tag.indexOf(end),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss2;
    }

    /***
     * 文字设置颜色
     * @param source
     * @param pre
     * @param str
     * @param color
     * @return
     */
    public static SpannableString spanColor(String source,String pre,String str,String color){
        SpannableString ss = new SpannableString(source);
        // Coloring starts one character after the first occurrence of pre, so pre is skipped only
        // if it is one character long. It runs up to the first occurrence of str, or to the end of
        // source when str is empty.
        if (TextUtils.isEmpty(str)){
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),source.indexOf(pre)+1,source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),source.indexOf(pre)+1,source.indexOf(str),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString reSizeTab(String str){
        SpannableString ss2 = new SpannableString(str);
        // For "Tab (3)", '(' is at 4: the text before it, less the one character just before '(',
        // becomes 12dip ("Tab", indices 0..3), and "(3)" becomes 9dip. '(' must be present and at
        // index 1 or more.
        ss2.setSpan(new AbsoluteSizeSpan(12, true), 0, str.indexOf("(")-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new AbsoluteSizeSpan(9, true), str.indexOf("("), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss2;
    }

    /**
     * 把一个任意类型的数据对象转换成JSON数据格式的字符串
     * @param src
     * @return
     */
    public static String toJson(Object src){
        // HTML escaping is off, so characters such as '<' and '=' stay literal, and null fields
        // are written as null instead of being omitted; a new Gson is built on each call.
        return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(src);
    }

    public static int getSecondsFromTime(String endTime){
        int timesStr=0;
        // Returns 0 both for empty input and when parsing fails. Otherwise it gives epoch seconds,
        // read in the device time zone and narrowed from long to int.
        if (TextUtils.isEmpty(endTime)) return timesStr;//判断空或者null
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            timesStr=(int)(simpleDateFormat.parse(endTime).getTime()/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timesStr;
    }

    /**
     * 支持高数据格式，自动去除尾部的0
     * @param f 供格式化的数据
     * @return string
     */
    public static String stripTrailingZeros(float f){
        // Whole values return without a decimal part, e.g. 3.0f gives "3".
        int i = (int)f;
        if(f==i){
            return "" + i;
        }
        // Going through BigDecimal trims zeros and avoids exponent notation:
        // Float.toString(1.0E-5f) is "1.0E-5", which toPlainString turns into "0.00001".
        return new BigDecimal("" + f).stripTrailingZeros().toPlainString();
    }

    /**
     * 根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为 04.10 15:50
     * @param str
     * @return
     */
    public static String getMonthAndMin(String str){
        if (TextUtils.isEmpty(str)) return "";
        // All formatters below share this path: millis from getCurrentMinWithT, then formatting in
        // the device time zone. Non-empty text that fails to parse yields 0 ms, so it is shown as
        // the epoch instead of as an empty string.
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA);
        return format.format(date);
    }

    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为 15:50
     * @param str
     * @return
     */
    public static String getHourAndMin(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(date);
    }

    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为 04.10
     * @param str
     * @return
     */
    public static String getMonthAndDay(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为 2020.04.10
     * @param str
     * @return
     */
    public static String getYearAndDay(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为 2020-04-10
     * @param str
     * @return
     */
    public static String getYearAndDay_(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }


    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为
     * @param str
     * @return 2020.04.10 15:50:39
     */
    public static String getYearAndSeconds(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    /**
     *根据 example:yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39转换为
     * @param str
     * @return 2020.04.10 15:50
     */
    public static String getYearAndMins(String str){
        if (TextUtils.isEmpty(str)) return "";
        Date date = new Date(getCurrentMinWithT(str));
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 获取一个字符串的时间的毫秒数例如：2020-04-10T15:50:39
     * @param time <p>yyyy-MM-dd'T'HH:mm:ss 即 2020-04-10T15:50:39</p>
     * @return long
     */
    public static long getCurrentMinWithT(String time){
        if (TextUtils.isEmpty(time)) return 0;
        // The pattern uses the default locale and time zone, so input without a zone is read as
        // local time. parse(String) only needs a match at the beginning, so text after the seconds
        // is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing throws, date stays null, so failed input also returns 0.
        if (date == null) return 0;
        return date.getTime();
    }

    /**
     * 解析文件大小
     * @param size
     * @return
     */
    public static String getNetFileSizeDescription(float size) {
        // Zero must return early, since log10(0) is negative infinity.
        if (size==0) return "0b";
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("#,##0.##");
        String[] units = new String[] { "b", "Kb", "M", "G", "T", "P" ,"E", "Z", "Y"};

        double gigaByte = 0;
        int i;
        double result = size;
        // The unit index is floor(log1024(size)); e.g. 1536 gives log10(1536)/log10(1024) ≈ 1.058,
        // so i = 1 and 1536 / 1024 = 1.5, printed as "1.5Kb". Values from 1 down to 1/1024
        // truncate to i = 0 and keep the "b" unit.
        i = (int) (Math.log10(result) / Math.log10(1024));
        gigaByte = (double) result / Math.pow(1024, i);
        // "#,##0.##" groups thousands and keeps at most two decimals, dropping zero ones.
        bytes.append(format.format(gigaByte)).append(units[i]);

        return bytes.toString();

    }

    public static String formatWeekNum(int weekNum){
        // Numbers 1 to 6 map to the numerals 一 to 六 and 7 maps to 日; zero, negatives and anything
        // above 7 give "--".
        if (weekNum<=0) return "--";
        if (weekNum==1){
            return "一";
        }else if (weekNum==2){
            return "二";
        }else if(weekNum==3){
            return "三";
        }else if(weekNum==4){
            return "四";
        }else if(weekNum==5){
            return "五";
        }else if(weekNum==6){
            return "六";
        }else if(weekNum==7){
            return "日";
        }else {
            return "--";
        }
    }
}
