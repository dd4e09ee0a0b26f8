/*
 * Binds one list row per teacher activity metric, turning a TchMyMainActBean.Detail into an icon,
 * the teacher's own value, a comparison value and a rank. The IsCollege flag, set through
 * setCollege, picks college wording (学院) over subject wording (学科) for both the comparison value
 * and the rank label. Type 2 has its own icon, count wording and medal images. Every other type
 * shares one rank block and then picks its icon, wording and unit by type. Ranks 1 to 5 show a
 * medal above the rank label, larger ranks show the number in a separate text view, and the
 * divider is hidden on the last row.
 */
package com.zenreren.ai.mainframe.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.bean.TchMyMainActBean;
import com.zenreren.ai.mainframe.template.LCBaseAdapter;
import com.zenreren.ai.mainframe.template.LCSmartViewHolder;
import com.zenreren.ai.mainframe.utils.StringUtils;

public class TchMyMainActAdapter extends LCBaseAdapter {

    private boolean IsCourseClass = false;
    /**
     * Read on every bind, so a change only reaches rows bound after it; true selects college
     * labels (学院), false selects subject labels (学科).
     */
    private boolean IsCollege = false;

    public TchMyMainActAdapter() {
        // The row layout id is handed to LCBaseAdapter; every view id looked up in
        // onBindViewHolder is expected to exist in this layout.
        super(R.layout.stu_item_main_act_fragment);
    }


    public boolean isCollege() {
        return IsCollege;
    }

    public void setCollege(boolean college) {
        IsCollege = college;
    }

    public boolean isCourseClass() {
        return IsCourseClass;
    }

    public void setCourseClass(boolean courseClass) {
        IsCourseClass = courseClass;
    }

