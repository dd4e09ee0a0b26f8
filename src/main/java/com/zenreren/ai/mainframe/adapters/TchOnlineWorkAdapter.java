/*
 * Binds one row per TchTimeWorkOnlieItem, showing its week label and its online working time in
 * minutes.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchTimeWorkOnlieItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class TchOnlineWorkAdapter extends LCBaseAdapter {
    public TchOnlineWorkAdapter() {
        super(R.layout.tch_item_online_work);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        TchTimeWorkOnlieItem entity=(TchTimeWorkOnlieItem)data;
        TextView tvWeek=(TextView) holder.getView(R.id.tv_week_time_net);
        TextView tvTimeOnline=(TextView) holder.getView(R.id.tv_time_work_online);

        tvWeek.setText(entity.getWeek());

        // An empty or null time shows a grey "--" (#999999). Otherwise the row reads 网上工作时长
        // (online working time), then the value and "min", in #333333. Colour is set on both paths
        // so a recycled row never keeps the other branch's colour.
        if(TextUtils.isEmpty(entity.getTime_onlie())){
            tvTimeOnline.setText("--");
            tvTimeOnline.setTextColor(Color.parseColor("#999999"));
        }else{
            tvTimeOnline.setText("网上工作时长："+entity.getTime_onlie()+"min");
            tvTimeOnline.setTextColor(Color.parseColor("#333333"));
        }
    }
}
