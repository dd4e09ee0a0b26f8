/*
 * Binds each StuAttendanceBean.StuAttendanceDetail into one attendance row. Lessons are numbered
 * by list position. The whole row switches between a plain style for status 1 and a highlighted
 * style for any other status.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuAttendanceBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class StuAttendanceAdapter extends LCBaseAdapter {

    public StuAttendanceAdapter() {
        super(R.layout.stu_item_detail_attendance);
    }


    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuAttendanceBean.StuAttendanceDetail detailBean = (StuAttendanceBean.StuAttendanceDetail) item;
        RelativeLayout bgLayout = (RelativeLayout) holder.getView(R.id.rl_bg);
        TextView tvClass = (TextView) holder.getView(R.id.tv_attendance_class_label);
        TextView tvStatu = (TextView) holder.getView(R.id.tv_attendance_status);
        TextView tvDate = (TextView) holder.getView(R.id.tv_attendance_date);
        // The date cell holds the month and day from StringUtils.getMonthAndDay, a line break,
        // then the period, so it spans two lines.
        tvDate.setText(StringUtils.getMonthAndDay(detailBean.getDate()) + "\n" + detailBean.getPeriod());
        // The lesson number comes from the position, not the item: position 0 shows "第1课" and
        // position 4 shows "第5课", so reordering the data renumbers rows.
        tvClass.setText("第" + (position + 1) + "课");
        // Both branches set the same backgrounds and colours, because a recycled view keeps
        // whatever style the previous row applied.
        if (detailBean.getStatus() == 1) {
            bgLayout.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_normal);
            tvClass.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_white_normal_class);
            tvClass.setTextColor(Color.parseColor("#999999"));
            tvStatu.setText("出勤正常");
            tvStatu.setTextColor(Color.parseColor("#c1c1c1"));
            tvDate.setTextColor(Color.parseColor("#c1c1c1"));
        } else {
            bgLayout.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_late);
            tvClass.setBackgroundResource(R.drawable.bd_shape_rectangle_bg_white_unnormal_class);
            tvClass.setTextColor(Color.parseColor("#ffffff"));
            tvStatu.setTextColor(Color.parseColor("#e94e50"));
            tvDate.setTextColor(Color.parseColor("#ed9091"));
            // Inside the highlighted branch only the status text depends on the value, with
            // statuses 2, 3, 4 and 5 each mapped to their own label.
            if (detailBean.getStatus() == 2) {
                tvStatu.setText("迟到");
            } else if (detailBean.getStatus() == 4) {
                tvStatu.setText("缺勤");
            } else if (detailBean.getStatus() == 3) {
                tvStatu.setText("早退");
            } else if (detailBean.getStatus() == 5) {
                tvStatu.setText("请假");
            }

        }

    }

}
