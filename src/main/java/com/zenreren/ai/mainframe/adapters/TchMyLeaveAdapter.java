/*
 * Binds one leave record per row from a TchMyLeaveBean.TchMyLeaveDetail: its date, date range and
 * description, each copied unchanged into its own text view.
 */
package com.zenreren.ai.mainframe.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMyLeaveBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;

public class TchMyLeaveAdapter extends LCBaseAdapter {


    public TchMyLeaveAdapter() {
        super(R.layout.stu_item_detail_leave);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object o, int i) {
        // Each item must be a TchMyLeaveBean.TchMyLeaveDetail, otherwise this cast throws
        // ClassCastException before any view is touched.
        TchMyLeaveBean.TchMyLeaveDetail detail=(TchMyLeaveBean.TchMyLeaveDetail) o;

        TextView tvLeaveDate=holder.getView(R.id.tv_leave_date);
        TextView tv_leave_time=holder.getView(R.id.tv_leave_time);
        TextView tv_leave_des=holder.getView(R.id.tv_leave_des);


        // Each field shows its value when non-empty and is cleared otherwise, so a recycled row
        // never keeps the text it showed before.
        if(!TextUtils.isEmpty(detail.getDate()))
        {
            tvLeaveDate.setText(detail.getDate());
        }
        else
        {
            tvLeaveDate.setText("");
        }

        if(!TextUtils.isEmpty(detail.getDateRange()))
        {
            tv_leave_time.setText( detail.getDateRange()  );
        }
        else
        {
            tv_leave_time.setText("");
        }

        if(!TextUtils.isEmpty(detail.getDescription()))
        {
            tv_leave_des.setText(detail.getDescription());
        }
        else
        {
            tv_leave_des.setText("");
        }


    }
}
