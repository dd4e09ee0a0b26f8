/*
 * Binds one student row per StuMainActBean.Detail, showing the name, the student id in grey, an
 * average value, a total time and the rank as plain text.
 */
package com.zenreren.ai.mainframe.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchTimeActAdapter extends LCBaseAdapter {
    public TchTimeActAdapter() {
        super(R.layout.tch_item_time_act);
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        StuMainActBean.Detail detail=(StuMainActBean.Detail)data;
        TextView tvName=(TextView) holder.getView(R.id.tv_name_stu);
        TextView tvCode=(TextView) holder.getView(R.id.tv_code_stu);
        TextView tvTimeAve=(TextView) holder.getView(R.id.tv_time_ave_stu);
        TextView tvTimeTotal=(TextView) holder.getView(R.id.tv_time_total_stu);
        TextView tvRangeException=(TextView) holder.getView(R.id.tv_range_exception);

        tvName.setText(detail.getStudentName());
        tvCode.setText(detail.getStudentId());
        tvCode.setTextColor(Color.parseColor("#999999"));
        // Only the average passes through StringUtils.stripTrailingZeros; the total from
        // getTimeLengthTotal is shown unchanged.
        tvTimeAve.setText(StringUtils.stripTrailingZeros(detail.getValue()));
        tvTimeTotal.setText(detail.getTimeLengthTotal());
        // The int rank becomes text through concatenation with the empty string, so rank 12 shows
        // "12". No medal or threshold logic applies here, unlike TchMyMainActAdapter.
        tvRangeException.setText("" + detail.getRank());

    }
}
