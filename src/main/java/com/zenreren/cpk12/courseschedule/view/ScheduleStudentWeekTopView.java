/*
 * Shows the header above one weekday column, with a day-of-month line on top and a weekday label
 * below. It switches to a highlighted background and colors when the column is selected.
 */
package com.zenreren.cpk12.courseschedule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.courseschedule.R;

/**
 * description：课程表中，周几上面显示的内容（日期）
 */
public class ScheduleStudentWeekTopView extends LinearLayout {

    private LinearLayout ll_week_top;
    private TextView tv_top, tv_bottom;

    public ScheduleStudentWeekTopView(Context context) {
        this(context, null);
    }

    public ScheduleStudentWeekTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.cptimetable_view_schedule_student_week_top_view, this);

        ll_week_top = view.findViewById(R.id.ll_week_top);
        tv_top = view.findViewById(R.id.tv_top);
        tv_bottom = view.findViewById(R.id.tv_bottom);
    }


    /**
     * 设置周几文字，为空时不设置
     *
     * @param weekNum  第几周
     * @param isSelect 是否为选中状态
     */
    public void setWeekNum(String weekNum, boolean isSelect) {
        // A null or empty label is ignored, so the previous text stays; isSelect is not used here.
        if (tv_bottom != null && !TextUtils.isEmpty(weekNum)) {
            tv_bottom.setText(weekNum);
        }
    }

    /**
     * 设置日期，只处理1-31
     *
     * @param day      第几天
     * @param isSelect 是否为选中状态
     */
    public void setDayNum(int day, boolean isSelect) {
        // Days outside 1 to 31 are skipped; for example 5 shows as 5 followed by the day suffix,
        // while 0 or 32 leaves the old text.
        if (tv_top != null && day > 0 && day <= 31) {
            tv_top.setText(day + "日");
        }
    }

    /**
     * @param mContext 上下文
     * @param isSelect 是否为选中状态
     */
    public void setBg(Context mContext, boolean isSelect) {
        // Only the selected case changes anything; passing false does not restore the unselected
        // background or colors, so a reused view keeps its highlight.
        if (isSelect) {
            /*选中，白色背景加选中字体颜色*/
            ll_week_top.setBackgroundResource(R.drawable.cptimetable_shape_rect_white);
            tv_bottom.setTextColor(ResourceUtil.getColor(mContext, R.color.cptimetable_top_week_select_color));
            tv_top.setTextColor(ResourceUtil.getColor(mContext, R.color.cptimetable_top_week_select_color));
        }
    }
}
