/*
 * Binds one row of a list of student statistics, each a StuMainActBean.Detail, into the
 * stu_item_main_act_fragment layout. The detail's type picks the icon and the wording and unit of
 * two value lines. Its rank picks how the class rank is shown: ranks 1 to 5 become a drawable
 * above the rank label, and larger ranks become a visible number. Type 2 uses its own icons and
 * rank drawables. The other types share one rank set and differ only in icon and suffix. The
 * divider is hidden on the last position, found through getCount.
 */
package com.zenreren.ai.mainframe.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class StuActMainAdapter extends LCBaseAdapter {

    public StuActMainAdapter() {
        super(R.layout.stu_item_main_act_fragment);
    }


    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object item, int position) {
        // The cast assumes the adapter's data holds only StuMainActBean.Detail items; any other
        // item type throws ClassCastException here.
        StuMainActBean.Detail detail = (StuMainActBean.Detail) item;
        ImageView ivLabel = (ImageView) holder.getView(R.id.iv_label_act);
        TextView tvMine = (TextView) holder.getView(R.id.tv_result_mine);
        TextView tvAveClass = (TextView) holder.getView(R.id.tv_result_ave_class);
        TextView tvRangeClass = (TextView) holder.getView(R.id.tv_result_range_class);
        TextView tvLabelRangeClass = (TextView) holder.getView(R.id.tv_result_range_label_class);
        View viewCutLine = (View) holder.getView(R.id.view_cut_line);
        // The label text and the hidden rank number are reset at the start of every bind. A
        // recycled view may still show the number from a row ranked above 5, and only the above-5
        // branches turn the number back on.
        tvLabelRangeClass.setText("班级排名");
        tvRangeClass.setVisibility(View.GONE);
        // Type 2 is handled apart from the rest, with leave-specific rank drawables and count
        // wording on both lines. It never reaches the shared rank chain in the else branch.
        if (2 == detail.getType()) {
            ivLabel.setImageResource(R.mipmap.ai_time_leave_stu);
            // Values go through stripTrailingZeros before the label is prepended, and the text is
            // wrapped by StringUtils.spanStr with the colour #333333. No unit suffix is added for
            // this type.
            tvMine.setText(StringUtils.spanStr("#333333", "我的次数：" + StringUtils.stripTrailingZeros(detail.getValue())));
            tvAveClass.setText(StringUtils.spanStr("#333333", "班级次数：" + StringUtils.stripTrailingZeros(detail.getAvgClass())));
            // Ranks 1 to 5 each put their own drawable in the top slot of the label, and the zeros
            // leave the other three slots empty. For example, rank 3 gives
            // ai_range_mine_leave_stu_3.
            if (1 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_1, 0, 0);
            } else if (2 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_2, 0, 0);
            } else if (3 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_3, 0, 0);
            } else if (4 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_4, 0, 0);
            } else if (5 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_5, 0, 0);
            } else if (detail.getRank() > 5) {
                tvRangeClass.setVisibility(View.VISIBLE);
                tvRangeClass.setText(detail.getRank() + "");
                tvLabelRangeClass.setText("班级排名");
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            // All other types style the rank first, with the ai_range_mine_stu set. They follow
            // the same rules as type 2: drawables for 1 to 5 and a number above 5.
            if (1 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_1, 0, 0);
            } else if (2 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_2, 0, 0);
            } else if (3 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_3, 0, 0);
            } else if (4 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_4, 0, 0);
            } else if (5 == detail.getRank()) {
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_5, 0, 0);
            } else if (detail.getRank() > 5) {
                tvRangeClass.setVisibility(View.VISIBLE);
                tvRangeClass.setText(detail.getRank() + "");
                tvLabelRangeClass.setText("班级排名");
                tvLabelRangeClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Only the icon and the suffix vary here. Types 1 and 4 append "%", types 3 and 5
            // "min/d", and type 6 "h/d". Types 8 and 9 append nothing and use count wording on the
            // first line.
            if (detail.getType() == 1) {
                ivLabel.setImageResource(R.mipmap.ai_chuqinlv_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue()) + "%"));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass()) + "%"));
            } else if (detail.getType() == 3) {
                ivLabel.setImageResource(R.mipmap.ai_tiyuhuodong_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "min/d"));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass()) + "min/d"));
            } else if (detail.getType() == 4) {
                ivLabel.setImageResource(R.mipmap.ai_zuoyewanchenglv_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue()) + "%"));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass()) + "%"));
            } else if (detail.getType() == 5) {
                ivLabel.setImageResource(R.mipmap.ai_time_net_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "min/d"));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass()) + "min/d"));
            } else if (detail.getType() == 6) {
                ivLabel.setImageResource(R.mipmap.ai_time_school_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "h/d"));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass()) + "h/d"));
            } else if (detail.getType() == 8) {
                ivLabel.setImageResource(R.mipmap.ai_count_canteen_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的次数：" + StringUtils.stripTrailingZeros(detail.getValue())));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass())));
            } else if (detail.getType() == 9) {
                ivLabel.setImageResource(R.mipmap.ai_count_note_stu);
                tvMine.setText(StringUtils.spanStr("#333333", "我的次数：" + StringUtils.stripTrailingZeros(detail.getValue())));
                tvAveClass.setText(StringUtils.spanStr("#333333", "班级平均：" + StringUtils.stripTrailingZeros(detail.getAvgClass())));
            }
        }
        // Both branches are needed because a view recycled from the last position would otherwise
        // keep its divider hidden. With 4 items, position 3 hides the line and positions 0 to 2
        // show it.
        if (position == getCount() - 1) {
            viewCutLine.setVisibility(View.GONE);
        } else {
            viewCutLine.setVisibility(View.VISIBLE);
        }
    }
}
