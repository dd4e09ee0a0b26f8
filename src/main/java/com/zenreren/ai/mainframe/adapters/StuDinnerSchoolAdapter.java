/*
 * Binds one StuDinnerItem to each row of the stu_item_school_time layout, showing its week label
 * and three time-slot values. Each bind sets the text and the color of all three value fields, so
 * a recycled row keeps nothing from the item it showed before.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuDinnerItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class StuDinnerSchoolAdapter extends LCBaseAdapter {

    public StuDinnerSchoolAdapter() {
        super(R.layout.stu_item_school_time);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuDinnerItem timeNetItem = (StuDinnerItem) item;
        TextView tv_week_time_net = (TextView) holder.getView(R.id.tv_week_time_net);
        TextView tv_task_time_net = (TextView) holder.getView(R.id.tv_task_time_net);
        TextView tv_learn_time_net = (TextView) holder.getView(R.id.tv_learn_time_net);
        TextView tv_total_time_net = (TextView) holder.getView(R.id.tv_total_time_net);
        tv_week_time_net.setText(timeNetItem.getWeek());
        // A type of zero or below marks the row as having no data, and the three slots show a grey
        // (#999999) "--". Any positive type shows the morning, afternoon and evening values in
        // dark text (#333333).
        if(timeNetItem.getType()<=0){
            tv_task_time_net.setText("--");
            tv_learn_time_net.setText("--");
            tv_total_time_net.setText("--");
            tv_task_time_net.setTextColor(Color.parseColor("#999999"));
            tv_learn_time_net.setTextColor(Color.parseColor("#999999"));
            tv_total_time_net.setTextColor(Color.parseColor("#999999"));
        }else{
            tv_task_time_net.setText(timeNetItem.getMorning());
            tv_learn_time_net.setText(timeNetItem.getAfternoon());
            tv_total_time_net.setText(timeNetItem.getEvening());
            tv_task_time_net.setTextColor(Color.parseColor("#333333"));
            tv_learn_time_net.setTextColor(Color.parseColor("#333333"));
            tv_total_time_net.setTextColor(Color.parseColor("#333333"));
        }
    }
}
