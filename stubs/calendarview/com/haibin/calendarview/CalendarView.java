/* Stand-in for CalendarView (com.haibin.calendarview), not served by any registry here: only what this app calls. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

/**
 * One month at a time: a weekday header (Sunday first) and a 6x7 grid of days. Tapping a day of
 * the shown month selects it. Today starts out selected. Moving to another month (scrollToNext,
 * scrollToPre, scrollToCalendar, scrollToCurrent) calls the OnMonthChangeListener.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private final Calendar selected = new Calendar();
    private OnMonthChangeListener onMonthChangeListener;

    private final LinearLayout[] rows = new LinearLayout[6];
    private final TextView[] cells = new TextView[42];

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to LinearLayout; this stub does not read the library's own XML styling
     * attributes, such as colors, heights or week start.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        select(curYear, curMonth, curDay);

        int itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            header.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            rows[r] = row;
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                final int index = r * 7 + c;
                cell.setOnClickListener(v -> onCellClick(index));
                cells[index] = cell;
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** The selected day (a copy). */
    public Calendar getSelectedCalendar() {
        Calendar copy = new Calendar();
        copy.setYear(selected.getYear());
        copy.setMonth(selected.getMonth());
        copy.setDay(selected.getDay());
        return copy;
    }

    /** Shows the month of that day and selects it. */
    public void scrollToCalendar(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
            return;
        }
        select(year, month, day);
        showMonth(year, month);
    }

    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    /**
     * No year limit applies here, whereas the library stops at the minimum and maximum of its
     * configured range.
     */
    public void scrollToNext() {
        if (shownMonth == 12) {
            showMonth(shownYear + 1, 1);
        } else {
            showMonth(shownYear, shownMonth + 1);
        }
    }

    public void scrollToPre() {
        if (shownMonth == 1) {
            showMonth(shownYear - 1, 12);
        } else {
            showMonth(shownYear, shownMonth - 1);
        }
    }

    /** Height of one week row, in px. */
    public void setCalendarItemHeight(int height) {
        for (LinearLayout row : rows) {
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    private void select(int year, int month, int day) {
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
    }

    /**
     * The month is redrawn in place, without the library's paging animation.
     */
    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (changed && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Index of the cell holding day 1 of the shown month (0 = first Sunday slot). */
    private int firstCell() {
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private void onCellClick(int index) {
        int day = index - firstCell() + 1;
        if (day >= 1 && day <= daysInMonth(shownYear, shownMonth)) {
            select(shownYear, shownMonth, day);
            render();
        }
    }

    private void render() {
        int offset = firstCell();
        int days = daysInMonth(shownYear, shownMonth);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            // Days of neighbouring months are left blank and cannot be tapped, while the library
            // by default draws them in the grid.
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setBackground(null);
                continue;
            }
            cell.setText(String.valueOf(day));
            boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth
                    && selected.getDay() == day;
            boolean isToday = curYear == shownYear && curMonth == shownMonth && curDay == day;
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                cell.setTextColor(isToday ? SELECTED_COLOR : Color.BLACK);
            }
        }
    }

    private static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
