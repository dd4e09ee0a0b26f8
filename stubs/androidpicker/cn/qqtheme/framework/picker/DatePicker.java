/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Picks a year, month (1-12) and day within a range; the month and day columns follow the
 * chosen year and month. Reported as strings, month and day two-digit ("2024", "03", "07").
 */
public class DatePicker extends WheelPicker {

    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    private int selectedYear, selectedMonth, selectedDay;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearColumn, monthColumn, dayColumn;
    private int monthBase, dayBase;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        setRangeStart(year - 10, 1, 1);
        setRangeEnd(year + 10, 12, 31);
        setSelectedItem(year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** Range from January 1 of startYear to December 31 of endYear. */
    public void setRange(int startYear, int endYear) {
        setRangeStart(startYear, 1, 1);
        setRangeEnd(endYear, 12, 31);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        int selected = key(selectedYear, selectedMonth, selectedDay);
        if (selected < key(startYear, startMonth, startDay)) {
            setSelectedItem(startYear, startMonth, startDay);
        } else if (selected > key(endYear, endMonth, endDay)) {
            setSelectedItem(endYear, endMonth, endDay);
        }
        // The year, month and day columns are platform NumberPicker widgets, unlike AndroidPicker,
        // which draws them with its own WheelView.
        LinearLayout row = makeColumnRow();
        yearColumn = addColumn(row);
        addLabel(row, "年");
        monthColumn = addColumn(row);
        addLabel(row, "月");
        dayColumn = addColumn(row);
        addLabel(row, "日");

        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        setColumnItems(yearColumn, years, selectedYear - startYear);
        fillMonths();
        fillDays();
        yearColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedYear = startYear + newVal;
            fillMonths();
            fillDays();
        });
        monthColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedMonth = monthBase + newVal;
            fillDays();
        });
        dayColumn.setOnValueChangedListener((picker, oldVal, newVal) -> selectedDay = dayBase + newVal);
        return row;
    }

    private void fillMonths() {
        int first = selectedYear == startYear ? startMonth : 1;
        int last = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(first, Math.min(selectedMonth, last));
        monthBase = first;
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(twoDigits(m));
        }
        setColumnItems(monthColumn, months, selectedMonth - first);
    }

    private void fillDays() {
        int first = (selectedYear == startYear && selectedMonth == startMonth) ? startDay : 1;
        int last = (selectedYear == endYear && selectedMonth == endMonth)
                ? endDay : daysInMonth(selectedYear, selectedMonth);
        selectedDay = Math.max(first, Math.min(selectedDay, last));
        dayBase = first;
        List<String> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(twoDigits(d));
        }
        setColumnItems(dayColumn, days, selectedDay - first);
    }

    private static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    @Override
    protected void onSubmit() {
        int year = startYear + yearColumn.getValue();
        int month = monthBase + monthColumn.getValue();
        int day = dayBase + dayColumn.getValue();
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener)
                    .onDatePicked(String.valueOf(year), twoDigits(month), twoDigits(day));
        }
    }

    /** Base type of the date listeners. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }
}
