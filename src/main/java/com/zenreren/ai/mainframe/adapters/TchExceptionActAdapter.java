/*
 * Binds one warning summary per row: total, new, unsolved and solved counts, a rank, and an icon
 * chosen by warning type. LCBaseAdapter supplies the holder and passes each
 * TchMainExceptionBean.TchWarningDetail to onBindViewHolder.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMainExceptionBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class TchExceptionActAdapter extends LCBaseAdapter {
    public TchExceptionActAdapter() {
        super(R.layout.tch_item_exception_alert);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        // Unchecked cast; items of any other type throw ClassCastException.
        TchMainExceptionBean.TchWarningDetail detail = (TchMainExceptionBean.TchWarningDetail)data;
            ImageView typeIcon = holder.getView(R.id.iv_type_exception);
            TextView tvCountTotal = holder.getView(R.id.tv_count_total);
            TextView tvCountAdd = holder.getView(R.id.tv_count_add);
            TextView tvCountWait = holder.getView(R.id.tv_count_wait);
            TextView tvRangeExecption = holder.getView(R.id.tv_range_exception);
            TextView tvRangeRank = holder.getView(R.id.tv_range_rank);

            // Each count is turned into a string by appending an empty string, so setText shows it
            // as text rather than looking it up as a resource id.
            tvCountTotal.setText(detail.getAllCount()+"");
            tvCountAdd.setText(detail.getNewCount()+"");
            // Zero and nonzero new counts get different fixed colours. Because both branches set a
            // colour, a recycled row never keeps the other one.
            if (detail.getNewCount() == 0){
                tvCountAdd.setTextColor(Color.parseColor("#999999"));
            } else {
                tvCountAdd.setTextColor(Color.parseColor("#333333"));
            }

            tvCountWait.setText(detail.getUnsolved()+"");
            tvRangeExecption.setText(detail.getSolved()+"");
            tvRangeRank.setText(detail.getRank()+"");

            // Types 1 to 8 each pick an icon. Any other type sets nothing, so the ImageView keeps
            // the icon from its previous row or the layout default.
            if (detail.getWarningType() == 1){
                typeIcon.setImageResource(R.mipmap.ai_chuqinlv_e_stu);
            } else if (detail.getWarningType() == 2){
                typeIcon.setImageResource(R.mipmap.ai_time_leave_e_stu);

            } else if (detail.getWarningType() == 3){

                typeIcon.setImageResource(R.mipmap.ai_tiyuhuodong_e_stu);
            } else if (detail.getWarningType() == 5){
                typeIcon.setImageResource(R.mipmap.ai_time_net_e_stu);
            } else if (detail.getWarningType() == 6){
                typeIcon.setImageResource(R.mipmap.ai_time_school_e_stu);

            } else if (detail.getWarningType() == 4){
                typeIcon.setImageResource(R.mipmap.ai_zuoyewanchenglv_e_stu);

            } else if (detail.getWarningType() == 7){
                typeIcon.setImageResource(R.mipmap.ai_back_late_e_stu);

            } else if (detail.getWarningType() == 8){
                typeIcon.setImageResource(R.mipmap.ai_canteen_e_stu);

            }


    }
}
