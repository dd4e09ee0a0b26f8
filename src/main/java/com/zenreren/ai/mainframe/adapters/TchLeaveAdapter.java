/*
 * Binds StuMainActBean.Detail rows into the same attendance-rate layout as TchAttendanceAdapter
 * and fills it the same way. Each row shows the name, the id in a fixed colour, the value with
 * trailing zeros stripped, and the rank.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchLeaveAdapter extends LCBaseAdapter {
    public TchLeaveAdapter() {
        super(R.layout.tch_item_rate_attendence);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        // Unchecked cast; items of any other type throw ClassCastException.
        StuMainActBean.Detail detail = (StuMainActBean.Detail)data;
        TextView tvCountTotal = holder.getView(R.id.tv_count_total);
        TextView tvCountAdd = holder.getView(R.id.tv_count_add);
        TextView tvCountWait = holder.getView(R.id.tv_count_wait);
        TextView tvRangeException = holder.getView(R.id.tv_range_exception);

        tvCountTotal.setText(detail.getStudentName());
        tvCountAdd.setText(detail.getStudentId());
        tvCountAdd.setTextColor(Color.parseColor("#999999"));
        tvCountWait.setText(StringUtils.stripTrailingZeros(detail.getValue()));
        // Appending an empty string makes the rank text rather than a resource id for setText.
        tvRangeException.setText(detail.getRank()+"");
    }
}
