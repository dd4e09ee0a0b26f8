/*
 * Static helpers that build, style and show wheel-picker dialogs from the cn.qqtheme picker
 * library: a single-column list, province–city–county and province–city address pickers, a
 * year-month-day date picker and an hour-minute time picker. Each public method sets the selection
 * and the caller's listener, applies the same colour resources, line spacing, hidden divider, text
 * size and the 取消/确定 button labels, and then calls show(). After show(), the list, three-column
 * and date pickers pass the dialog to initNav, and the two-column picker runs the same steps
 * inline, to keep content clear of a navigation bar and to restyle the status bar. The time picker
 * skips that step.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.picker.WheelPicker;

import com.zenreren.cpbase.authentication.utils.NavigationUtils;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:自定义自带样式的各类选择器
 */
public class PickerUtil {


//---------------------------自定义自带样式的各类选择器------------------------------------------


    //---------------------单项选择器------------------------------------

    /**
     * 单项选择器
     *
     * @param activity
     * @param numList  列表数据
     * @param currentC 当前位置
     * @param listener 选择后回调
     */
    public static void showPicker(Activity activity, List<String> numList, int currentC, final OnItemPickListener listener) {
        // picker and listener are final because the anonymous callback below reads both.
        final SinglePicker picker = new SinglePicker<String>(activity, numList);
        // currentC is passed straight through as the selected index into numList and is not
        // range-checked here.
        picker.setSelectedIndex(currentC);
        // The library callback is wrapped so the caller's OnItemPickListener also receives the
        // picker instance along with the position and the chosen string.
        picker.setOnItemPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String item) {
                listener.onOptionPicked(picker, position, item);
            }
        });
        //设置
        picker.setTopLineColor(activity.getResources().getColor(R.color.cpbase_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpbase_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpbase_submit_text_color));
        picker.setLineSpaceMultiplier(2.0f);
        picker.setDividerVisible(false);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        // The body and the top bar get the same background colour, so the picker reads as one
        // block.
        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpbase_picker_shade_color));
        picker.show();

        // Runs after show() so the navigation-bar margin and window flags apply to the picker as
        // it is displayed.
        initNav(activity, picker);

    }


    //----------------------------省市区三项选择器-----------------------------------------------------

    /**
     * 三项选择器--省市县
     *
     * @param activity
     * @param list
     * @param listener
     */
    public static void showThreePicker(Activity activity, ArrayList<Province> list, AddressPicker.OnAddressPickListener listener) {

        // The Province list drives all three columns. Its nested city and county data come from
        // the caller.
        AddressPicker picker = new AddressPicker(activity, list);
        picker.setOnAddressPickListener(listener);


        picker.setTopLineColor(activity.getResources().getColor(R.color.cpbase_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpbase_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpbase_submit_text_color));
        picker.setLineSpaceMultiplier(2.0f);
        picker.setDividerVisible(false);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpbase_picker_shade_color));

        // No initial selection is set here, so the picker opens at whatever default the library
        // chooses.
        picker.show();

        initNav(activity, picker);
    }

    //-------------------------日期选择器--------------------------------

    /**
     * 日历选择器（年月日）
     *
     * @param activity
     * @param date        当前日期
     * @param dataPicker
     */
    public static void showDatePicker(Activity activity, String date, DatePicker.OnYearMonthDayPickListener dataPicker) {
        // Passes isCurrentFrom as false, so the range opens at January 1 two years back instead of
        // today.
        showDatePicker(activity, date, false, dataPicker);
    }

    /**
     * 日历选择器（年月日）
     *
     * @param activity
     * @param date          当前日期
     * @param isCurrentFrom
     * @param dataPicker
     */
    public static void showDatePicker(Activity activity, String date, boolean isCurrentFrom, DatePicker.OnYearMonthDayPickListener dataPicker) {
        DatePicker picker = new DatePicker(activity);
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        if (isCurrentFrom) {
            // Calendar.MONTH is zero-based, hence the +1. With isCurrentFrom, today is the
            // earliest selectable day.
            picker.setRangeStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//起始时间
        } else {
            // Otherwise the range starts at January 1 of the year two before the current one, so
            // in year Y it starts at Y-2/1/1.
            picker.setRangeStart(calendar.get(Calendar.YEAR) - 2, 1, 1);//起始时间
        }
        // The end is fixed at January 1 of year Y+2, whichever start was chosen.
        picker.setRangeEnd(calendar.get(Calendar.YEAR) + 2, 1, 1);//结束时间
        if (!TextUtils.isEmpty(date)) {
            if (isCurrentFrom) {
                // When past days are excluded, a stored date earlier than the current moment is
                // replaced by today, so the selection never falls before the range start.
                if (DateUtils.strToDateLoc_yyyy_MM_dd(date).getTime() < calendar.getTime().getTime())
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//当前时间
                else {
                    // date must be "yyyy-MM-dd"-shaped: for "2021-3-07" the split and trim give
                    // 2021, 3 and 7. Fewer than three parts, or non-numeric parts, make this
                    // throw.
                    String[] splitDate = date.split("-");
                    picker.setSelectedItem(Integer.parseInt(splitDate[0].trim()), Integer.parseInt(splitDate[1].trim()), Integer.parseInt(splitDate[2].trim()));//当前时间
                }
            } else {
                String[] splitDate = date.split("-");
                picker.setSelectedItem(Integer.parseInt(splitDate[0].trim()), Integer.parseInt(splitDate[1].trim()), Integer.parseInt(splitDate[2].trim()));//当前时间
            }
        } else {
            // An empty or null date selects today, again with the month shifted to 1-based.
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//当前时间
        }
        picker.setOnDatePickListener(dataPicker);

        // Also sets the colour of the year, month and day labels, a setting the single-column and
        // address pickers do not make.
        picker.setLabelTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTopLineColor(activity.getResources().getColor(R.color.cpbase_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpbase_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpbase_submit_text_color));
        picker.setLineSpaceMultiplier(2.0f);
        picker.setDividerVisible(false);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpbase_picker_shade_color));

        picker.show();

        initNav(activity, picker);
    }

    /**
     * 导航条适配
     *
     * @param activity
     * @param wheelPicker
     */
    private static void initNav(Activity activity, WheelPicker wheelPicker) {
        //导航条适配
        if (NavigationUtils.hasNavBar(BCxtApp.getContext())) {
            // The cast assumes the content view sits in a LinearLayout. The bottom margin equal to
            // the navigation bar height lifts the wheels above the bar.
            if (wheelPicker.getContentView() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wheelPicker.getContentView().getLayoutParams();
                layoutParams.bottomMargin = NavigationUtils.getNavigationBarHeight(activity);
            }
            // setSystemUiVisibility with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so the
            // whole block is gated on M and on the dialog having a window.
            if (wheelPicker.getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wheelPicker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // FLAG_TRANSLUCENT_STATUS is cleared and system-bar drawing enabled so that the
                // transparent status bar colour set next takes effect.
                wheelPicker.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                wheelPicker.getWindow().setStatusBarColor(Color.TRANSPARENT);
                // The light status bar flag switches the status bar icons to a dark tint.
                wheelPicker.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    //----------------------时间选择器------------------------------------------------------------

    /**
     * 左右时间选择器
     *
     * @param activity
     * @param time     当前时间
     * @param listener
     */
    public static void showTimePicker(Activity activity, String time, TimePicker.OnTimePickListener listener) {
        // An empty from leaves the picker without a range start, so only the current-time handling
        // below applies.
        showTimePicker(activity, "", time, listener);
    }

    /**
     * 左右时间选择器
     *
     * @param activity
     * @param currentS 当前时间
     * @param listener
     */
    public static void showTimePicker(Activity activity, String from, String currentS, TimePicker.OnTimePickListener listener) {

        TimePicker picker = new TimePicker(activity);

        // With no lower bound, a given currentS is selected as is, and otherwise the device's
        // current hour (24-hour) and minute are used.
        if (TextUtils.isEmpty(from)) {
            if (TextUtils.isEmpty(currentS)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                picker.setSelectedItem(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));//当前选中时间
            } else {
                String[] toStart = currentS.split(":");
                // Expects "H:mm" text. "09:05" splits into 9 and 5. Unlike the date picker, the
                // parts are not trimmed, so surrounding spaces make parseInt throw.
                picker.setSelectedItem(Integer.parseInt(toStart[0]), Integer.parseInt(toStart[1]));//当前选中时间
            }
        } else {
            String[] fromStart = from.split(":");
            int fromStartHour = Integer.parseInt(fromStart[0]);
            int fromStartMinute = Integer.parseInt(fromStart[1]);
            // from becomes the earliest selectable time. With from "08:30" the range starts at
            // 8:30.
            picker.setRangeStart(fromStartHour, fromStartMinute);
            if (TextUtils.isEmpty(currentS)) {
                picker.setSelectedItem(fromStartHour, fromStartMinute);
            } else {
                // currentS is split and parsed before the choice is made, so a malformed currentS
                // throws even when from ends up selected.
                int result = DateUtils.compareTime(from, currentS);
                String[] toStart = currentS.split(":");
                int toStartHour = Integer.parseInt(toStart[0]);
                int toStartMinute = Integer.parseInt(toStart[1]);
                // A non-negative compareTime result selects from, and a negative one selects
                // currentS. This keeps the initial selection at the range start or later according
                // to DateUtils' ordering.
                if (result >= 0) {
                    picker.setSelectedItem(fromStartHour, fromStartMinute);
                } else {
                    picker.setSelectedItem(toStartHour, toStartMinute);
                }
            }
        }
        picker.setOnTimePickListener(listener);

        // Same styling block as the other pickers, but show() is not followed by the
        // navigation-bar adjustment.
        picker.setLabelTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTopLineColor(activity.getResources().getColor(R.color.cpbase_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpbase_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpbase_submit_text_color));
        picker.setLineSpaceMultiplier(2.0f);
        picker.setDividerVisible(false);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpbase_picker_shade_color));

        picker.show();
    }


