/*
 * Renders one timetable cell: the course name sits inside a layout whose background and text color
 * show the lesson state. Callers set the text with setContent. They set the look with setBg, which
 * parses a string status code and a string change flag.
 */
package com.zenreren.cpk12.courseschedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.courseschedule.R;

/**
 * description：单元格内容
 */
public class ScheduleCellView extends LinearLayout {

    private LinearLayout llCellContent;
    private TextView tvCourseName;

    public ScheduleCellView(Context context) {
        this(context, null);
    }

    public ScheduleCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the cell layout into this view, so both lookups below search the inflated
        // content.
        View it = View.inflate(context, R.layout.cptimetable_item_teacher_schedule_cell_content,
                this);
        tvCourseName = it.findViewById(R.id.tvTeacherScheduleCellCourseName);
        llCellContent = it.findViewById(R.id.llTeacherScheduleCellContent);
    }

    public void setContent(String content) {
        if (tvCourseName != null) tvCourseName.setText(content);
    }

    /**
     * Does not set the text; content is only searched for the walking-class marker, so it must be
     * non-null when status is 3.
     */
    public void setBg(String content, String no, String change, String moveTo) {

        if (llCellContent == null) {
            return;
        }
        // Any status outside 1 to 3 falls through every branch and leaves the previous background
        // and text color in place.
        int status = StringUtils.safeStringToInt(no);
        int changed = StringUtils.safeStringToInt(change);

        /*5种状态：已下课(status == 1)|正上课(status == 2)|
        未上课调代课(特殊状态1，status==3,changed==1)
        未上课未调代课(特殊状态2，status==3,changed==0)
        走班课程(特殊状态3，status==3,content包含:走班课程)*/
        if (status == 1) {
            /*已下课*/
            llCellContent.setBackgroundResource(R.drawable.cptimetable_status_end);
            tvCourseName.setTextColor(getResources().getColor(R.color.cptimetable_stauts_no_start_text_color));
        } else if (status == 2) {
            /*正上课*/
            llCellContent.setBackgroundResource(R.drawable.cptimetable_statue_ongoing);
            tvCourseName.setTextColor(getResources().getColor(R.color.cptimetable_stauts_start_text_color));
        } else if (status == 3) {
            // All three status-3 cases use the started text color, and the walking-class check
            // wins over the change flag.
            tvCourseName.setTextColor(getResources().getColor(R.color.cptimetable_stauts_start_text_color));
            if (content.contains("走班课程")) {
                /*走班课程*/
                llCellContent.setBackgroundResource(R.drawable.cptimetable_status_go_class);
                tvCourseName.setTextColor(getResources().getColor(R.color.cptimetable_stauts_start_text_color));
            } else {
                // Only a change value of exactly 1 selects the changed background; 0 or any other
                // value gets the not-started one.
                if (changed == 1) {
                    /*未上课，调代课*/
                    llCellContent.setBackgroundResource(R.drawable.cptimetable_status_have_change);

                } else {
                    /*未上课，未调代课*/
                    llCellContent.setBackgroundResource(R.drawable.cptimetable_status_no_start);
                }
            }
        }
    }
}
