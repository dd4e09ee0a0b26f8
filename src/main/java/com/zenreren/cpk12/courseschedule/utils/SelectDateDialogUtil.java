/*
 * Shows a month calendar in a dialog and reports the chosen day as a "year-month-day" string
 * through `SureClickListener`. The header tracks the visible month through the month-change
 * listener, and the arrows and "today" button scroll the calendar. Confirming does not close the
 * dialog; the listener gets the dialog so it can dismiss it. Cancel dismisses it directly. An
 * optional "y-m-d" argument scrolls to that day at the end.
 */
package com.zenreren.cpk12.courseschedule.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zenreren.cpk12.courseschedule.R;

public class SelectDateDialogUtil {

    public static void showSelectDateDialog(Context context, String date, SureClickListener listener) {

        View view = View.inflate(context, R.layout.cptimetable_single_calendar, null);

        // The window is adjusted after `show()`, so these settings apply to the dialog as
        // displayed.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Colour 0 is fully transparent, so the inflated layout's own background shows around
            // the content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 宽度为屏幕宽度减去两侧边距，高度自适应
            dialogWindow.setLayout(context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(R.dimen.dp_88), -2);
        }

        ImageView mIvDateUpMonth = view.findViewById(R.id.iv_date_up_month);
        final TextView mTvDate = view.findViewById(R.id.tv_date);
        ImageView mIvDateDownMonth = view.findViewById(R.id.iv_date_down_month);
        TextView mTvToday = view.findViewById(R.id.tv_today);
        final CalendarView mCalendarView = view.findViewById(R.id.calendarView);
        TextView mTvCalcel = view.findViewById(R.id.tv_calcel);
        TextView mTvSure = view.findViewById(R.id.tv_sure);

        int curMonth = mCalendarView.getCurMonth();
        // The month is zero-padded in the header, so month 3 shows as "YYYY-03".
        mTvDate.setText(mCalendarView.getCurYear() + "-"
                + (curMonth < 10 ? "0" + curMonth : curMonth));

        mTvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到今天
                mCalendarView.scrollToCurrent();
            }
        });

        // A 35dp row height converted to pixels for this screen's density.
        mCalendarView.setCalendarItemHeight(dipToPx(context, 35));

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {

            @Override
            public void onMonthChange(int year, int month) {

                mTvDate.setText(year + "-" + (month < 10 ? "0" + month : month));
            }
        });

        mIvDateUpMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToPre();
            }
        });

        mIvDateDownMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToNext();
            }
        });


        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = mCalendarView.getSelectedCalendar();
                if (listener != null) {
                    // A selected calendar whose year, month and day are all 0 is treated as
                    // "nothing chosen", and the current date is used instead. The string is not
                    // zero-padded: month 3, day 5 gives "Y-3-5".
                    if (calendar.getYear() == 0 && calendar.getDay() == 0 && calendar.getMonth() == 0) {
                        listener.sure(dialog, mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());
                    } else {
                        listener.sure(dialog, calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                    }
                }


            }
        });

        mTvCalcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Preselection needs exactly three dash-separated parts. A non-numeric part throws
        // `NumberFormatException`. It runs after the listeners are attached, so the month change
        // also updates the header.
        if (!TextUtils.isEmpty(date)) {
            String[] time = date.split("-");
            if (time != null && time.length == 3) {
                int year = Integer.parseInt(time[0]);
                int month = Integer.parseInt(time[1]);
                int day = Integer.parseInt(time[2]);
                mCalendarView.scrollToCalendar(year, month, day);
            }
        }
    }

    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 35dp at density 1.5 is 52.5,
        // which becomes 53.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Callback for the confirm button; it is given the dialog to dismiss and the chosen date.
     */
    public interface SureClickListener {
        void sure(AlertDialog dialog, String date);
    }

}
