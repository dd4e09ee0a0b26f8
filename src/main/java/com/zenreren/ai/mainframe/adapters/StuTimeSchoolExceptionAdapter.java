/*
 * Binds one row of a student's in-school exception table from StuExceptionDetailItem2: a sequence
 * number, date and weekday, in and out times, a description and a status label. Dates go through
 * StringUtils.getYearAndDay and times through StringUtils.getHourAndMin, each shown as -- when
 * empty. Unlike the two exception list adapters, rows have no header or grouping, and every row
 * styles its status from isSolved and the teacher flag. Only a teacher's unsolved row gets a click
 * listener, which passes the row position to the listener from setOnHandlekListener.
 */
package com.zenreren.ai.mainframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem2;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

/**
 * 学生在校时间异常记录
 */

public class StuTimeSchoolExceptionAdapter extends LCBaseAdapter {

    /**
     * Defaults to false, so rows show the student-side label until setTeacher(true) is called.
     */
    private boolean mTeacher = false;
    private Context mContext;
    /**
     * 回调通知活动信息页面点击未处理
     */
    private OnExceptionHandleClickListener onHandlekListener;

    public void setOnHandlekListener(OnExceptionHandleClickListener onHandlekListener) {
        this.onHandlekListener = onHandlekListener;
    }

    /**
     * Uses its own table-row layout. The context must be non-null, because every status style
     * resolves colors through it.
     */
    public StuTimeSchoolExceptionAdapter(Context context) {
        super(R.layout.stu_item_exception_school_time);
        mContext = context;
    }

    public boolean isTeacher() {
        return mTeacher;
    }

    public void setTeacher(boolean mTeacher) {
        this.mTeacher = mTeacher;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int position) {
        StuExceptionDetailItem2 item = (StuExceptionDetailItem2) o;
        TextView tvXuhaoException = (TextView) holder.getView(R.id.tv_xuhao_exception);
        TextView tvDateException = (TextView) holder.getView(R.id.tv_date_exception);
        TextView tvWeekException = (TextView) holder.getView(R.id.tv_week_exception);
        TextView tvInTimeException = (TextView) holder.getView(R.id.tv_in_time_exception);
        TextView tvOutTimeException = (TextView) holder.getView(R.id.tv_out_time_exception);
        TextView tvTimeException = (TextView) holder.getView(R.id.tv_time_exception);
        TextView tvStatusException = (TextView) holder.getView(R.id.tv_status_exception);

        // Joining with an empty string turns the number into text, so setText receives a
        // CharSequence and does not treat the int as a resource id.
        tvXuhaoException.setText("" + item.getException_num());
        String exception_date = item.getException_date();
        // An empty or null date shows --; any other string is reformatted by
        // StringUtils.getYearAndDay.
        if (!TextUtils.isEmpty(exception_date)) {
            tvDateException.setText(StringUtils.getYearAndDay(exception_date));
        } else {
            tvDateException.setText("--");
        }
        // The weekday is wrapped in parentheses without an empty check, so a weekday W shows as
        // (W).
        tvWeekException.setText("(" + item.getWeek() + ")");
        String exception_in = item.getException_in();
        // The in and out times below follow the same rule: -- when empty, otherwise reformatted by
        // StringUtils.getHourAndMin.
        if (!TextUtils.isEmpty(exception_in)) {
            tvInTimeException.setText(StringUtils.getHourAndMin(exception_in));
        } else {
            tvInTimeException.setText("--");
        }
        String exception_out = item.getException_out();
        if (!TextUtils.isEmpty(exception_out)) {
            tvOutTimeException.setText(StringUtils.getHourAndMin(exception_out));
        } else {
            tvOutTimeException.setText("--");
        }
        // The description is shown in the view named time, or -- when it is empty or null.
        if (!TextUtils.isEmpty(item.getException_des())) {
            tvTimeException.setText(item.getException_des());
        } else {
            tvTimeException.setText("--");
        }
        // Unsolved rows show a 9sp 立即处理 label over the hand image for teachers, or a 12sp 未处理
        // label in #F44747 for students. Solved rows show 12sp 已处理 in the answer-tips color.
        if (!item.isSolved()) {
            if (isTeacher()) {
                tvStatusException.setText("立即处理");
                tvStatusException.setTextSize(9);
                tvStatusException.setBackgroundResource(R.mipmap.ai_ic_hand_now);
                tvStatusException.setTextColor(mContext.getResources().getColor(R.color.color_white));
            } else {
                tvStatusException.setText("未处理");
                tvStatusException.setTextSize(12);
                tvStatusException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                tvStatusException.setTextColor(Color.parseColor("#F44747"));
            }
        } else {
            tvStatusException.setText("已处理");
            tvStatusException.setTextSize(12);
            tvStatusException.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
            tvStatusException.setTextColor(mContext.getResources().getColor(R.color.color_answer_tips));
        }
        // Both the listener and clickability are reset on every bind. Setting a listener below
        // makes the view clickable again, but only for the teacher's unsolved label.
        tvStatusException.setOnClickListener(null);
        tvStatusException.setClickable(false);
        if (isTeacher()) {
            // The match is on label text, so this literal must stay identical to the teacher's
            // unsolved label set above.
            if ("立即处理".equals(tvStatusException.getText())) {
                tvStatusException.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHandlekListener != null) {
                            // Reports the position captured when the row was bound.
                            onHandlekListener.onHandle(position);
                        }
                    }
                });
            }
        }
    }
}
