/*
 * Binds one row of a student's online-time table: the week name plus three time strings read from
 * StuTimeActItem. An empty, null or "0" value is shown as a gray -- placeholder, and any other
 * value is shown as-is in dark text. Each column is handled on its own, and its color is set in
 * both branches, so a row bound again never keeps an earlier color.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuTimeActItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

/**
 * 学生上网时间
 */

public class StuTimeNetAdapter extends LCBaseAdapter {

    /**
     * Passes only the row layout to the base adapter. No context is kept, because the colors are
     * parsed from hex strings.
     */
    public StuTimeNetAdapter() {
        super(R.layout.stu_item_net_time);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int position) {
        StuTimeActItem item = (StuTimeActItem) o;
        TextView tvWeekTimeNet = (TextView) holder.getView(R.id.tv_week_time_net);
        TextView tvTaskTimeNet = (TextView) holder.getView(R.id.tv_task_time_net);
        TextView tvLearnTimeNet = (TextView) holder.getView(R.id.tv_learn_time_net);
        TextView tvTotalTimeNet = (TextView) holder.getView(R.id.tv_total_time_net);

        tvWeekTimeNet.setText(item.getWeek());

        // The morning value fills the view named task. For example, "0" or "" gives -- in #999999,
        // while "45" is shown as 45 in #333333.
        if (TextUtils.isEmpty(item.getTime_morning()) || "0".equals(item.getTime_morning())) {
            tvTaskTimeNet.setText("--");
            tvTaskTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTaskTimeNet.setText(item.getTime_morning());
            tvTaskTimeNet.setTextColor(Color.parseColor("#333333"));
        }

        // The am value goes to the view named learn and follows the same empty-or-zero rule.
        if (TextUtils.isEmpty(item.getTime_am()) || "0".equals(item.getTime_am())) {
            tvLearnTimeNet.setText("--");
            tvLearnTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvLearnTimeNet.setText(item.getTime_am());
            tvLearnTimeNet.setTextColor(Color.parseColor("#333333"));
        }

        // The pm value goes to the view named total. Only the exact string "0" counts as zero, so
        // "00" or "0.0" is displayed as it is.
        if (TextUtils.isEmpty(item.getTime_pm()) || "0".equals(item.getTime_pm())) {
            tvTotalTimeNet.setText("--");
            tvTotalTimeNet.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTotalTimeNet.setText(item.getTime_pm());
            tvTotalTimeNet.setTextColor(Color.parseColor("#333333"));
        }
    }
}
