/*
 * Binds one student detail per row into the attendance-rate layout through LCBaseAdapter, which
 * supplies the holder and the row object. Each row shows the name, the id in a fixed colour, the
 * value after StringUtils.stripTrailingZeros, and the rank.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchAttendanceAdapter extends LCBaseAdapter {
    public TchAttendanceAdapter() {
        super(R.layout.tch_item_rate_attendence);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        // The cast is unchecked, so this adapter must be given only StuMainActBean.Detail items;
        // any other type throws ClassCastException.
        StuMainActBean.Detail detail = (StuMainActBean.Detail)data;
        TextView tvCountTotal = holder.getView(R.id.tv_count_total);
        TextView tvCountAdd = holder.getView(R.id.tv_count_add);
        TextView tvCountWait = holder.getView(R.id.tv_count_wait);
        TextView tvRangeException = holder.getView(R.id.tv_range_exception);

        tvCountTotal.setText(detail.getStudentName());
        tvCountAdd.setText(detail.getStudentId());
        tvCountAdd.setTextColor(Color.parseColor("#999999"));
        tvCountWait.setText(StringUtils.stripTrailingZeros(detail.getValue()));
        // Appending an empty string turns the rank into text, since an int passed to setText would
        // be read as a string resource id.
        tvRangeException.setText(detail.getRank()+"");


    }
}
