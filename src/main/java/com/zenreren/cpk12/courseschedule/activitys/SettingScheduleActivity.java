/*
 * Lets a teacher edit one schedule entry's reminder and importance and submit it, and shows that
 * lesson's live details with buttons for substitute, change course, change time, change room, stop
 * class and undo. onCreate parses the intent's JSON into keyBean and builds the query parameters.
 * initView and initData copy keyBean into fields and widgets, and getDataFromNet fetches a
 * WeekDetailBean whose state enables each operation row and attaches click listeners. Each
 * operation either calls the server directly and then reloads or finishes, or starts a child
 * activity whose RESULT_OK makes onActivityResult finish this screen. submitAddSchedule sends the
 * copied fields and the edited choices back to the steward URL.
 */
package com.zenreren.cpk12.courseschedule.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.CustomToastThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.baselibrary.view.SwitchButton;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AvailableClassRoomActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.ChangeCourseActivity;
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherDisplayActivity;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.api.TimeScheduleApi;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.ScheduleBean;
import com.zenreren.cpk12.courseschedule.bean.WeekAndMonthBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;
import com.zenreren.cpk12.courseschedule.presenter.TeacherScheduleDetailPresenter;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.StateUtils;
import com.zenreren.cpk12.courseschedule.utils.WindowUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Most fields below are copies of keyBean values that exist only so submitAddSchedule can send
 * them back unchanged. The class is also the click listener for the two reminder rows and the
 * importance row.
 */