    @Override
    protected void onBindViewHolder(LCSmartViewHolder holder, Object data, int position) {
        // The cast assumes every item in the adapter's data is a TchMyMainActBean.Detail; any
        // other type throws ClassCastException.
        TchMyMainActBean.Detail detail = (TchMyMainActBean.Detail) data;

        ImageView ivLabel = (ImageView) holder.getView(R.id.iv_label_act);
        TextView tvMine = (TextView) holder.getView(R.id.tv_result_mine);
        TextView tvAveClass = (TextView) holder.getView(R.id.tv_result_ave_class);
        TextView tvRangeClass = (TextView) holder.getView(R.id.tv_result_range_class);
        TextView tvRangeLabelClass = (TextView) holder.getView(R.id.tv_result_range_label_class);
        View viewCutLine = holder.getView(R.id.view_cut_line);
        // The rank label text is set before the rank is examined, so rows with rank 1 to 5 show
        // their medal above this text rather than a number.
        if (isCollege()) {
            tvRangeLabelClass.setText("学院排名");
        } else {
            tvRangeLabelClass.setText("学科排名");
        }
        // Hidden by default and only made visible for ranks above 5, so a recycled row that once
        // showed a number does not keep it for a medal rank or rank 0.
        tvRangeClass.setVisibility(View.GONE);
        // Type 2 is handled on its own. It shows counts with no unit instead of averages, and it
        // uses the ai_range_mine_leave_stu_* medals rather than the ai_range_mine_stu_* ones used
        // for other types.
        if (2 == detail.getType()) {
            ivLabel.setImageResource(R.mipmap.ai_time_leave_stu);
            // The value goes through StringUtils.stripTrailingZeros before spanStr wraps the whole
            // label with the colour #000000, the same pattern every type below follows.
            tvMine.setText(StringUtils.spanStr("#000000", "我的次数：" + StringUtils.stripTrailingZeros(detail.getValue())));
            if (isCollege()) {
                // Type 2 compares against 学院次数 or 学科次数 (college or subject count) instead of an
                // average.
                tvAveClass.setText(StringUtils.spanStr("#000000", "学院次数：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
            } else {
                tvAveClass.setText(StringUtils.spanStr("#000000", "学科次数：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
            }
            // ranks 1-5 get a medal drawable, higher ranks are shown as a number
            if (1 == detail.getRank()) {
                // The medal is drawn above the label text. Compound drawables are not cleared on
                // the rank 0 or negative paths, so a recycled row can keep an old medal.
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_1, 0, 0);
            } else if (2 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_2, 0, 0);
            } else if (3 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_3, 0, 0);
            } else if (4 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_4, 0, 0);
            } else if (5 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_leave_stu_5, 0, 0);
            } else if (detail.getRank() > 5) {
                // Example: rank 7 sets the number text to "7" and makes it visible; concatenating
                // with the empty string turns the int into its decimal text.
                tvRangeClass.setText("" + detail.getRank());
                tvRangeClass.setVisibility(View.VISIBLE);
                if (isCollege()) {
                    tvRangeLabelClass.setText("学院排名");
                } else {
                    tvRangeLabelClass.setText("学科排名");
                }
                // Clears any medal that a recycled row kept from an earlier rank 1 to 5 item, so
                // only the number shows.
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // All types other than 2 share this rank block, and it runs before the type checks, so
            // the medal or number appears whichever type below matches.
            if (1 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_1, 0, 0);
            } else if (2 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_2, 0, 0);
            } else if (3 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_3, 0, 0);
            } else if (4 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_4, 0, 0);
            } else if (5 == detail.getRank()) {
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ai_range_mine_stu_5, 0, 0);
            } else if (detail.getRank() > 5) {
                tvRangeClass.setText("" + detail.getRank());
                tvRangeClass.setVisibility(View.VISIBLE);
                if (isCollege()) {
                    tvRangeLabelClass.setText("学院排名");
                } else {
                    tvRangeLabelClass.setText("学科排名");
                }
                tvRangeLabelClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Each remaining type sets the icon and both texts with its own unit: type 1 appends
            // %, types 3 and 4 append min/d, type 5 appends h/d, and types 6 to 9 have no unit.
            // Type 6 labels the teacher's value 我的次数 (my count), while types 1, 7, 8 and 9 use
            // 我的表现 (my performance).
            if (detail.getType() == 1) {
                //出勤率
                ivLabel.setImageResource(R.mipmap.ai_chuqinlv_stu);
                tvMine.setText(StringUtils.spanStr("#000000", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue()) + "%"));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "%"));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "%"));
                }

            } else if (detail.getType() == 3) {
                //网上工作时长
                ivLabel.setImageResource(R.mipmap.ai_time_work_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "min/d"));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "min/d"));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "min/d"));
                }
            } else if (detail.getType() == 4) {
                //备课时长
                ivLabel.setImageResource(R.mipmap.ai_beike_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "min/d"));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "min/d"));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "min/d"));
                }
            } else if (detail.getType() == 5) {
                //在校时长
                ivLabel.setImageResource(R.mipmap.ai_time_school_stu);
                tvMine.setText(StringUtils.spanStr("#000000", "我的时长：" + StringUtils.stripTrailingZeros(detail.getValue()) + "h/d"));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "h/d"));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade()) + "h/d"));
                }
            } else if (detail.getType() == 6) {
                //布置作业次数
                ivLabel.setImageResource(R.mipmap.ai_homework_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的次数：" + StringUtils.stripTrailingZeros(detail.getValue())));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                }
            } else if (detail.getType() == 7) {
                //发布资源次数
                ivLabel.setImageResource(R.mipmap.ai_upload_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue())));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                }

            } else if (detail.getType() == 8) {
                //发布课堂次数
                ivLabel.setImageResource(R.mipmap.ai_courses_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue())));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                }
            } else if (detail.getType() == 9) {
                //发布课堂扩展活动
                ivLabel.setImageResource(R.mipmap.ai_act_incourse_tch);
                tvMine.setText(StringUtils.spanStr("#000000", "我的表现：" + StringUtils.stripTrailingZeros(detail.getValue())));
                if (isCollege()) {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学院平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                } else {
                    tvAveClass.setText(StringUtils.spanStr("#000000", "学科平均：" + StringUtils.stripTrailingZeros(detail.getAvgGrade())));
                }
            }
        }


        // Hides the divider under the last row only; with 4 items, position 3 hides it and
        // positions 0 to 2 show it. Both branches set visibility because the row view may be
        // recycled from another position.
        if (position == getCount() - 1) {
            viewCutLine.setVisibility(View.GONE);
        } else {
            viewCutLine.setVisibility(View.VISIBLE);
        }

    }
}
