/*
 * Fills a leave-record row in the stu_item_detail_leave layout from a StuLeaveBean.StuLeaveDetail:
 * the date, the date range, the description and the user name, each copied into its own TextView.
 * The item passed in by the base adapter must be a StuLeaveDetail, or the cast throws
 * ClassCastException.
 */
package com.zenreren.ai.mainframe.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuLeaveBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class StuLeaveAdapter extends LCBaseAdapter {

    public StuLeaveAdapter() {
        super(R.layout.stu_item_detail_leave);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        StuLeaveBean.StuLeaveDetail leaveDetail = (StuLeaveBean.StuLeaveDetail) item;
        // All four views are fetched from the holder by id, so the layout given to the constructor
        // must contain each of them.
        TextView tv_leave_date = (TextView) holder.getView(R.id.tv_leave_date);
        TextView tv_leave_time = (TextView) holder.getView(R.id.tv_leave_time);
        TextView tv_leave_des = (TextView) holder.getView(R.id.tv_leave_des);
        TextView tv_leave_custom_name = (TextView) holder.getView(R.id.tv_leave_person);
        // Each field shows its value when non-empty and is cleared otherwise, so a recycled row
        // does not keep the previous item's text for any empty field.
        if(!TextUtils.isEmpty(leaveDetail.getDate())){
            tv_leave_date.setText(leaveDetail.getDate());
        } else {
            tv_leave_date.setText("");
        }

        if(!TextUtils.isEmpty(leaveDetail.getDateRange())){
            tv_leave_time.setText(leaveDetail.getDateRange());
        } else {
            tv_leave_time.setText("");
        }

        if(!TextUtils.isEmpty(leaveDetail.getDescription())){
            tv_leave_des.setText(leaveDetail.getDescription());
        } else {
            tv_leave_des.setText("");
        }

        if(!TextUtils.isEmpty(leaveDetail.getUserName())){
            tv_leave_custom_name.setText(leaveDetail.getUserName());
        } else {
            tv_leave_custom_name.setText("");
        }
    }
}
