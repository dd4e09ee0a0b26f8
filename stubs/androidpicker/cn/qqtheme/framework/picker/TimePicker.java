/* Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework), not served by any registry here: only what this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Picks an hour and a minute, from the range start to 23:59; reported two-digit ("09", "05"). */
public class TimePicker extends WheelPicker {

    private int startHour = 0;
    private int startMinute = 0;
    private int selectedHour;
    private int selectedMinute;
    private OnTimePickListener onTimePickListener;
    private NumberPicker hourColumn;
    private NumberPicker minuteColumn;
    private int minuteBase;

    public TimePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setRangeStart(int hour, int minute) {
        this.startHour = hour;
        this.startMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (selectedHour < startHour || (selectedHour == startHour && selectedMinute < startMinute)) {
            selectedHour = startHour;
            selectedMinute = startMinute;
        }
        selectedHour = Math.min(selectedHour, 23);
        // The hour and minute columns are platform NumberPicker widgets, unlike AndroidPicker,
        // which draws them with its own WheelView.
        LinearLayout row = makeColumnRow();
        hourColumn = addColumn(row);
        addLabel(row, "时");
        minuteColumn = addColumn(row);
        addLabel(row, "分");
        List<String> hours = new ArrayList<>();
        for (int h = startHour; h <= 23; h++) {
            hours.add(twoDigits(h));
        }
        setColumnItems(hourColumn, hours, selectedHour - startHour);
        fillMinutes();
        hourColumn.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedHour = startHour + newVal;
            fillMinutes();
        });
        minuteColumn.setOnValueChangedListener((picker, oldVal, newVal) -> selectedMinute = minuteBase + newVal);
        return row;
    }

    private void fillMinutes() {
        int first = selectedHour == startHour ? startMinute : 0;
        minuteBase = first;
        selectedMinute = Math.max(first, Math.min(selectedMinute, 59));
        List<String> minutes = new ArrayList<>();
        for (int m = first; m <= 59; m++) {
            minutes.add(twoDigits(m));
        }
        setColumnItems(minuteColumn, minutes, selectedMinute - first);
    }

    @Override
    protected void onSubmit() {
        int hour = startHour + hourColumn.getValue();
        int minute = minuteBase + minuteColumn.getValue();
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(twoDigits(hour), twoDigits(minute));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
