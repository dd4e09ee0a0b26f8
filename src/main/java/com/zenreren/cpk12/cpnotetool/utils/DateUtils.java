/*
 * Static helpers that turn the device clock into formatted date strings, work out week and month
 * boundaries with Calendar arithmetic, parse and compare text dates, and open a themed
 * year-month-day picker. Each method builds its own SimpleDateFormat and Calendar, so the class
 * keeps no shared state and its methods can be called in any order. Text input is read as
 * yyyy-MM-dd HH:mm:ss or yyyy-MM-dd. Results use the same patterns in the default time zone.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import cn.qqtheme.framework.picker.DatePicker;

import com.zenreren.cpk12.cpnotetool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils
{
    /**
     * 获取当前时间 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getNowDate()
    {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * Returns only the date part of the current moment. A new formatter is built on each call, so
     * concurrent callers never share one.
     */
    public static String getTodayDate()
    {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        return time;
    }

    /**
     * 字符串转时间戳：yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     * @throws ParseException
     */
    public static String dateToStamp(String time) throws ParseException
    {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // parse throws ParseException when the text does not begin with the full yyyy-MM-dd
        // HH:mm:ss form. The result is epoch milliseconds written as a decimal string.
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /**
     * 获取指定日期 yyyy-MM-dd
     *
     * @return
     */
    public static String getCustomDate(int i)
    {
        Date date = new Date();
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(date);
        // i is an offset in days and may be negative to move backward. add rolls over month and
        // year ends, so i = 1 on the last day of a month gives the 1st of the next month.
        gCal.add(Calendar.DAY_OF_MONTH, i);
        Date today = gCal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(today);
        return format;
    }

    /**
     * 获取当前周的周一日期
     *
     * @return
     */
    public static String getMondayOFWeek()
    {
        Date date = new Date();
        GregorianCalendar gCal = new GregorianCalendar();
        // The first day of the week must be set before DAY_OF_WEEK is changed, because the
        // calendar resolves the new weekday within the week as that setting defines it.
        gCal.setFirstDayOfWeek(Calendar.MONDAY);// 设置周一为一周的第一天
        gCal.setTime(date);
        gCal.set(Calendar.DAY_OF_WEEK, gCal.getFirstDayOfWeek());
        Date monday = gCal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String monday_i = sdf.format(monday);
        return monday_i;
    }

    /**
     * Gives the offset in days from today to a Monday. Calendar numbers Sunday as 1, so after the
     * minus one Monday is 1 and returns 0, Tuesday returns -1, Saturday returns -5, and Sunday (0)
     * returns +1, the next day.
     */
    private static int getMondayPlus()
    {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一星期的第几天，注意：默认星期一是一星期的第二天。可根据特定国家进行调整（美国星期日为一星期第一天）
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 1)
        {
            return 0;
        } else
        {
            return 1 - dayOfWeek;
        }
    }

    /**
     * 获得当月月第一天：yyyy-MM-dd
     *
     * @return
     */
    public static String getFirstDayOfMonth()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        String first = sdf.format(calendar.getTime());
        return first;
    }

    /**
     * 获得当月最后一天：yyyy-MM-dd
     *
     * @return
     */
    public static String getLastDayOfMonth()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = null;
        cale = Calendar.getInstance();
        // The day is moved to the 1st before the month is added. From the 31st of a month, adding
        // one month would clamp to the end of a shorter month, and the -1 step would then stop a
        // day early.
        cale.set(Calendar.DAY_OF_MONTH, 1);
        cale.add(Calendar.MONTH, 1);
        // Example: in February, day 1 plus one month gives March 1, and minus one day gives
        // February 28 or 29.
        cale.add(Calendar.DAY_OF_MONTH, -1);
        String last = sdf.format(cale.getTime());
        return last;
    }

    /**
     * 获取当前周的周日日期
     *
     * @return
     */
    public static String getSundayOfWeek()
    {
        Date date = new Date();
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setFirstDayOfWeek(Calendar.MONDAY); // 设置周一为一周的第一天
        gCal.setTime(date);
        // getFirstDayOfWeek() returns Calendar.MONDAY here, so the value set is that constant plus
        // six.
        gCal.set(Calendar.DAY_OF_WEEK, gCal.getFirstDayOfWeek() + 6);
        Date monday = gCal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String saturday_i = sdf.format(monday);
        return saturday_i;
    }


    /**
     * Only logs the Monday and Sunday of the week containing the given time and returns nothing.
     * If the text cannot be parsed, the stack trace is printed and the week of the current time is
     * used instead.
     */
    public static void getMondayAndSunday(String date)
    {
        //将传入的时间字符串按 yyyy-MM-dd HH:mm:ss 解析
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        //这里calendar.get(Calendar.DAY_OF_WEEK)可能出现1的情况
        int add = calendar.get(Calendar.DAY_OF_WEEK) == 1 ? -6 : 2 - calendar.get(Calendar.DAY_OF_WEEK);
        // Example: Wednesday is 4, so add is 2 - 4 = -2, which reaches Monday. Sunday is 1 and
        // goes back 6 days to the Monday before it. The later +6 then lands on the Sunday.
        calendar.add(Calendar.DAY_OF_WEEK, add);
        Log.e("Monday--->", new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        Log.e("Sunday--->", new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));

    }

    /**
     * 获取两个时间之间的秒数
     */
    public static String getStart2EndTime(String start, String end) throws ParseException
    {
        // Gives the absolute gap in whole seconds, so argument order does not matter. Example:
        // 10:00:00 and 10:01:30 on the same day give "90". The millisecond difference is divided
        // before the int cast, and a leftover part of a second is dropped.
        String result;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(start)); // START
        calendar.setTime(format.parse(end)); // END
        long date1 = format.parse(start).getTime();
        long date2 = format.parse(end).getTime();
        result = ((int) Math.abs((date2 - date1) / 1000)) + "";
        return result;
    }

    /**
     * 比较两个时间大小
     *
     * @param date1
     * @param date2
     * @return true date1 >= date2
     * false date1 < date2
     */
    public static boolean compareTime(String date1, String date2)
    {
        // Only the day is compared, because the pattern has no time part. Equal days return true,
        // and so does any parse failure or other exception.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        try
        {
            calendar1.setTime(dft.parse(date1));
            calendar2.setTime(dft.parse(date2));
            int result = calendar1.compareTo(calendar2);
            if (result < 0)
            {
                return false;
            }
        } catch (Exception e)
        {
            return true;
        }
        return true;
    }


    public static void showDatePicker(final Activity activity, DatePicker.OnYearMonthDayPickListener
            onDatePickListener)
    {
        // Offers years from the current year to ten years ahead and preselects today.
        DatePicker picker = new DatePicker(activity);
        Calendar c = Calendar.getInstance();
        int year = c.get(GregorianCalendar.YEAR);
        // Calendar months are zero-based, and the picker takes 1 to 12, hence the +1.
        int mounth = (c.get(GregorianCalendar.MONTH) + 1);
        int date = c.get(GregorianCalendar.DAY_OF_MONTH);
        Log.i("TAG", "年" + year + "月" + mounth + "日" + date);
        picker.setRange(year, year + 10);//起始年
        picker.setSelectedItem(year, mounth, date);
        picker.setOnDatePickListener(onDatePickListener);
        picker.setLabelTextColor(activity.getResources().getColor(R.color.cpnotetool_text_color));
        picker.setTopLineColor(activity.getResources().getColor(R.color.cpnotetool_top_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpnotetool_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpnotetool_submit_text_color));
        picker.setLineSpaceMultiplier(2);
        picker.setDividerVisible(false);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpnotetool_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpnotetool_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpnotetool_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpnotetool_picker_shade_color));
        picker.show();
    }
}
