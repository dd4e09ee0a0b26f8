/*
 * Teacher menu for adjusting the timetable: six rows, each of which opens its own adjustment
 * screen. onCreate sets the layout, then the title, then binds the rows. initView must follow
 * setContentView, because findViewById searches the inflated layout. The activity itself is the
 * click listener for all six rows, and onClick picks the target screen by view id.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AddTmpCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustStopClassActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangePeopleActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeRoomActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.adjust.AdjustmentChangeTimeActivity;

/**
 * 调整课表-主页面
 */


public class AdjustmentClassScheduleActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mLlAdjustIcAddCourse;

    private RelativeLayout mLlAdjustChangePeople;
    private RelativeLayout mLlAdjustChangeCourse;
    private RelativeLayout mLlAdjustIcChangeTime;
    private RelativeLayout mLlAdjustIcChangeRoom;
    private RelativeLayout mLlAdjustIcStopClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_adjustment_class_schedule);
        initToolView();
        initView();
    }

    private void initToolView() {
        setCenterTitle("调整课表");
    }

    /**
     * Each cast to RelativeLayout expects the layout to declare these ids as RelativeLayouts. A
     * missing id returns null and fails at setOnClickListener.
     */
    private void initView() {
        mLlAdjustIcAddCourse = (RelativeLayout) findViewById(R.id.ll_adjust_ic_add_course);
        mLlAdjustChangePeople = (RelativeLayout) findViewById(R.id.ll_adjust_change_people);
        mLlAdjustChangeCourse = (RelativeLayout) findViewById(R.id.ll_adjust_change_course);
        mLlAdjustIcChangeTime = (RelativeLayout) findViewById(R.id.ll_adjust_ic_change_time);
        mLlAdjustIcChangeRoom = (RelativeLayout)findViewById(R.id.ll_adjust_ic_change_room);
        mLlAdjustIcStopClass = (RelativeLayout) findViewById(R.id.ll_adjust_ic_stop_class);
        mLlAdjustIcAddCourse.setOnClickListener(this);
        mLlAdjustChangePeople.setOnClickListener(this);
        mLlAdjustChangeCourse.setOnClickListener(this);
        mLlAdjustIcChangeTime.setOnClickListener(this);
        mLlAdjustIcChangeRoom.setOnClickListener(this);
        mLlAdjustIcStopClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_adjust_ic_add_course) {//临时新增课
            startActivity(new Intent(this, AddTmpCourseActivity.class));
        } else if (v.getId() == R.id.ll_adjust_change_people) {//调代课
            startActivity(new Intent(this, AdjustmentChangeCourseActivity.class));
        } else if (v.getId() == R.id.ll_adjust_change_course) {//调班级
            startActivity(new Intent(this, AdjustmentChangePeopleActivity.class));
        } else if (v.getId() == R.id.ll_adjust_ic_change_time) { //调时间
            startActivity(new Intent(this, AdjustmentChangeTimeActivity.class));
        } else if (v.getId() == R.id.ll_adjust_ic_change_room) {//调教室
            startActivity(new Intent(this, AdjustmentChangeRoomActivity.class));
        } else if (v.getId() == R.id.ll_adjust_ic_stop_class) {//停课
            startActivity(new Intent(this, AdjustStopClassActivity.class));
        }
    }
}
