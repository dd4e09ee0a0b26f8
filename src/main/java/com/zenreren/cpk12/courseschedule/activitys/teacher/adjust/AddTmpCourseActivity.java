/*
 * Collects the four inputs for a one-off lesson (subject, class, time slot and classroom) and
 * submits them as one request to add a temporary schedule entry. Subjects come from a server call
 * and are shown in a single-choice picker. The class and the room come back from other screens
 * through onActivityResult, and the time comes from a three-level picker supplied by the
 * presenter. The choices depend on one another: picking a subject clears class, time and room; the
 * class screen needs a subject; and the room screen needs both subject and time, because it is
 * sent the date and class hour. On success it posts a refresh event on the event bus and closes.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AvailableClassRoomActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.GradeAndClassActivity;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.SelectTimeBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SubjectBean;
import com.zenreren.cpk12.courseschedule.presenter.AddTmpCoursePresenter;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 教师添加临时课程
 */
public class AddTmpCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the class-selection result apart from the
     * classroom result, since both screens are started for a result from here.
     */
    private static final int REQUEST_CODE_SELECT_CLASS = 0X11;
    private static final int REQUEST_CODE_CLASS_ROOM = 0X22;
    private RelativeLayout mRlSelectCourse;
    private TextView mTvSelectCourse;
    private RelativeLayout mRlSelectGrade;
    private TextView mTvSelectGrade;
    private RelativeLayout mRlSelectTime;
    private TextView mTvSelectTime;
    private RelativeLayout mRlSelectRoom;
    private TextView mTvSelectRoom;
    private AddTmpCoursePresenter mPresenter;
    /**
     * Subject chosen in the picker, null until one is picked; its ID is sent to both the class
     * screen and the room screen.
     */
    private SubjectBean mCurrrentSubject;
    /**
     * Time slot built in selectTime; null means no time has been chosen, and it is set back to
     * null whenever the subject changes.
     */
    private SelectTimeBean mSelectTimeBean;
    /**
     * Class and room IDs returned by the child screens; an empty string means nothing is chosen,
     * which is what the TextUtils.isEmpty checks in submitAddTmpCourse and showCourses rely on.
     */
    private String mSelectClassId;
    private String mSelectRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_add_tmp_course);
        initToolView();
        initView();
    }

    private void initView() {
        mRlSelectCourse = findViewById(R.id.rl_select_course);
        mTvSelectCourse = findViewById(R.id.tv_select_course);
        mRlSelectGrade = findViewById(R.id.rl_select_grade);
        mTvSelectGrade = findViewById(R.id.tv_select_grade);
        mRlSelectTime = findViewById(R.id.rl_select_time);
        mTvSelectTime = findViewById(R.id.tv_select_time);
        mRlSelectRoom = findViewById(R.id.rl_select_room);
        mTvSelectRoom = findViewById(R.id.tv_select_room);

        mRlSelectCourse.setOnClickListener(this);
        mRlSelectGrade.setOnClickListener(this);
        mRlSelectTime.setOnClickListener(this);
        mRlSelectRoom.setOnClickListener(this);

        mPresenter = new AddTmpCoursePresenter(this);
    }

    private void initToolView() {
        setCenterTitle("添加临时课程");
        // The right toolbar button is the only path in this screen to submitAddTmpCourse.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddTmpCourse();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void submitAddTmpCourse() {
        // Checks run in the same order as the form rows and each one returns early, so a single
        // tap reports only the first missing field.
        if (mCurrrentSubject == null) {
            ToastUtil.toast(this, "上课课程不能为空!");
            return;
        }
        if (TextUtils.isEmpty(mSelectClassId)) {
            ToastUtil.toast(this, "上课班级不能为空!");
            return;
        }
        if (mSelectTimeBean == null) {
            ToastUtil.toast(this, "上课时间不能为空!");
            return;
        }
        if (TextUtils.isEmpty(mSelectRoomId)) {
            ToastUtil.toast(this, "上课节教室不能为空!");
            return;
        }
        // TeacherID is filled with the signed-in user's own ID, the same value as UserID; week,
        // day and class hour all come from the one SelectTimeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", CurrentUser.UserID);
        map.put("UserType", CurrentUser.UserType);
        map.put("SchoolID", CurrentUser.SchoolID);
        map.put("SubjectID", mCurrrentSubject.getSubjectID());
        map.put("WeekNO", mSelectTimeBean.getWeekNo());
        map.put("WeeDay", mSelectTimeBean.getWeeDay());
        map.put("ClassHourNO", mSelectTimeBean.getClassHourNO());
        map.put("TeacherID", CurrentUser.UserID);
        map.put("ClassID", mSelectClassId);
        map.put("ClassRoomID", mSelectRoomId);
        RequestBody params = NetParamsUtils.buildRequestBody(map);

        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.addTempSchedule(params)
                .subscribe(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        ToastUtil.toast(AddTmpCourseActivity.this, "添加临时课程成功!");
                        // Posts event code 5 with "refresh_schedule" on the event bus before
                        // closing, the same message the stop-class screen posts after a success.
                        EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(AddTmpCourseActivity.this, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_select_course) {
            selectCourse();
        } else if (id == R.id.rl_select_grade) {
            selectGrade();
        } else if (id == R.id.rl_select_time) {
            selectTime();
        } else if (id == R.id.rl_select_room) {
            selectRoom();
        }
    }

    private void selectRoom() {
        // Finding a room needs the subject ID plus the slot's date and class hour, so both the
        // subject and the time must be chosen first.
        if (mCurrrentSubject == null || TextUtils.isEmpty(mCurrrentSubject.getSubjectID())) {
            ToastUtil.toast(this, "请先选择上课课程!");
            return;
        }
        if (mSelectTimeBean == null) {
            ToastUtil.toast(this, "请先选择上课时间");
            return;
        }
        Intent intent = new Intent(this, AvailableClassRoomActivity.class);
        intent.putExtra("key_class_date", mSelectTimeBean.getClassDate());
        // The class hour is sent as a string extra, so hour 3 is sent as "3".
        intent.putExtra("key_class_hour_no", "" + mSelectTimeBean.getClassHourNO());
        intent.putExtra("key_schedule_id", mCurrrentSubject.getSubjectID());
        intent.putExtra("key_source_type", 3);
        startActivityForResult(intent, REQUEST_CODE_CLASS_ROOM);
    }

    private void selectTime() {
        // The address picker is reused for time: the province level is the week, the city level
        // the day, and the county level the class hour.
        mPresenter.selectTime(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The display label joins the three level names with spaces.
                String timeArea = province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName();
                mTvSelectTime.setText(timeArea);
                mSelectTimeBean = new SelectTimeBean();
                // Area IDs are parsed with safeStringToInt. The weekday number is derived from the
                // city's display name through DateUtils, and the city's ID is kept as the class
                // date string that selectRoom passes on.
                mSelectTimeBean.setWeekNo(StringUtils.safeStringToInt(province.getAreaId()));
                mSelectTimeBean.setClassHourNO(StringUtils.safeStringToInt(county.getAreaId()));
                mSelectTimeBean.setWeeDay(StringUtils.safeStringToInt(DateUtils.fromartString2DayNo(city.getAreaName())));
                mSelectTimeBean.setClassDate(city.getAreaId());
            }
        });
    }

    private void selectGrade() {
        //跳转到选择班级页面
        if (mCurrrentSubject == null) {
            // Only a non-null subject is required here; selectRoom also requires the subject ID to
            // be non-empty.
            ToastUtil.toast(mContext, "请先选择学科!");
            return;
        }
        Intent intent = new Intent(mContext, GradeAndClassActivity.class);
        intent.putExtra("subject_id", mCurrrentSubject.getSubjectID());
        startActivityForResult(intent, REQUEST_CODE_SELECT_CLASS);
    }

    @SuppressLint("CheckResult")
    private void selectCourse() {
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.getSubjectInfoByUserID(CurrentUser.UserID, Schedule.SchoolID)
                .subscribe(new BaseObserver<BaseResult<List<SubjectBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<SubjectBean>> data) {
                        // getData() may be null or empty, and showCourses answers both cases with
                        // a toast instead of a picker.
                        showCourses(data.getData());
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toast(message);
                    }
                });
    }

    private void showCourses(final List<SubjectBean> data) {
        if (data == null || data.size() <= 0) {
            ToastUtil.toast("暂无可选课程!");
            return;
        }
        List<String> options = new ArrayList<>();
        for (SubjectBean item : data) {
            options.add(item.getSubjectName());
        }
        // The picker opens on the previously chosen subject if its ID, compared ignoring case, is
        // still in the new list; otherwise it opens at index 0. For example, if the earlier
        // subject is now at index 2, the picker opens at 2. The loop has no break, so if IDs
        // repeat, the last match wins.
        int selectIndex = 0;
        if(mCurrrentSubject != null && !TextUtils.isEmpty(mCurrrentSubject.getSubjectID())){
            //处理之前选择过得数据
            for (int i = 0; i < data.size(); i++) {
                if(mCurrrentSubject.getSubjectID().equalsIgnoreCase(data.get(i).getSubjectID())){
                    selectIndex = i;
                }
            }
        }
        PickerUtil.showPicker(this, options, selectIndex, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String item) {
                // options was built from data in the same order, so the picked position indexes
                // straight into data.
                mCurrrentSubject = data.get(position);
                mTvSelectCourse.setText(item);
                //重置后面的选择项
                mSelectClassId = "";
                mTvSelectGrade.setText("");
                mTvSelectRoom.setText("");
                mSelectRoomId = "";
                mTvSelectTime.setText("");
                // Setting the time to null also makes selectRoom refuse until a new time is picked
                // for the new subject.
                mSelectTimeBean = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two result checks are independent. A child screen that returns without RESULT_OK
        // leaves the earlier class or room choice unchanged.
        if (requestCode == REQUEST_CODE_SELECT_CLASS && resultCode == Activity.RESULT_OK) {
            mSelectClassId = data.getStringExtra("key_class_id");
            String className = data.getStringExtra("key_class_name");
            mTvSelectGrade.setText(className);
        }
        if(requestCode == REQUEST_CODE_CLASS_ROOM && resultCode == Activity.RESULT_OK){
            String className = data.getStringExtra("result_key_room_name");
            String classId = data.getStringExtra("result_key_room_id");
            mTvSelectRoom.setText(className);
            mSelectRoomId = classId;
        }
    }
}
