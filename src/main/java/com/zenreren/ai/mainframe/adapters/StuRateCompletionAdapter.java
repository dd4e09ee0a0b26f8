/*
 * Binds homework entries (StuRateCompletionBean.StuHomeWorkDetail) to cells in the
 * stu_item_detail_attendance layout. Each cell shows a month-day date from
 * StringUtils.getMonthAndDay, a numbered label and a completed or not-submitted status, with a
 * matching background and colors.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuRateCompletionBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class StuRateCompletionAdapter extends LCBaseAdapter {

    public StuRateCompletionAdapter() {
        super(R.layout.stu_item_detail_attendance);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuRateCompletionBean.StuHomeWorkDetail attendanceDetail = (StuRateCompletionBean.StuHomeWorkDetail) item;
        RelativeLayout rl_bg = (RelativeLayout) holder.getView(R.id.rl_bg);
        TextView tv_attendance_class_label = (TextView) holder.getView(R.id.tv_attendance_class_label);
        TextView tv_attendance_status = (TextView) holder.getView(R.id.tv_attendance_status);
        TextView tv_attendance_date = (TextView) holder.getView(R.id.tv_attendance_date);
        tv_attendance_date.setText(StringUtils.getMonthAndDay(attendanceDetail.getDate()));
        // Labels count from one by list position: position 0 shows "作业1" and position 4 shows
        // "作业5". The number therefore follows list order, not any value stored on the item.
        tv_attendance_class_label.setText("作业"+(position+1));
        // Only status 1 counts as completed and is drawn in muted grey. Every other status shows
        // "未提交" with purple text on the unsubmitted background. Both branches set every style, so
        // a recycled cell does not keep the other state's look.
        if (attendanceDetail.getStatus() == 1) {
            rl_bg.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_normal);
            tv_attendance_class_label.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_white_normal_class);
            tv_attendance_class_label.setTextColor(Color.parseColor("#999999"));

            tv_attendance_status.setText("已完成");
            tv_attendance_status.setTextColor(Color.parseColor("#c1c1c1"));
            tv_attendance_date.setTextColor(Color.parseColor("#c1c1c1"));

        } else {
            rl_bg.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_unsubmit);
            tv_attendance_class_label.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_white_unnormal_zuoye);
            tv_attendance_class_label.setTextColor(Color.parseColor("#ffffff"));

            tv_attendance_status.setTextColor(Color.parseColor("#967ff2"));
            tv_attendance_date.setTextColor(Color.parseColor("#a780f6"));
            tv_attendance_status.setText("未提交");
        }
    }
}
