/*
 * Binds one row of a student's in-school time table from StuInSchoolItem: the week name, arrival
 * time, leave time and duration. Any empty or null value becomes a gray -- placeholder, and any
 * other value is shown as-is in dark text. Unlike the online-time table, "0" is displayed rather
 * than treated as missing.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuInSchoolItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

/**
 * 学生在校时间
 */

public class StuTimeSchoolAdapter extends LCBaseAdapter {

    /**
     * Takes no context, because every color is parsed from a hex string.
     */
    public StuTimeSchoolAdapter() {
        super(R.layout.stu_item_school_time);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int position) {
        StuInSchoolItem item = (StuInSchoolItem) o;
        TextView tvWeekTimeNet = (TextView) holder.getView(R.id.tv_week_time_net);
        TextView tvTaskTimeNet = (TextView) holder.getView(R.id.tv_task_time_net);
        TextView tvLearnTimeNet = (TextView) holder.getView(R.id.tv_learn_time_net);
        TextView tvTotalTimeNet = (TextView) holder.getView(R.id.tv_total_time_net);

        tvWeekTimeNet.setText(item.getWeek());

        // Arrival time goes to the view named task. This row reuses the tv_*_time_net ids of the
        // online-time row.
        if (TextUtils.isEmpty(item.getTime_in())) {
            tvTaskTimeNet.setText("--");
            tvTaskTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTaskTimeNet.setText(item.getTime_in());
            tvTaskTimeNet.setTextColor(Color.parseColor("#333333"));
        }

        // Leave time goes to the view named learn. For example, "" gives -- in #999999, while any
        // other string keeps its own text in #333333.
        if (TextUtils.isEmpty(item.getTime_out())) {
            tvLearnTimeNet.setText("--");
            tvLearnTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvLearnTimeNet.setText(item.getTime_out());
            tvLearnTimeNet.setTextColor(Color.parseColor("#333333"));
        }

        // Duration goes to the view named total. Its color is set in both branches, so a row bound
        // again never keeps an earlier color.
        if (TextUtils.isEmpty(item.getTime_length())) {
            tvTotalTimeNet.setText("--");
            tvTotalTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTotalTimeNet.setText(item.getTime_length());
            tvTotalTimeNet.setTextColor(Color.parseColor("#333333"));
        }
    }
}