public class SettingScheduleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both by the room picker opened after a failed undo of a stopped class and by
     * changeRoom. onActivityResult treats all three request codes alike.
     */
    public static final int REQUEST_CODE_UNDO_STOP_CLASS = 17;
    public static final int REQUEST_CODE_CHANGE_TEACHER = 18;
    public static final int REQUEST_CODE_CHANGE_COURSE = 19;
    /**
     * 日程相关信息
     */
    private LinearLayout mLlRemind; //日程提醒
    /**
     * Paired with mCbPreviewRemind. onClick keeps exactly one of them checked when their rows are
     * tapped.
     */
    private CheckBox mRbNowRemind;
    private CheckBox mCbPreviewRemind;
    /**
     * Holds the reminder lead time as text. The watcher in initView parses it into mRemindTime on
     * every edit.
     */
    private EditText mTvPreviewTime;
    private LinearLayout mLlNoewRemind;
    private LinearLayout mLLDelayRemind;
    private LinearLayout mLlImportLevel;
    private TextView mTvImportLevel;


    //是否开启日程提醒 0 开启 1 不开启
    private int mScheduleRemind = 0;
    //预先提醒时间
    private int mRemindTime = 30;
    //是否重要日程
    private int mScheduleImport = 0;

    /**
     * Stays -1 only until initData copies the real type from keyBean.
     */
    private int mScheduleType = -1;

    /**
     * Not reassigned anywhere in this class; submitAddSchedule sends it as ScheduleID.
     */
    private String mScheduleId = "";

    /**
     * Its checked state drives RemindFlag on submit (checked 0, unchecked -1) and the visibility
     * of mLlRemind.
     */
    private SwitchButton mSbIsRemind;

    private String baseAddress;
    //重复相关信息
    private int mScheduleRepetition = 0; //重复次数 0 单次
    /**
     * 日程相关信息
     */
    private LinearLayout mLLDateTime;
    /**
     * onCreate first sets this to the CourseScheduleID, then initData overwrites it with the
     * ScheduleID. roomUndo and sessionUndo therefore send the ScheduleID.
     */
    private String mCourseScheduleId;
    private String mScheduleDate;
    private String mStartTime;
    private String mEndTime;
    private String mScheduleTypeName;
    private int mScheduleState;
    private String mSubjectName;
    private String mTeacherName;
    private String mClassName;
    private String mScheduleLocation;
    private int mScheduleTimeSlot;
    private String mRemindRealTime;
    /**
     * Differs from mCourseScheduleId only in case and keeps the CourseScheduleID, which is sent on
     * submit.
     */
    private String mCourseScheduleID;
    private int mCourseSection;
    private String mPcLink;
    private String mAndroidLink;
    private String mIosLink;
    private String mSysID;
    private int mPcLinkType;
    private String mBelongInfoID;
    private String mMainScheduleID;
    private int mMarkDone;
    /**
     * Parsed once in onCreate from the "key_schedule_bean" extra. It is the source of every
     * initial value shown or submitted.
     */
    private ScheduleBean.ScheduleDetailListBean keyBean;
    /**
     * 控件
     */
    private ImageView mTimeIcon, mClassIcon, mCourseIcon, mRoomIcon;
    private LinearLayout mLlSubstitute, mLlChangeCourse, mLlChangeTime, mLlChangeRoom, mLlStopClass, mLlDate, mLlRoom;
    private TextView mTvSubstitute, mTvChangeCourse, mTvChangeTime, mTvChangeRoom, mTvStopClass;
    private TextView mTvDate, mTvDateUndo, mTvTime, mTvRoomUndo, mTvClass, mTvRoom, mTvCourse;
    private TeacherScheduleDetailPresenter mPresenter;

    //选择日程时间
    private LinearLayout mLlSelectDate;
    private TextView mTvSelectDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_setting_schedule);
        // Schedule.addreess must be filled before any loader call below, because each one builds
        // its Retrofit from it. On an empty address the method returns after only setting the
        // layout, so the toolbar, listeners and data are never set up.
        Schedule.refreshAddress(this);
        if (TextUtils.isEmpty(Schedule.addreess)) {
            ToastUtil.toast(this, "获取地址失败!");
            return;
        }
        // Must run before the parameter string is built and before initView, since both read
        // keyBean.
        keyBean = GsonUtil.jsonToObject(getIntent().getStringExtra("key_schedule_bean"), ScheduleBean.ScheduleDetailListBean.class);
        mStewardUrl = getIntent().getStringExtra("steward_url");
        // Packs school ID, user ID, course schedule ID, date and section, in that order, into the
        // single parameter string getDataFromNet sends.
        mJumpParams = NetParamsUtils.getRequestPm(new String[]{CurrentUser.SchoolID, CurrentUser.UserID, keyBean.getCourseScheduleID(), keyBean.getScheduleDate(), keyBean.getCourseSection() + ""});
        mCourseScheduleId = keyBean.getCourseScheduleID();

        // The order matters: initView needs keyBean, and getDataFromNet needs mJumpParams and the
        // bound views to display its result.
        mPresenter = new TeacherScheduleDetailPresenter(this);
        initToolBarView();//初始化标题
        initView();
        getDataFromNet();
    }

    /**
     * Binds the views, fills them through initData, then installs listeners. The reminder boxes
     * are set last from keyBean's saved lead time.
     */
    private void initView() {
        mLlSubstitute = (LinearLayout) findViewById(R.id.ll_substitute);
        mTvSubstitute = (TextView) findViewById(R.id.tv_substitute);
        mLlChangeCourse = (LinearLayout) findViewById(R.id.ll_change_course);
        mTvChangeCourse = (TextView) findViewById(R.id.tv_change_course);
        mLlChangeTime = (LinearLayout) findViewById(R.id.ll_change_time);
        mTvChangeTime = (TextView) findViewById(R.id.tv_change_time);
        mLlChangeRoom = (LinearLayout) findViewById(R.id.ll_change_room);
        mTvChangeRoom = (TextView) findViewById(R.id.tv_change_room);
        mLlStopClass = (LinearLayout) findViewById(R.id.ll_stop_class);
        mTvStopClass = (TextView) findViewById(R.id.tv_stop_class);
        mCourseIcon = (ImageView) findViewById(R.id.course_icon);
        mTvCourse = (TextView) findViewById(R.id.tv_course);
        mTimeIcon = (ImageView) findViewById(R.id.time_icon);
        mLlDate = (LinearLayout) findViewById(R.id.ll_date);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvDateUndo = (TextView) findViewById(R.id.tv_date_undo);
        mClassIcon = (ImageView) findViewById(R.id.class_icon);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mRoomIcon = (ImageView) findViewById(R.id.room_icon);
        mLlRoom = (LinearLayout) findViewById(R.id.ll_room);
        mTvRoom = (TextView) findViewById(R.id.tv_room);
        mTvRoomUndo = (TextView) findViewById(R.id.tv_room_undo);

        mLLDateTime = (LinearLayout) findViewById(R.id.ll_date_time);
        mLlImportLevel = (LinearLayout) findViewById(R.id.ll_import_level);
        mTvImportLevel = (TextView) findViewById(R.id.tv_import_level);

        //日程提醒
        mSbIsRemind = (SwitchButton) findViewById(R.id.sb_is_remind);
        mLlRemind = (LinearLayout) findViewById(R.id.ll_remind);
        mRbNowRemind = (CheckBox) findViewById(R.id.rb_now_remind);
        mCbPreviewRemind = (CheckBox) findViewById(R.id.cb_preview_remind);
        mTvPreviewTime = (EditText) findViewById(R.id.tv_preview_time);
        mLlNoewRemind = (LinearLayout) findViewById(R.id.ll_now_remind);
        mLlNoewRemind.setOnClickListener(this);
        mLLDelayRemind = (LinearLayout) findViewById(R.id.ll_delay_remind);
        mLLDelayRemind.setOnClickListener(this);
        mLlImportLevel.setOnClickListener(this);
        // Runs before the switch listener is attached, so setChecked inside initData fires no
        // callback. mScheduleRemind keeps its default and mLlRemind keeps its layout visibility
        // until the user toggles.
        initData();
        // Keeps the reminder section's visibility and mScheduleRemind in step with the switch.
        // submitAddSchedule reads the switch itself, not mScheduleRemind.
        mSbIsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mLlRemind.setVisibility(View.VISIBLE);
                    mScheduleRemind = 0;
                }else {
                    mLlRemind.setVisibility(View.GONE);
                    mScheduleRemind = 1;
                }
            }
        });
        mTvPreviewTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gives 0. For example, typing "15" sets mRemindTime to 15, and
                // clearing the field sets it back to 0.
                String trim = s.toString().trim();
                if (TextUtils.isEmpty(trim)){
                   mRemindTime = 0;
                }else {
                    mRemindTime = Integer.parseInt(trim);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The schedule's saved lead time chooses the box: none means reminding now. The two boxes
        // act as a pair, and onClick() keeps exactly one of them checked.
        mRbNowRemind.setChecked(keyBean.getRemindTime() == 0);
        mCbPreviewRemind.setChecked(keyBean.getRemindTime() != 0);
        // Setting the text fires the watcher, so a saved value of 10 also sets mRemindTime to 10.
        // When the saved time is 0, mRemindTime keeps its field default of 30.
        if (keyBean.getRemindTime() != 0) {
            mTvPreviewTime.setText(String.valueOf(keyBean.getRemindTime()));
        }

    }

    /**
     * Copies keyBean into the fields that submitAddSchedule sends back, and sets the reminder
     * switch and importance label to match.
     */
    private void initData() {
        // Replaces the CourseScheduleID that onCreate stored here with the ScheduleID.
        mCourseScheduleId = keyBean.getScheduleID();
        mScheduleDate = keyBean.getScheduleDate();
        mStartTime = keyBean.getStartTime();
        mEndTime = keyBean.getEndTime();
        mScheduleType = keyBean.getScheduleType();
        mScheduleTypeName = keyBean.getScheduleTypeName();
        mScheduleState = keyBean.getScheduleState();
        mSubjectName = keyBean.getSubjectName();
        mTeacherName = keyBean.getTeacherName();
        mClassName = keyBean.getClassName();
        mScheduleLocation = keyBean.getScheduleLocation();
        mScheduleTimeSlot = keyBean.getScheduleTimeSlot();
        // A RemindFlag of -1 means no reminder. Any other value turns the switch on, which matches
        // the 0 / -1 values written on submit.
        if (keyBean.getRemindFlag() == -1){
            mSbIsRemind.setChecked(false);
        } else {
            mSbIsRemind.setChecked(true);
        }

        mRemindRealTime = keyBean.getRemindRealTime();
        mCourseScheduleID = keyBean.getCourseScheduleID();
        mCourseSection = keyBean.getCourseSection();
        mPcLink = keyBean.getPCLink();
        mPcLinkType = keyBean.getPCLinkType();
        mAndroidLink = keyBean.getAndroidLink();
        mIosLink = keyBean.getIOSLink();
        mSysID = keyBean.getSysID();
        mBelongInfoID = keyBean.getBelongInfoID();
        mMainScheduleID = keyBean.getMainScheduleID();
        mScheduleImport = keyBean.getImportance();
        // 0 shows "一般" and 1 shows "重要". Any other value leaves the label as the layout defines
        // it, while mScheduleImport still holds that value.
        if (mScheduleImport == 0){
            mTvImportLevel.setText("一般");
        }else if (mScheduleImport == 1){
            mTvImportLevel.setText("重要");
        }
        mMarkDone = keyBean.getMarkDone();
        // 0 means a single occurrence. submitAddSchedule derives AllorOneFlag from this count.
        mScheduleRepetition = keyBean.getRepeatTime();

    }

    /**
     * The left button closes without saving. The right button is the only path to
     * submitAddSchedule.
     */
    private void initToolBarView() {
        setCenterTitle("设置日程");
        setLeftTextListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddSchedule();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitAddSchedule() {
        // Rebuilds the whole schedule record from the copied fields plus the edited reminder and
        // importance choices.
        Map<String, Object> map = new HashMap<>();
        map.put("OperateFlag", 0);
        // Any nonzero repeat count sends 1. For example, RepeatTime 3 gives AllorOneFlag 1, and
        // RepeatTime 0 gives 0.
        if (mScheduleRepetition == 0) {
            map.put("AllorOneFlag", 0);
        } else {
            map.put("AllorOneFlag", 1);
        }
        map.put("SchoolID", CurrentUser.SchoolID);
        map.put("UserID", CurrentUser.UserID);
        map.put("UserType", CurrentUser.UserType);
        map.put("Token", CurrentUser.Token);
        map.put("OriginalScheduleDate", mScheduleLocation);
        map.put("ScheduleID", mScheduleId);// 空的字符串
        map.put("ScheduleDate", mScheduleDate);
        map.put("StartTime", mStartTime); // 开始时间
        map.put("EndTime", mEndTime); // 结束时间
        map.put("ScheduleType", mScheduleType); // 日程类型
        map.put("ScheduleTypeName", mScheduleTypeName);
        map.put("ScheduleContent", keyBean.getScheduleContent()); // 备注
        map.put("ScheduleState", mScheduleState); // 日程状态
        map.put("SubjectName", mSubjectName); // 课程名
        map.put("TeacherName", mTeacherName); // 老师名
        map.put("ClassName", mClassName); // 班级名
        map.put("ScheduleLocation", ""); // 不是地点
        map.put("ScheduleTimeSlot", mScheduleTimeSlot); // 第几节课
        // Uses the same 0 / -1 mapping that initData reads back when the schedule is reopened.
        map.put("RemindFlag", mSbIsRemind.isChecked() ? 0 : -1); // 是否提醒
        // Remind-now sends 0, which is also the value initView uses to check the remind-now box on
        // the next open. For example, a checked preview box with "15" sends 15, and an empty field
        // sends 0.
        if (mCbPreviewRemind.isChecked()) {
            map.put("RemindTime", mRemindTime);
        } else {
            map.put("RemindTime", 0);
        }
        map.put("RemindRealTime", mRemindRealTime);
        map.put("CourseScheduleID", mCourseScheduleID); // 课程日程ID
        map.put("CourseSection", mCourseSection); // 课程节次ID
        map.put("PCLink", mPcLink);
        map.put("AndroidLink", mAndroidLink);
        map.put("IOSLink", mIosLink);
        map.put("SysID", mSysID);
        map.put("PCLinkType", mPcLinkType);
        map.put("BelongInfoID", mBelongInfoID);
        map.put("MainScheduleID", mMainScheduleID);
        map.put("Importance", mScheduleImport); // 是否重要日程
        map.put("MarkDone", mMarkDone); // 是否已完成
        map.put("RepeatTime", mScheduleRepetition); // 重复次数
        // Term bounds come from static fields on WindowUtil, not from keyBean.
        map.put("TermStartDate", WindowUtil.TermStartDate); // 开学时间
        map.put("TermEndDate", WindowUtil.TermEndDate); //放假时间

        // The update goes to mStewardUrl with the current token, unlike the detail and operation
        // calls, which use Schedule.addreess.
        RequestBody body = NetParamsUtils.buildRequestBody(map);
        Observable<BaseResult<String>> observable =
                RSManager.getGsonTokenService(TimeScheduleApi.class, mStewardUrl, CurrentUser.Token)
                        .operateSchedule(body);
        addDispose(observable
                .compose(ScheduleTransformer.<BaseResult<String>>commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<String>>(SettingScheduleActivity.this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.toast(getContext(), "修改日程成功!");
                        // Event id 5 with "update_schedule" tells other screens listening on the
                        // bus that this schedule changed, before this one closes.
                        EventBusUtils.post(new EventMessage<>(5, "update_schedule"));
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        loadToastError(message);
                    }
                }));
    }


    /**
     * 获取课程详情所需的参数
     */
    private String mJumpParams;
    /**
     * Base URL taken from the "steward_url" extra. Only submitAddSchedule uses it.
     */
    private String mStewardUrl;

    /**
     * Loads the lesson detail for mJumpParams and hands it to getWeekCourseDetailDataParse. Called
     * from onCreate and again after a successful undo of a time or room change. Both callbacks
     * close the progress dialog.
     */
    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        showProcessDialog();
        Retrofit instace = RSManager.getGsonRetrofit(Schedule.addreess);
        Observable<WeekDetailBean> observable = new TeacherScheduleLoader(instace).getWeekDetail(mJumpParams);
        observable.subscribe(new Consumer<WeekDetailBean>() {
            @Override
            public void accept(WeekDetailBean weekDetailBean) throws Exception {
                dismissProcessDialog();
                getWeekCourseDetailDataParse(weekDetailBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show(SettingScheduleActivity.this, "获取课程详情失败!", Toast.LENGTH_SHORT);
                dismissProcessDialog();
            }
        });
    }

    /**
     * 解析课程详情数据
     * @param bean
     */
    private void getWeekCourseDetailDataParse(WeekDetailBean bean) {
        URLUtil.decode(bean, "utf-8");
        if (bean == null) {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
            return;
        }
        // Error 0 displays the details. Error 3 also invalidates the stored token. Every other
        // code only shows a toast, and then the buttons keep their layout state and get no
        // listeners.
        int error = StringUtils.safeStringToInt(bean.getError());
        if (error == 0) {
            showCourseDetails(bean);
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
        }
    }

    /**
     * 显示课程详情
     * @param bean
     */
    private void showCourseDetails(WeekDetailBean bean) {

        // Fills the labels and then sets each operation row's enabled state from StateUtils, using
        // the schedule type, the over flag and the two teacher IDs.
        WeekDetailBean.DataBean.ItemScheduleBean scheduleBean =
                bean.getData().getItemSchedule();
        String timeString = scheduleBean.getNowWeekday();
        String week = DateUtils.fromartDayNo2String(timeString);
        mTvDate.setText(scheduleBean.getNowClassDate() + "(" + week + ")");
        String timeAll = scheduleBean.getNowStartDate() + "-" + scheduleBean.getNowEndDate();
        // Example: ClassHourNO "3" with start "08:00" and end "08:45" gives "第3节(08:00-08:45)".
        mTvTime.setText("第" + scheduleBean.getClassHourNO() + "节(" + timeAll + ")");
        mTvCourse.setText(scheduleBean.getSubjectName());
        mTvClass.setText(scheduleBean.getCourseClassName());
        mTvRoom.setText(scheduleBean.getNowClassRoomName());
        // 根据状态 显示各 按钮的样式
        int type = StringUtils.safeStringToInt(scheduleBean.getScheduleType());
        // Both values arrive as strings and are converted to int before StateUtils sees them.
        int isOver = StringUtils.safeStringToInt(scheduleBean.getIsOver());
        String teacherID = scheduleBean.getTeacherID();
        String replaceTeacherID = scheduleBean.getReplaceTeacherID();
        // 代课
        if (StateUtils.isChangeTeacherUsable(type, isOver, teacherID,
                replaceTeacherID)) { // 可用
            mTvSubstitute.setEnabled(true);
            mLlSubstitute.setEnabled(true);
        } else {
            mTvSubstitute.setEnabled(false);
            mLlSubstitute.setEnabled(false);
        }
        // 调停课
        if (StateUtils.isChangeTimeUsable(type, isOver, teacherID,
                replaceTeacherID)) { // 可用
            mTvChangeTime.setEnabled(true);
            mLlChangeTime.setEnabled(true);
        } else {
            mTvChangeTime.setEnabled(false);
            mLlChangeTime.setEnabled(false);
        }
        // 换课串课
        if (StateUtils.isChangeTimeUsable(type, isOver, teacherID,
                replaceTeacherID)) { // 可用
            mTvChangeCourse.setEnabled(true);
            mLlChangeCourse.setEnabled(true);
        } else {
            mTvChangeCourse.setEnabled(false);
            mLlChangeCourse.setEnabled(false);
        }
        // 换教室
        if (StateUtils.isChangeClassRoomUsable(type, isOver,
                scheduleBean.getTeacherID(),
                scheduleBean.getReplaceTeacherID())) { // 可用
            mTvChangeRoom.setEnabled(true);
            mLlChangeRoom.setEnabled(true);
        } else {
            mTvChangeRoom.setEnabled(false);
            mLlChangeRoom.setEnabled(false);
        }
        // 停课
        int stopClass = StateUtils.isStopClassUsable(type, isOver,
                teacherID, replaceTeacherID);
        if (stopClass == 10) { // 不可操作
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        } else if (stopClass == 11) { // 可停课
            mTvStopClass.setEnabled(true);
            mLlStopClass.setEnabled(true);
            mTvStopClass.setText("停课");
        } else if (stopClass == 12) { // 不可停课
            mTvStopClass.setText("停课");
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        } else if (stopClass == 21) { // 可撤销停课
            mTvStopClass.setText("撤销停课"); // 可撤销停课
            mTvStopClass.setEnabled(true);
            mLlStopClass.setEnabled(true);
        } else if (stopClass == 22) { // 不可撤销停课
            mTvStopClass.setText("撤销停课");
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        }

        // 设置恢复按钮的可见性
        String undoDate = scheduleBean.getReplaceClassDate();
        String undoTime = scheduleBean.getReplaceClassHourNO();
        String undoRoom = scheduleBean.getReplaceClassRoomID();
        if ((!TextUtils.isEmpty(undoDate)) || (!TextUtils.isEmpty(undoTime))) {
            mTvDate.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvTime.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvDateUndo.setVisibility(View.VISIBLE);
        } else {
            mTvDate.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvTime.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvDateUndo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(undoRoom)) {
            mTvRoom.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvRoomUndo.setVisibility(View.VISIBLE);
        } else {
            mTvRoom.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvRoomUndo.setVisibility(View.GONE);
        }


        // Listeners are attached only after a successful load, so the rows do nothing before that.
        // A reload attaches new listeners that hold the newer bean.
        mLlSubstitute.setOnClickListener(new MyOnItemClickListener(bean));
        mLlChangeCourse.setOnClickListener(new MyOnItemClickListener(bean));
        mLlChangeTime.setOnClickListener(new MyOnItemClickListener(bean));
        mLlChangeRoom.setOnClickListener(new MyOnItemClickListener(bean));
        mLlStopClass.setOnClickListener(new MyOnItemClickListener(bean));
        mTvRoomUndo.setOnClickListener(new MyOnItemClickListener(bean));
        mTvDateUndo.setOnClickListener(new MyOnItemClickListener(bean));

    }


    /**
     * Sends a click to the operation for the tapped view's id. Every listener instance carries the
     * WeekDetailBean from the load that created it.
     */
    public class MyOnItemClickListener implements View.OnClickListener {

        private WeekDetailBean bean;

        public MyOnItemClickListener(WeekDetailBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_substitute) { // 代课
                substitute(bean);
            } else if (id == R.id.ll_change_course) { // 换课
                changeCourse(bean);
            } else if (id == R.id.ll_change_room) { // 换教室
                changeRoom(bean);
            } else if (id == R.id.ll_change_time) { // 调停课
                changeTime(bean);
            } else if (id == R.id.ll_stop_class) { // 停课
                stopClass(bean);
            } else if (id == R.id.tv_date_undo) { // 恢复时间
                sessionUndo(bean);
            } else if (id == R.id.tv_room_undo) { // 恢复教室
                roomUndo(bean);
            }
        }
    }

    // 恢复教室
    @SuppressLint("CheckResult")
    private void roomUndo(final WeekDetailBean bean) {
        showProcessDialog();
        Retrofit instace = RSManager.getGsonRetrofit(Schedule.addreess);
        String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mCourseScheduleId});
        Observable<OperateResultBean> observable = new TeacherScheduleLoader(instace).undoChangeClassRoom(params);
        observable.subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int error = StringUtils.safeStringToInt(operateResultBean.getError());
                if (error == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) { // 成功
                        toast("撤销更换教室成功");
                        getDataFromNet();
                    } else if (result == 5) { // 该时段已停课
                        toast("撤销更换教室失败,已停课");
                    } else if (result == 71) { // 教室占用中
                        toast("撤销更换教室失败，教室正在使用中");
                    } else if (result == 72) { // 教室占用中
                        toast("撤销更换教室失败，教室正在使用中");
                    } else { // 未知错误
                        toast("撤销更换教室失败");
                    }
                } else if (error == 3) {
                    TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
                    toast("撤销更换教室失败");
                } else {
                    toast("撤销更换教室失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("撤销更换教室失败");
            }
        });

    }

    // 恢复时间
    @SuppressLint("CheckResult")
    private void sessionUndo(final WeekDetailBean bean) {
        showProcessDialog();
        // Builds its Retrofit with getStringTokenRetrofit and Schedule.token, while roomUndo uses
        // getGsonRetrofit without a token.
        Retrofit instace = RSManager.getStringTokenRetrofit(Schedule.addreess, Schedule.token);
        String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mCourseScheduleId});
        Observable<OperateResultBean> observable = new TeacherScheduleLoader(instace).undoChangeTime(params);
        observable.subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int error = StringUtils.safeStringToInt(operateResultBean.getError());
                if (error == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) { // 成功
                        toast("恢复时间成功");
                        getDataFromNet();
                    } else if (result == 5) { // 该时段已停课
                        toast("恢复时间失败,已停课");
                    } else if (result == 6) { // 老师代课中
                        toast("恢复时间失败,老师代课中");
                    } else if (result == 7) {
                        toast("恢复时间失败,教室正在使用中");
                    } else if (result == 8) { // 老师和教室都在使用中
                        toast("恢复时间失败,老师,教室都在使用中");
                    } else { // 未知错误
                        toast("恢复时间失败");
                    }
                } else if (error == 3) {
                    TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
                    ToastUtil.toast(getApplicationContext(), "恢复时间失败");
                } else {
                    toast("恢复时间失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("恢复时间失败");
            }
        });

    }

    // 停课
    private void stopClass(final WeekDetailBean bean) {
        // Picks the action only from the label showCourseDetails wrote. Any other label text does
        // nothing. Both paths ask for confirmation before calling the server.
        String stopText = mTvStopClass.getText().toString();
        if (stopText.equalsIgnoreCase("撤销停课")) {
            DialogUtil.showHintDialog(SettingScheduleActivity.this, "您确定要撤销停课吗?", new DialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog) {
                    dialog.dismiss();
                    realUndoStopClass(bean);
                }
            });
        } else if (stopText.equalsIgnoreCase("停课")) {
            DialogUtil.showHintDialog(SettingScheduleActivity.this, "您确定要停课吗?", new DialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog) {
                    dialog.dismiss();
                    realStopClass(bean);
                }
            });
        }
    }

    // 执行撤销停课操作
    @SuppressLint("CheckResult")
    private void realUndoStopClass(final WeekDetailBean bean) {
        // Uses the ScheduleID from the loaded detail bean, not from keyBean.
        String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID,
                bean.getData().getItemSchedule().getScheduleID()});
        showProcessDialog();
        Retrofit instace = RSManager.getGsonRetrofit(Schedule.addreess);
        Observable<OperateResultBean> observable = new TeacherScheduleLoader(instace).undoStopClass(params);
        observable.subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int error = StringUtils.safeStringToInt(operateResultBean.getError());
                if (error == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    // A successful undo closes the screen without reloading or posting an event.
                    if (result == 0) { // 成功
                        toast("恢复上课成功");
                        finish();
                    } else if (result == 5) { // 该日程已经终止
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");
                    } else if (result == 9) { // 学生课表安排撞车
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，学生课表安排冲突");
                    } else if (result == 61) { // 老师代课时间冲突
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                    } else if (result == 62) { // 老师代课调停课时间冲突
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                    } else if (result == 71) { // 教室占用中
                        // Only result 71 offers a way forward: it opens the room picker with
                        // source type 1. If that picker returns RESULT_OK under
                        // REQUEST_CODE_UNDO_STOP_CLASS, onActivityResult closes this screen.
                        DialogUtil.showHintDialog(SettingScheduleActivity.this,
                                "撤销终止上课失败！教室正在使用中，是否重新选择教室", new DialogUtil.SureClickListener() {
                                    @Override
                                    public void sure(AlertDialog dialog) {
                                        Intent intent = new Intent();
                                        intent.setClass(SettingScheduleActivity.this, AvailableClassRoomActivity.class);
                                        intent.putExtra("key_class_date", bean.getData().getItemSchedule().getClassDate());
                                        intent.putExtra("key_class_hour_no", bean.getData().getItemSchedule().getClassHourNO());
                                        intent.putExtra("key_schedule_id", bean.getData().getItemSchedule().getScheduleID());
                                        intent.putExtra("key_source_type", 1);
                                        startActivityForResult(intent, REQUEST_CODE_UNDO_STOP_CLASS);
                                    }
                                });
                    } else if (result == 72) { // 教室占用中(接口返回的)
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                    } else if (result == 81) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                    } else if (result == 82) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                    } else if (result == 83) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                    } else if (result == 84) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                    } else { // 未知错误
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
                    }
                } else if (error == 3) {
                    TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
                    toast("恢复上课失败");
                } else {
                    toast("恢复上课失败");
                }
                dismissProcessDialog();
            }
        }, new CustomToastThrowable() {
            @Override
            public void advanceHandle() {
                dismissProcessDialog();
            }
        });
    }

    // 执行停课操作
    @SuppressLint("CheckResult")
    private void realStopClass(WeekDetailBean bean) {
        // Unlike the undo, only result 0 is told apart. Every other server result gets the same
        // failure toast.
        String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID,
                bean.getData().getItemSchedule().getScheduleID()});
        showProcessDialog();
        Retrofit instace = RSManager.getGsonRetrofit(Schedule.addreess);
        Observable<OperateResultBean> observable = new TeacherScheduleLoader(instace).stopClass(params);
        observable.subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int error = StringUtils.safeStringToInt(operateResultBean.getError());
                if (error == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) { // 成功
                        toast("终止上课成功");
                        finish();
                    } else { // 未知错误
                        toast("终止上课失败");
                    }
                } else if (error == 3) {
                    TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
                    toast("终止上课失败");
                } else {
                    toast("终止上课失败");
                }
                dismissProcessDialog();
            }
        }, new CustomToastThrowable() {
            @Override
            public void advanceHandle() {
                dismissProcessDialog();
            }
        });
    }

    // 调停课
    @SuppressLint("CheckResult")
    private void changeTime(final WeekDetailBean bean) {
        // Fetches the school's week list with the token Retrofit, then builds the week/day/section
        // picker from it. No progress dialog is shown during this fetch.
        final WeekDetailBean.DataBean.ItemScheduleBean itemSchedule = bean.getData().getItemSchedule();
        Retrofit instace = RSManager.getGsonTokenRetrofit(Schedule.addreess, CurrentUser.Token);
        Observable<BaseResult<WeekAndMonthBean>> observable = new TeacherScheduleLoader(instace).getMonthAndWeekInfo(CurrentUser.SchoolID);
        observable.subscribe(new BaseObserver<BaseResult<WeekAndMonthBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<WeekAndMonthBean> result) {
                        // 星期和节数的选择器
                        showWeeks(result.getData().getItemWeek(), itemSchedule);
                    }

                    @Override
                    public void onError(String message) {
                        loadToastError(message);
                    }

                });

    }

    /**
     * 显示日课
     *
     * @param itemWeek
     */
    private void showWeeks(List<WeekAndMonthBean.ItemWeekBean> itemWeek, final WeekDetailBean.DataBean.ItemScheduleBean itemSchedule) {
        // Reuses the address picker's three levels: Province is a week, City is a day and County
        // is a lesson section. The ids carry the week number, the date and the section number.
        ArrayList<Province> pros = new ArrayList<>();
        for (int i = 0; i < itemWeek.size(); i++) {
            WeekAndMonthBean.ItemWeekBean weekBean = itemWeek.get(i);
            Province p = new Province();
            p.setAreaName("第" + weekBean.getWeekNO() + "周");
            p.setAreaId(weekBean.getWeekNO() + "");

            String s = weekBean.getStartDate();
            Date date = DateUtils.StringToDate(s, "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            ArrayList<City> cities = new ArrayList<>();
            // Starts at the week's StartDate and adds one day per step, so the seventh entry's id
            // is StartDate plus six days. Day names come from indexes 0 to 6.
            for (int j = 0; j <= 6; j++) {
                String dayName = DateUtils.fromartDayNo2String(j + "");
                City city = new City();
                city.setAreaName(dayName);
                city.setAreaId(DateUtils.getDateStr(c.getTime(), "yyyy-MM-dd"));
                c.add(Calendar.DAY_OF_MONTH, 1);
                ArrayList<County> countys = new ArrayList<>();
                // 获取每天的节数
                int session = (Integer) SPUtils
                        .getParam(this, "sp_week_session",
                                "key_session", Integer.valueOf(0));
                for (int k = 1; k <= session; k++) {
                    County county = new County();
                    county.setAreaName("第" + k + "节");
                    county.setAreaId(k + "");
                    countys.add(county);
                }
                city.setCounties(countys);
                cities.add(city);

            }
            p.setCities(cities);
            pros.add(p);
        }
        PickerUtil.showThreePicker(this, pros, new AddressPicker.OnAddressPickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onAddressPicked(Province province, City city, County county) {
                showProcessDialog();
                // Sends the user ID, the schedule ID, the picked day's date (the city id) and the
                // picked section number (the county id).
                String params = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID,
                        itemSchedule.getScheduleID(), city.getAreaId(), county.getAreaId() + ""});
                Retrofit instace = RSManager.getGsonRetrofit(Schedule.addreess);
                Observable<OperateResultBean> observable = new TeacherScheduleLoader(instace).changeTime(params);
                observable.subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        dismissProcessDialog();
                        changeTimeDataParse(operateResultBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换时间失败");
                    }
                });
            }
        });
    }

    /**
     * A null bean returns with no message. On result 0 it posts event 5 "refresh_schedule", sets
     * RESULT_OK for the caller and closes.
     */
    private void changeTimeDataParse(OperateResultBean bean) {
        if (bean == null) {
            return;
        }
        int error = StringUtils.safeStringToInt(bean.getError());
        if (error == 0) {
            int result = StringUtils.safeStringToInt(bean.getData().getResult());
            if (result == 0) { // 成功
                ToastUtil.toast(getApplicationContext(), "调整时间成功!");
                EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                setResult(RESULT_OK);
                finish();
            } else if (result == 71) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用!");
            } else if (result == 72) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中!");
            } else if (result == 5) { // 该时段已停课
                ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课!");
            } else if (result == 9) { // 该时段已经存在学生课表安排冲突
                ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突!");
            } else if (result == 61) { // 该时段已经存在老师代课时间冲突
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中!");
            } else if (result == 62) { // 该时段老师已被占用
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中!");
            } else if (result == 81) { // 该时段教室已被占用
                ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用!");
            } else if (result == 82) { // 老师教室都有
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中!");
            } else if (result == 83) { // 老师教室都有
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中!");
            } else if (result == 84) { // 老师教室都有
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中!");
            } else {
                ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误!");
            }
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0); // token过期，需要重新获取 token
            ToastUtil.toast(getApplicationContext(), "调整时间失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "调整时间失败");
        }
    }

    // 换教室
    private void changeRoom(WeekDetailBean bean) {
        // Opens the room picker with source type 2, while the undo-stop path uses 1. Both use
        // REQUEST_CODE_UNDO_STOP_CLASS, so either one closes this screen on RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(SettingScheduleActivity.this, AvailableClassRoomActivity.class);
        intent.putExtra("key_class_date", bean.getData().getItemSchedule().getClassDate());
        intent.putExtra("key_class_hour_no", bean.getData().getItemSchedule().getClassHourNO());
        intent.putExtra("key_schedule_id", bean.getData().getItemSchedule().getScheduleID());
        intent.putExtra("key_source_type", 2);
        startActivityForResult(intent, REQUEST_CODE_UNDO_STOP_CLASS);
    }

    // 换课
    private void changeCourse(WeekDetailBean bean) {
        Intent intent = new Intent(SettingScheduleActivity.this, ChangeCourseActivity.class);
        // Passes the whole schedule item as an extra, which Intent.putExtra accepts only for
        // Serializable or Parcelable values.
        intent.putExtra("ClassBean", bean.getData().getItemSchedule());
        intent.putExtra("subject_id", bean.getData().getItemSchedule().getSubjectID());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_COURSE);
    }

    // 代课
    private void substitute(WeekDetailBean bean) {
        // Starts the teacher list for a substitute with source type 1. A RESULT_OK under
        // REQUEST_CODE_CHANGE_TEACHER closes this screen.
        Intent intent = new Intent(SettingScheduleActivity.this, TeacherDisplayActivity.class);
        intent.putExtra("key_subject_id", bean.getData().getItemSchedule().getSubjectID());
        intent.putExtra("key_schedule_id", bean.getData().getItemSchedule().getScheduleID());
        intent.putExtra("key_school_id", CurrentUser.SchoolID);
        intent.putExtra("key_source_type", 1);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_TEACHER);
    }

    /**
     * A successful child operation ends this screen instead of reloading it. Cancelled or other
     * results leave it showing the older details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_UNDO_STOP_CLASS ||
                requestCode == REQUEST_CODE_CHANGE_TEACHER ||
                requestCode == REQUEST_CODE_CHANGE_COURSE) &&
                resultCode == RESULT_OK){
            finish();
        }
    }


    /**
     * Tapping the importance row opens the level dialog. A reminder row checks its own box and
     * clears the other only when its box is not already checked, so tapping the row of the checked
     * box never leaves both boxes unchecked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_import_level){
            showImportLevel();
        }else if (v.getId() == R.id.ll_now_remind){
            if (!mRbNowRemind.isChecked()){
                mRbNowRemind.setChecked(true);
                mCbPreviewRemind.setChecked(false);
            }
        }else if (v.getId() == R.id.ll_delay_remind){
            if (!mCbPreviewRemind.isChecked()){
                mCbPreviewRemind.setChecked(true);
                mRbNowRemind.setChecked(false);
            }
        }

    }

    /**
     * Builds a new bottom dialog on each call and marks the current level as selected after
     * showing it. A level other than 0 or 1 leaves both options unmarked.
     */
    private void showImportLevel() {
        View dialogView = View.inflate(this, R.layout.cptimetable_dialog_select_schedule_import, null);
        Dialog bottomWrapDialog = DialogUtil.getBottomWrapDialog(this, dialogView);
        TextView tvNormal = (TextView) dialogView.findViewById(R.id.tv_normal);
        TextView tvImport = (TextView) dialogView.findViewById(R.id.tv_import);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new ScheduleImportClick(bottomWrapDialog));
        tvNormal.setOnClickListener(new ScheduleImportClick(bottomWrapDialog));
        tvImport.setOnClickListener(new ScheduleImportClick(bottomWrapDialog));
        bottomWrapDialog.show();

        if (mScheduleImport == 0){
            tvNormal.setSelected(true);
        }else if (mScheduleImport == 1){
            tvImport.setSelected(true);
        }
    }

    /**
     * Each click dismisses the dialog first. Cancel leaves mScheduleImport and the label
     * unchanged.
     */
    public class ScheduleImportClick implements View.OnClickListener{

        private Dialog dialog;

        public ScheduleImportClick(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_normal){
                mTvImportLevel.setText("一般");
                // mScheduleImport is the value submitAddSchedule sends as Importance. Picking a
                // level only stores it locally until the user confirms.
                mScheduleImport = 0;
            }else if (id == R.id.tv_import){
                mTvImportLevel.setText("重要");
                mScheduleImport = 1;
            }else if (id == R.id.tv_cancel){
                // 取消时只关闭对话框
            }
        }
    }

}
