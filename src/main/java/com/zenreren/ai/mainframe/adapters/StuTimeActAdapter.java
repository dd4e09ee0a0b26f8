/*
 * Binds one week's activity-time row from a StuTimeActItem: a week label plus four time slots for
 * morning, am, pm and night. Each slot goes through its own identical block, which sets both text
 * and color, so a recycled row is fully overwritten.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuTimeActItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class StuTimeActAdapter extends LCBaseAdapter {

    public StuTimeActAdapter() {
        super(R.layout.stu_item_act_time);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuTimeActItem timeActItem = (StuTimeActItem) item;
        TextView tv_week_time_net = (TextView) holder.getView(R.id.tv_week_time_net);
        TextView tv_act_time_morning = (TextView) holder.getView(R.id.tv_act_time_morning);
        TextView tv_act_time_am = (TextView) holder.getView(R.id.tv_act_time_am);
        TextView tv_act_time_pm = (TextView) holder.getView(R.id.tv_act_time_pm);
        TextView tv_act_time_night = (TextView) holder.getView(R.id.tv_act_time_night);
        tv_week_time_net.setText(timeActItem.getWeek());
        // A slot shows its value with a "min" suffix in dark text only when the string is
        // non-empty and not exactly "0". For example, "25" shows "25min", while null, "" and "0"
        // all show a grey "--".
        if (!TextUtils.isEmpty(timeActItem.getTime_morning()) && !"0".equals(timeActItem.getTime_morning())) {
            tv_act_time_morning.setText(timeActItem.getTime_morning() + "min");
            tv_act_time_morning.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_act_time_morning.setText("--");
            tv_act_time_morning.setTextColor(Color.parseColor("#999999"));
        }

        if (!TextUtils.isEmpty(timeActItem.getTime_am()) && !"0".equals(timeActItem.getTime_am())) {
            tv_act_time_am.setText(timeActItem.getTime_am() + "min");
            tv_act_time_am.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_act_time_am.setText("--");
            tv_act_time_am.setTextColor(Color.parseColor("#999999"));
        }

        if (!TextUtils.isEmpty(timeActItem.getTime_pm())  && !"0".equals(timeActItem.getTime_pm()) ) {
            tv_act_time_pm.setText(timeActItem.getTime_pm() + "min");
            tv_act_time_pm.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_act_time_pm.setText("--");
            tv_act_time_pm.setTextColor(Color.parseColor("#999999"));
        }

        if (!TextUtils.isEmpty(timeActItem.getTime_night()) && !"0".equals(timeActItem.getTime_night())) {
            tv_act_time_night.setText(timeActItem.getTime_night() + "min");
            tv_act_time_night.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_act_time_night.setText("--");
            tv_act_time_night.setTextColor(Color.parseColor("#999999"));
        }

    }
}