//---------------------自定义自带样式的各类选择器------------------------------------------

//----------------------------省市二项选择器-----------------------------------------------------

    /**
     * 两项选择器
     *
     * @param activity
     * @param list
     * @param provinceIndex
     * @param cityIndex
     * @param listener
     */
    public static void showTwoPicker(Activity activity, ArrayList<Province> list, int provinceIndex, int cityIndex, AddressPicker.OnAddressPickListener listener) {

        AddressPicker picker = new AddressPicker(activity, list);
        picker.setOnAddressPickListener(listener);

        picker.setTopLineColor(activity.getResources().getColor(R.color.cpbase_line_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.cpbase_cancel_text_color));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.cpbase_submit_text_color));
        picker.setLineSpaceMultiplier(2.0f);

        // Hiding the county column turns the address picker into a two-column province–city
        // picker.
        picker.setHideCounty(true);
        picker.setDividerVisible(false);
        // provinceIndex indexes list, and cityIndex indexes that province's cities. Both are
        // passed to the library unchecked.
        picker.setSelectedIndex(provinceIndex, cityIndex);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");

        picker.setBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.cpbase_picker_bg_color));
        picker.setTextColor(activity.getResources().getColor(R.color.cpbase_text_color));
        picker.setTextSize(20);
        picker.setShadowColor(activity.getResources().getColor(R.color.cpbase_picker_shade_color));

        // Only this picker asks to fit system windows, and it is set before show() so it is in
        // place when the dialog appears.
        picker.setFitsSystemWindows(true);
        picker.show();

        //导航条适配
        if (NavigationUtils.hasNavBar(BCxtApp.getContext())) {
            // Same steps as initNav, done inline: bottom margin for the navigation bar, then on
            // API 23+ a transparent status bar with dark icons.
            if (picker.getContentView() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picker.getContentView().getLayoutParams();
                layoutParams.bottomMargin = NavigationUtils.getNavigationBarHeight(activity);
            }
            if (picker.getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                picker.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                picker.getWindow().setStatusBarColor(Color.TRANSPARENT);
                picker.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Callback for showPicker. The SinglePicker argument is the dialog that produced the pick, so
     * a caller can reach it from the callback.
     */
    public interface OnItemPickListener {
        void onOptionPicked(SinglePicker singlePicker, int position, String item);
    }
}
