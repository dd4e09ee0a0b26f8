/*
 * Fills one row per TchDetailExceptionItem with the student's name, id, description and count. The
 * last cell is then styled by whether the status equals 1. LCBaseAdapter creates the holder and
 * hands each data object to onBindViewHolder.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchDetailExceptionItem;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class TchDetailAlertExceptionAdapter extends LCBaseAdapter {
    public TchDetailAlertExceptionAdapter() {
        super(R.layout.tch_item_title_detail_exception_act_tch);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        // Unchecked cast; items of any other type throw ClassCastException here.
        TchDetailExceptionItem detail = (TchDetailExceptionItem)data;
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvCodeStu = holder.getView(R.id.tv_code_stu);
        TextView tvDesException = holder.getView(R.id.tv_des_exception);
        TextView tvCount = holder.getView(R.id.tv_count);
        TextView tvRangeException = holder.getView(R.id.tv_range_exception);
        tvName.setText(detail.getStuName());
        tvCodeStu.setText(detail.getStuID());
        tvDesException.setText(detail.getDes_e());
        // Concatenation with an empty string makes the count text; an int alone would be taken as
        // a resource id.
        tvCount.setText("" + detail.getCount());

        // Both branches set text, size, colour and background, so a recycled row never carries the
        // other state's look. Any status other than 1, including 0, shows the action label over
        // the image background.
        if (detail.getStatus() == 1){
            tvRangeException.setText("已处理");
            tvRangeException.setTextSize(12);
            tvRangeException.setTextColor(Color.parseColor("#0f9bec"));
            tvRangeException.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            tvRangeException.setText("立即处理");
            tvRangeException.setTextSize(9);
            tvRangeException.setBackgroundResource(R.mipmap.ai_ic_hand_now);
            tvRangeException.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
