/*
 * Shows one teacher's timetable entry, loaded from the schedule service with the params string the
 * caller passes in, and offers the changes that entry allows: change teacher, course, room or
 * time, stop or resume the class, and undo a changed time or room. onCreate reads the intent
 * extras and calls getDataFromNet. Its response goes through getWeekCourseDetailDataParse into
 * showCourseDetails, which fills the labels, enables or disables each action row from StateUtils
 * and binds a MyOnItemClickListener holding that response to every row. An action either calls the
 * service directly and then reloads or finishes, or opens another screen with
 * startActivityForResult, whose RESULT_OK closes this one in onActivityResult. Each successful
 * change posts a refresh_schedule message through EventBusUtils.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.URLUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.TeacherDetailLogAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.WeekAndMonthBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;
import com.zenreren.cpk12.courseschedule.presenter.TeacherScheduleDetailPresenter;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.StateUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 描述：教师点击课程表进入的详情
 */

public class TeacherScheduleDetailActivity extends BaseActivity {

    /**
     * Request code shared by two launches of AvailableClassRoomActivity: picking a new room after
     * a resume fails with result 71, and changeRoom. onActivityResult treats both the same way.
     */
    public static final int REQUEST_CODE_UNDO_STOP_CLASS = 17;
    /**
     * Labels of the five action rows. showCourseDetails enables or disables each one together with
     * its LinearLayout, and mTvStopClass's text also decides whether stopClass stops or resumes.
     */
    private TextView mTvSubstitute;
    private TextView mTvChangeCourse;
    private TextView mTvChangeTime;
    private TextView mTvChangeRoom;
    private TextView mTvStopClass;

    private ImageView mCourseIcon;
    private TextView mTvCourse;

    private ImageView mTimeIcon;
    private TextView mTvDate;
    private TextView mTvTime;

    private ImageView mClassIcon;
    private TextView mTvClass;

    private ImageView mRoomIcon;
    private TextView mTvRoom;

    /**
     * Header and list of the entry's operation log. Both are hidden when the loaded log is null or
     * empty.
     */
    private TextView mTvLog;
    private RecyclerView mRecyclerLog;
    private TeacherScheduleDetailPresenter mPresenter;
    /**
     * Request string from the "key_params" extra, sent unchanged to getWeekDetail on every load
     * and reload.
     */
    private String mJumpParams;
    /**
     * Backing list owned by mLogAdapter. showCourseDetails clears and refills this same instance,
     * so the field must not be reassigned or the adapter would keep showing the old list.
     */
    private List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> mItemLogBeans;
    private TeacherDetailLogAdapter mLogAdapter;
    /**
     * Undo link beside the room. It is visible only while the entry has a non-empty
     * replaceClassRoomID.
     */
    private TextView mTvRoomUndo;
    private LinearLayout mLlRoom;
    private LinearLayout mLlChangeCourse;
    private LinearLayout mLlChangeRoom;
    private LinearLayout mLlDate;
    private LinearLayout mLLDateTime;
    private LinearLayout mLlChangeTime;
    private LinearLayout mLlSubstitute;
    private LinearLayout mLlStopClass;
    /**
     * Schedule id from the "schedule_id" extra. roomUndo, sessionUndo and substitute use it, while
     * realStopClass, realUndoStopClass, changeTime and changeRoom read the schedule id from the
     * loaded response instead.
     */
    private String mScheduleId;
    /**
     * Request code for TeacherDisplayActivity. A RESULT_OK from that screen closes this one.
     */
    public static final int REQUEST_CODE_CHANGE_TEACHER = 18;
    /**
     * Subject id from the "subject_id" extra, forwarded unchanged to the change-course and
     * change-teacher screens.
     */
    private String mSubjectId;
    /**
     * Request code for ChangeCourseActivity, handled like the other two codes in onActivityResult.
     */
    public static final int REQUEST_CODE_CHANGE_COURSE = 19;
    /**
     * Undo link beside the date and time. It is visible only while a replacement date or
     * replacement session is present.
     */
    private TextView mTvDateUndo;

    /**
     * The order matters. The views, the log adapter and the presenter must exist, and the extras
     * must be read, before getDataFromNet, because the request uses mJumpParams and the later
     * actions use the ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_teacher_schedule_detail);
        mPresenter = new TeacherScheduleDetailPresenter(this);
        initToolBarView();
        initView();
        // A missing extra leaves this field null, and it is passed to getWeekDetail as it is.
        mJumpParams = getIntent().getStringExtra("key_params");

        //可获取scheduleID用于更换老师,替补老师
        mScheduleId = getIntent().getStringExtra("schedule_id");
        mSubjectId = getIntent().getStringExtra("subject_id");

        getDataFromNet();
    }

    /**
     * Binds every widget once and attaches the log adapter to an empty list. Later loads only have
     * to refill that list and change text, colours and enabled state.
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
        mTvLog = (TextView) findViewById(R.id.tv_log);
        mRecyclerLog = (RecyclerView) findViewById(R.id.recycler_log);
        mLLDateTime = (LinearLayout) findViewById(R.id.ll_date_time);

        mItemLogBeans = new ArrayList<>();
        mLogAdapter = new TeacherDetailLogAdapter(R.layout.cptimetable_item_teacher_log, mItemLogBeans);
        mRecyclerLog.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerLog.setAdapter(mLogAdapter);
    }

    private void initToolBarView() {
        setCenterTitle("调整课程");
    }

    /**
     * Fetches the entry with mJumpParams and hands the response to getWeekCourseDetailDataParse.
     * onCreate calls it, and so do roomUndo and sessionUndo after a success, and each call rebinds
     * every label and listener. A network failure only shows a toast and leaves the previous
     * content in place.
     */
    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        showProcessDialog();
        // Each request builds a fresh Retrofit and loader from Schedule.addreess. This one uses
        // getGsonRetrofit, while sessionUndo and the week lookup in changeTime use
        // getGsonTokenRetrofit.
        Retrofit rsRetrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        new TeacherScheduleLoader(rsRetrofit)
                .getWeekDetail(mJumpParams)
                .subscribe(new Consumer<WeekDetailBean>() {
                    @Override
                    public void accept(WeekDetailBean weekDetailBean) throws Exception {
                        // The dialog is closed before parsing, so the toasts and view updates that
                        // follow appear without it.
                        dismissProcessDialog();
                        getWeekCourseDetailDataParse(weekDetailBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show(TeacherScheduleDetailActivity.this, "获取课程详情失败!", Toast.LENGTH_SHORT);
                        dismissProcessDialog();
                    }
                });

    }

    /**
     * Checks the response envelope. Only error 0 leads to showCourseDetails. Error 3 also calls
     * TokenManager.invalid(0), and error 3 and every other code show the same failure toast.
     */
    private void getWeekCourseDetailDataParse(WeekDetailBean weekDetailBean) {
        URLUtil.decode(weekDetailBean, "utf-8");
        // A null response ends here with a toast, and no view is changed.
        if (weekDetailBean == null) {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败!");
            return;
        }
        int errorResult = StringUtils.safeStringToInt(weekDetailBean.getError());
        switch (errorResult) {
            case 0:
                showCourseDetails(weekDetailBean);

                break;
            case 3:
                // Code 3 is the only envelope code that touches the token state. It shows the same
                // message as the default case.
                TokenManager.getInstance().invalid(0);
                ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败!");
                break;
            default:
                ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败!");
                break;
        }

    }

    /**
     * Fills the labels from data.itemSchedule, sets which action rows are usable, highlights a
     * replaced date, time or room, refills the log and binds listeners that carry this response.
     * getData() and getItemSchedule() are dereferenced directly, so both must be present when the
     * error code is 0.
     */
    private void showCourseDetails(WeekDetailBean weekDetailBean) {
        WeekDetailBean.DataBean.ItemScheduleBean itemScheduleBean = weekDetailBean.getData().getItemSchedule();
        // The weekday name is fromartDayNo2String applied to nowWeekday. The date label is
        // nowClassDate followed by that name in parentheses.
        String weekName = DateUtils.fromartDayNo2String(itemScheduleBean.getNowWeekday());
        mTvDate.setText(itemScheduleBean.getNowClassDate() + "(" + weekName + ")");
        //第x节(开始时间-结束时间)
        String date = itemScheduleBean.getNowStartDate() + "-" + itemScheduleBean.getNowEndDate();
        // Example: classHourNO "3", nowStartDate "08:00" and nowEndDate "08:45" give
        // 第3节(08:00-08:45).
        mTvTime.setText("第" + itemScheduleBean.getClassHourNO() + "节" + "(" + date + ")");

        mTvCourse.setText(itemScheduleBean.getSubjectName());

        mTvClass.setText(itemScheduleBean.getCourseClassName());

        // The room label shows nowClassRoomName. Its colour and undo link are set further down
        // from replaceClassRoomID.
        mTvRoom.setText(itemScheduleBean.getNowClassRoomName());

        //操作记录列表
        List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> itemScheduleLog = weekDetailBean.getData().getItemSchedule().getItemScheduleLog();
        // Visibility is decided here, before the list is refilled. A null log hides the section
        // but leaves the earlier entries in mItemLogBeans, while an empty log clears them.
        if (itemScheduleLog != null && itemScheduleLog.size() > 0) {
            mTvLog.setVisibility(View.VISIBLE);
            mRecyclerLog.setVisibility(View.VISIBLE);
        } else {
            mTvLog.setVisibility(View.GONE);
            mRecyclerLog.setVisibility(View.GONE);
        }
        // These four values are the inputs to every StateUtils check below, so all the rows are
        // judged from the same state.
        int scheduleType = StringUtils.safeStringToInt(itemScheduleBean.getScheduleType());
        int isOver = StringUtils.safeStringToInt(itemScheduleBean.getIsOver());
        String teacherID = itemScheduleBean.getTeacherID();
        String replaceTeacherID = itemScheduleBean.getReplaceTeacherID();

        // Disabling the LinearLayout stops Android from turning a touch on the row into a click,
        // so the listener bound at the end never runs for a disabled row. The label is toggled
        // along with it so that its look matches.
        if (StateUtils.isChangeTeacherUsable(scheduleType, isOver, teacherID, replaceTeacherID)) {
            mTvSubstitute.setEnabled(true);
            mLlSubstitute.setEnabled(true);
        } else {
            mTvSubstitute.setEnabled(false);
            mLlSubstitute.setEnabled(false);
        }
        if (StateUtils.isChangeTimeUsable(scheduleType, isOver, teacherID, replaceTeacherID)) {
            mTvChangeTime.setEnabled(true);
            mLlChangeTime.setEnabled(true);
        } else {
            mTvChangeTime.setEnabled(false);
            mLlChangeTime.setEnabled(false);
        }
        if (StateUtils.isChangeTimeUsable(scheduleType, isOver, teacherID, replaceTeacherID)) {
            mTvChangeCourse.setEnabled(true);
            mLlChangeCourse.setEnabled(true);
        } else {
            mTvChangeCourse.setEnabled(false);
            mLlChangeCourse.setEnabled(false);
        }
        if (StateUtils.isChangeClassRoomUsable(scheduleType, isOver, itemScheduleBean.getTeacherID(), itemScheduleBean.getReplaceTeacherID())) {
            mTvChangeRoom.setEnabled(true);
            mLlChangeRoom.setEnabled(true);
        } else {
            mTvChangeRoom.setEnabled(false);
            mLlChangeRoom.setEnabled(false);
        }


        // Unlike the boolean checks, this returns a code that sets both the label and whether the
        // row is usable: 11 and 12 give 停课, enabled or disabled, and 21 and 22 give 撤销停课, enabled
        // or disabled. Any code not listed leaves the row exactly as it was.
        int stopClassUsable = StateUtils.isStopClassUsable(scheduleType, isOver, teacherID, replaceTeacherID);

        // Code 10 only disables the row and does not touch the text, so the label keeps whatever
        // text it had before.
        if (stopClassUsable == 10) {
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        } else if (stopClassUsable == 11) {
            mTvStopClass.setEnabled(true);
            mLlStopClass.setEnabled(true);
            mTvStopClass.setText("停课");

        } else if (stopClassUsable == 12) {
            mTvStopClass.setText("停课");
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        } else if (stopClassUsable == 21) {
            mTvStopClass.setText("撤销停课");
            mTvStopClass.setEnabled(true);
            mLlStopClass.setEnabled(true);
        } else if (stopClassUsable == 22) {
            mTvStopClass.setText("撤销停课");
            mTvStopClass.setEnabled(false);
            mLlStopClass.setEnabled(false);
        }

        // A replacement field counts as absent when it is null or empty, because TextUtils.isEmpty
        // treats the two the same.
        String replaceClassDate = itemScheduleBean.getReplaceClassDate();
        String replaceClassHourNO = itemScheduleBean.getReplaceClassHourNO();
        String replaceClassRoomID = itemScheduleBean.getReplaceClassRoomID();

        // A replacement date alone, or a replacement session alone, is enough to recolour both the
        // date and the time and to show the date undo link.
        if (TextUtils.isEmpty(replaceClassDate) && TextUtils.isEmpty(replaceClassHourNO)) {
            mTvDate.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvTime.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvDateUndo.setVisibility(View.GONE);

        } else {
            mTvDate.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvTime.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvDateUndo.setVisibility(View.VISIBLE);
        }
        // The room is highlighted on replaceClassRoomID alone, independently of the date and
        // session check above.
        if (!TextUtils.isEmpty(replaceClassRoomID)) {
            mTvRoom.setTextColor(getResources().getColor(R.color.cptimetable_change_color));
            mTvRoomUndo.setVisibility(View.VISIBLE);
        } else {
            mTvRoom.setTextColor(getResources().getColor(R.color.cptimetable_left_text_color));
            mTvRoomUndo.setVisibility(View.GONE);
        }
        // The shared list is refilled in place and the adapter is told the whole data set changed.
        // A null log skips this step entirely.
        if (itemScheduleLog != null) {
            mItemLogBeans.clear();
            mItemLogBeans.addAll(itemScheduleLog);
            mLogAdapter.notifyDataSetChanged();
        }
        //条目的点击事件
        mLlSubstitute.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        // Each row gets a new listener holding this response, which replaces any listener set by
        // an earlier load. Actions therefore always work on the most recently loaded data.
        mLlChangeCourse.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        mLlChangeTime.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        mLlChangeRoom.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        mLlStopClass.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        mTvRoomUndo.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
        mTvDateUndo.setOnClickListener(new MyOnItemClickListener(weekDetailBean));
    }

    /**
     * Undoes the room change for mScheduleId, sending the current user id and the schedule id. The
     * envelope error is read first, and data.result is read only under error 0. Success posts a
     * refresh and reloads this screen instead of closing it.
     */
    @SuppressLint("CheckResult")
    private void roomUndo(WeekDetailBean weekDetailBean) {
        showProcessDialog();
        Retrofit mRSRetrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        new TeacherScheduleLoader(mRSRetrofit)
                .undoChangeClassRoom(NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mScheduleId}))
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean weekDetailBean) throws Exception {
                        //0:撤销更换教室成功
                        //5:撤销更换教室失败,已停课
                        //71、72:撤销更换教室失败，教室正在使用中
                        int errorResult = StringUtils.safeStringToInt(weekDetailBean.getError());
                        switch (errorResult) {
                            case 0:
                                // getData() is dereferenced here. With RxJava's consumer-based
                                // subscribe, an exception thrown in this consumer is routed to the
                                // error consumer below, which closes the dialog and shows the
                                // failure toast.
                                int result = StringUtils.safeStringToInt(weekDetailBean.getData().getResult());
                                switch (result) {
                                    case 0:
                                        toast("撤销更换教室成功");
                                        //刷新课程表
                                        EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
                                        // The reload brings back the room name, its colour and the
                                        // undo link that match the undone state.
                                        getDataFromNet();
                                        break;
                                    case 5:
                                        toast("撤销更换教室失败,已停课");
                                        break;
                                    case 71:
                                        toast("撤销更换教室失败，教室正在使用中");
                                        break;
                                    case 72:
                                        toast("撤销更换教室失败，教室正在使用中");
                                        break;
                                    default:
                                        toast("撤销更换教室失败");
                                        break;
                                }
                                break;
                            case 3:
                                TokenManager.getInstance().invalid(0);
                                toast("撤销更换教室失败");
                                break;
                            default:
                                toast("撤销更换教室失败");
                                break;
                        }
                        // This line is reached for every combination of codes, so the dialog
                        // always closes once a response arrives.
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

    /**
     * Undoes a time change for mScheduleId through undoChangeTime, handling codes the same way as
     * roomUndo. Under error 0, result 0 refreshes and reloads in place, results 5 to 8 get their
     * own toasts, and error 3 invalidates the token. This request is built with
     * getGsonTokenRetrofit and Schedule.token.
     */
    @SuppressLint("CheckResult")
    private void sessionUndo(WeekDetailBean weekDetailBean) {
        showProcessDialog();
        Retrofit mWSRetrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(mWSRetrofit)
                .undoChangeTime(NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mScheduleId}))
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean weekDetailBean) throws Exception {
                        //0:恢复时间成功
                        //5:恢复时间失败,已停课
                        //6:恢复时间失败,老师代课中
                        //7:恢复时间失败,教室正在使用中
                        //8:恢复时间失败,老师,教室都在使用中
                        int errorResult = StringUtils.safeStringToInt(weekDetailBean.getError());
                        switch (errorResult) {
                            case 0:
                                int result = StringUtils.safeStringToInt(weekDetailBean.getData().getResult());
                                switch (result) {
                                    case 0:
                                        toast("恢复时间成功");
                                        //刷新课程表
                                        EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
                                        // The reload recolours the date and time and hides the
                                        // date undo link once the replacement fields come back
                                        // empty.
                                        getDataFromNet();
                                        break;
                                    case 5:
                                        toast("恢复时间失败,已停课");
                                        break;
                                    case 6:
                                        toast("恢复时间失败,老师代课中");
                                        break;
                                    case 7:
                                        toast("恢复时间失败,教室正在使用中");
                                        break;
                                    case 8:
                                        toast("恢复时间失败,老师,教室都在使用中");
                                        break;
                                    default:
                                        toast("恢复时间失败");
                                        break;
                                }
                                break;
                            case 3:
                                TokenManager.getInstance().invalid(0);
                                ToastUtil.toast(getApplicationContext(), "恢复时间失败!");
                                break;
                            default:
                                toast("恢复时间失败");
                                break;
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

    /**
     * Chooses between stop and resume by comparing the label text that showCourseDetails set
     * against the two fixed strings, and asks for confirmation before sending anything. A label
     * that matches neither string makes the click do nothing.
     */
    private void stopClass(final WeekDetailBean weekDetailBean) {
        //停课和撤销停课
        String stopClassTxt = mTvStopClass.getText().toString();
        if (stopClassTxt.equalsIgnoreCase("撤销停课")) {
            // 对话框
            DialogUtil.showHintDialog(TeacherScheduleDetailActivity.this, "您确定要撤销停课吗?", new DialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog) {
                    // The prompt is dismissed first, and then the request starts with its own
                    // progress dialog.
                    dialog.dismiss();
                    realUndoStopClass(weekDetailBean);
                }
            });

        } else if (stopClassTxt.equalsIgnoreCase("停课")) {
            //对话框停课
            DialogUtil.showHintDialog(TeacherScheduleDetailActivity.this, "您确定要停课吗?", new DialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog) {
                    dialog.dismiss();
                    realStopClass(weekDetailBean);
                }
            });
        }
    }

    /**
     * Resumes a stopped class using the schedule id taken from the loaded response. Success posts
     * a refresh and finishes the screen. Result 71 offers to pick another room, and every other
     * code only shows a toast and leaves the screen open.
     */
    @SuppressLint("CheckResult")
    private void realUndoStopClass(final WeekDetailBean weekDetailBean) {
        // The params are the current user id and the response's scheduleID, in that order, joined
        // by NetParamsUtils.getRequestPm.
        String strPms = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, weekDetailBean.getData().getItemSchedule().getScheduleID()});
        showProcessDialog();
        Retrofit mRSRetrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        new TeacherScheduleLoader(mRSRetrofit)
                .undoStopClass(strPms)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        //0:撤销终止上课成功
                        //5:撤销终止上课失败，已停课
                        //9:撤销终止上课失败，学生课表安排冲突
                        //61、62:撤销终止上课失败，老师正在代课中
                        //71:教室正在使用中，可重新选择教室
                        //72:撤销终止上课失败，教室正在使用中
                        //81~84:撤销终止上课失败，老师和教室都在使用中
                        int errorResult = StringUtils.safeStringToInt(operateResultBean.getError());
                        switch (errorResult) {
                            case 0:
                                int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                                switch (result) {
                                    case 0:
                                        toast("恢复上课成功");
                                        //刷新课程表
                                        EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
                                        // This closes the screen instead of reloading it, unlike
                                        // the room and time undos.
                                        finish();
                                        break;
                                    case 5:
                                        //已停课
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");
                                        break;
                                    case 9:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，学生课表安排冲突");
                                        break;
                                    case 61:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                                        break;
                                    case 62:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                                        break;
                                    case 71:
                                        // Only result 71 offers a way forward. Confirming opens
                                        // the room picker, and its RESULT_OK closes this screen
                                        // through onActivityResult.
                                        DialogUtil.showHintDialog(TeacherScheduleDetailActivity.this, "撤销终止上课失败！教室正在使用中，是否重新选择教室", new DialogUtil.SureClickListener() {
                                            @Override
                                            public void sure(AlertDialog dialog) {
                                                Intent intent = new Intent();
                                                intent.setClass(TeacherScheduleDetailActivity.this, AvailableClassRoomActivity.class);
                                                // This passes getClassDate(), not the nowClassDate
                                                // shown in the date label, together with the session
                                                // number and the schedule id.
                                                intent.putExtra("key_class_date", weekDetailBean.getData().getItemSchedule().getClassDate());
                                                intent.putExtra("key_class_hour_no", weekDetailBean.getData().getItemSchedule().getClassHourNO());
                                                intent.putExtra("key_schedule_id", weekDetailBean.getData().getItemSchedule().getScheduleID());
                                                // The resume path sends source type 1, while
                                                // changeRoom sends 2 to the same screen, under the
                                                // same request code.
                                                intent.putExtra("key_source_type", 1);
                                                startActivityForResult(intent, REQUEST_CODE_UNDO_STOP_CLASS);
                                            }
                                        });
                                        break;
                                    case 72:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                                        break;
                                    case 81:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                                        break;
                                    case 82:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                                        break;
                                    case 83:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                                        break;
                                    case 84:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                                        break;
                                    default:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
                                        break;
                                }
                                break;
                            case 3:
                                TokenManager.getInstance().invalid(0);
                                toast("恢复上课失败");
                                break;
                            default:
                                toast("恢复上课失败");
                                break;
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


    /**
     * Stops the class using the loaded schedule id. Only result 0 under error 0 counts as success,
     * which posts a refresh and finishes. Every other combination shows the same failure toast and
     * keeps the screen open.
     */
    @SuppressLint("CheckResult")
    private void realStopClass(WeekDetailBean weekDetailBean) {
        // This builds the same user-id and schedule-id params as realUndoStopClass.
        String strPms = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, weekDetailBean.getData().getItemSchedule().getScheduleID()});
        showProcessDialog();
        Retrofit mRSRetrofit = RSManager.getGsonRetrofit(Schedule.addreess);
        new TeacherScheduleLoader(mRSRetrofit)
                .stopClass(strPms)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean weekDetailBean) throws Exception {
                        //0:终止上课成功
                        int errorResult = StringUtils.safeStringToInt(weekDetailBean.getError());
                        switch (errorResult) {
                            case 0:
                                int result = StringUtils.safeStringToInt(weekDetailBean.getData().getResult());
                                if (result == 0)
                                {
                                    toast("终止上课成功");
                                    //刷新课程表
                                    EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
                                    finish();
                                }
                                else
                                    toast("终止上课失败");
                                break;
                            case 3:
                                TokenManager.getInstance().invalid(0);
                                toast("终止上课失败");
                                break;
                            default:
                                toast("终止上课失败");
                                break;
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

    /**
     * Fetches the school's week list using CurrentUser.Token, then passes it to showWeeks to build
     * the picker. The change request itself is sent only after the user picks a slot. This method
     * opens no progress dialog of its own for the lookup, and errors go to loadToastError.
     */
    @SuppressLint("CheckResult")
    private void changeTime(WeekDetailBean weekDetailBean) {

        // Kept final so that the picker callback can read the schedule id after the lookup
        // finishes.
        final WeekDetailBean.DataBean.ItemScheduleBean itemScheduleBean = weekDetailBean.getData().getItemSchedule();

        Retrofit mWSRetrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, CurrentUser.Token);
        new TeacherScheduleLoader(mWSRetrofit)
                .getMonthAndWeekInfo(CurrentUser.SchoolID)
                .subscribe(new BaseObserver<BaseResult<WeekAndMonthBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<WeekAndMonthBean> baseResult) {
                        //AddressPicker
                        List<WeekAndMonthBean.ItemWeekBean> itemWeekBeanList = baseResult.getData().getItemWeek();
                        showWeeks(itemWeekBeanList, itemScheduleBean);
                    }

                    @Override
                    public void onError(String msg) {
                        TeacherScheduleDetailActivity.this.loadToastError(msg);
                    }


                });

    }

    /**
     * Builds a three-level tree for the AddressPicker: each week becomes a Province, its seven
     * days become Cities, and each day's sessions become Counties. Only the picked city's id (a
     * yyyy-MM-dd date) and county's id (a session number) go into the request, so the week level
     * only narrows the choice.
     */
    private void showWeeks(List<WeekAndMonthBean.ItemWeekBean> itemWeekBeanList, final WeekDetailBean.DataBean.ItemScheduleBean itemScheduleBean) {
        ArrayList<Province> provinces = new ArrayList<>();
        for (int i = 0; i < itemWeekBeanList.size(); i++) {
            WeekAndMonthBean.ItemWeekBean itemWeekBean = itemWeekBeanList.get(i);
            Province province = new Province();
            // Example: weekNO 3 gives the label 第3周 and the id "3".
            province.setAreaName("第" + itemWeekBean.getWeekNO() + "周");
            province.setAreaId(itemWeekBean.getWeekNO() + "");

            // A new Calendar starts at each week's parsed startDate and moves forward one day per
            // city, so a week's seven city ids are consecutive dates beginning at startDate.
            Date weekDate = DateUtils.StringToDate(itemWeekBean.getStartDate(), "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(weekDate);
            ArrayList<City> cities = new ArrayList<>();
            for (int j = 0; j <= 6; j++) {
                // The day labels come from fromartDayNo2String with "0" to "6", while the ids come
                // from the calendar. The label and the date are paired only by their position in
                // the loop.
                String dayStr = DateUtils.fromartDayNo2String(j + "");
                City city = new City();
                city.setAreaName(dayStr);
                // The id is read before the add below, so the first city gets startDate itself and
                // the seventh gets startDate plus six days.
                city.setAreaId(DateUtils.getDateStr(calendar.getTime(), "yyyy-MM-dd"));
                calendar.add(Calendar.DATE, 1);//把日期往后增加一天

                ArrayList<County> counties = new ArrayList<>();

                //从配置文件获取节数

                int sessionNum = (int) SPUtils.getParam(TeacherScheduleDetailActivity.this, "sp_week_session", "key_session", 0);
                // The count is read again for every day, from the sp_week_session preferences
                // under key_session, defaulting to 0. A stored 8 gives 第1节 to 第8节 with ids "1" to
                // "8", while 0 leaves every day with no sessions to pick.
                for (int l = 1; l <= sessionNum; l++) {
                    County county = new County();
                    county.setAreaName("第" + l + "节");
                    county.setAreaId(l + "");
                    counties.add(county);
                }
                city.setCounties(counties);
                cities.add(city);
            }
            province.setCities(cities);
            provinces.add(province);
        }

        // When a slot is picked, the request sends the user id, the schedule id, the city's date
        // id and the county's session id. The chosen week is not sent.
        PickerUtil.showThreePicker(TeacherScheduleDetailActivity.this, provinces, new AddressPicker.OnAddressPickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                showProcessDialog();
                Retrofit rsRetrofit = RSManager.getGsonRetrofit(Schedule.addreess);
                new TeacherScheduleLoader(rsRetrofit)
                        .changeTime(NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, itemScheduleBean.getScheduleID(), city.getAreaId(), county.getAreaId() + ""}))
                        .subscribe(new Consumer<OperateResultBean>() {
                            @Override
                            public void accept(OperateResultBean operateResultBean) throws Exception {
                                dismissProcessDialog();
                                changeTimeDataParse(operateResultBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProcessDialog();
                                ToastUtil.toast(getApplicationContext(), "更换时间失败!");
                            }
                        });

            }
        });

    }

    /**
     * Turns the change-time response into toasts. Under error 0, result 0 posts a refresh, sets
     * RESULT_OK and finishes, and the other result codes only toast. Unlike the other handlers,
     * this one also treats 71 and 81 as envelope error codes and asks the user to choose a new
     * room.
     */
    private void changeTimeDataParse(OperateResultBean operateResultBean) {
        // A null response returns silently, without a toast.
        if (operateResultBean == null) {
            return;
        }
        int errorResult = StringUtils.safeStringToInt(operateResultBean.getError());
        switch (errorResult) {
            case 0:
                int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                switch (result) {
                    case 0:
                        //校验通过,没有停课,没有老师冲突,教室占用,学生安排冲突
                        ToastUtil.toast(getApplicationContext(), "调整时间成功!");

                        //刷新课程表
                        EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
                        // Only this success path sets a result code. The caller receives it if it
                        // started this screen for a result.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 5:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课");
                        break;
                    case 9:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突");
                        break;
                    case 61:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                        break;
                    case 62:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                        break;
                    case 71:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用");
                        break;
                    case 72:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中");
                        break;
                    case 81:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用");
                        break;
                    case 82:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                        break;
                    case 83:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                        break;
                    case 84:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                        break;
                    default:
                        //其他情况归为未知错误
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误");
                        break;
                }
                break;
            case 3:
                TokenManager.getInstance().invalid(0);
                ToastUtil.toast(getApplicationContext(), "调整时间失败");
                break;
            // Envelope codes 71 and 81 share a single message, which is separate from the results
            // 71 and 81 handled under error 0.
            case 71:
            case 81:
                ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用，请选择新的教室");
                break;
            default:
                ToastUtil.toast(getApplicationContext(), "调整时间失败");
                break;
        }
    }

    /**
     * Opens AvailableClassRoomActivity for this entry with source type 2, and the room is chosen
     * there. A RESULT_OK under REQUEST_CODE_UNDO_STOP_CLASS then closes this screen.
     */
    private void changeRoom(WeekDetailBean weekDetailBean) {
        //更换教室 跳转到AvailableClassRoomActivity

        Intent intent = new Intent();
        intent.setClass(TeacherScheduleDetailActivity.this, AvailableClassRoomActivity.class);
        intent.putExtra("key_class_date", weekDetailBean.getData().getItemSchedule().getClassDate());
        intent.putExtra("key_class_hour_no", weekDetailBean.getData().getItemSchedule().getClassHourNO());
        intent.putExtra("key_schedule_id", weekDetailBean.getData().getItemSchedule().getScheduleID());
        intent.putExtra("key_source_type", 2);//来源类型

        startActivityForResult(intent, REQUEST_CODE_UNDO_STOP_CLASS);

    }

    private void changeCourse(WeekDetailBean weekDetailBean) {
        // Passing the item-schedule object as an extra means it goes through Intent's Serializable
        // or Parcelable putExtra overload.
        Intent intent = new Intent(this, ChangeCourseActivity.class);
        intent.putExtra("ClassBean", weekDetailBean.getData().getItemSchedule());
        intent.putExtra("subject_id", mSubjectId);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_COURSE);
    }

    //更换老师
    private void substitute(WeekDetailBean weekDetailBean) {
        // Uses mScheduleId and mSubjectId from the launching intent rather than the loaded
        // response, along with the user's school id and source type 1.
        Intent intent = new Intent(this, TeacherDisplayActivity.class);
        intent.putExtra("key_subject_id", mSubjectId);
        intent.putExtra("key_schedule_id", mScheduleId);
        intent.putExtra("key_school_id", CurrentUser.SchoolID);
        intent.putExtra("key_source_type", 1);

        startActivityForResult(intent, REQUEST_CODE_CHANGE_TEACHER);

    }

    /**
     * Any of the three request codes with RESULT_OK closes the screen and posts a refresh. Other
     * results, including a cancel, keep the screen open without reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_UNDO_STOP_CLASS || requestCode == REQUEST_CODE_CHANGE_TEACHER || requestCode == REQUEST_CODE_CHANGE_COURSE) && resultCode == RESULT_OK) {
            // finish() only schedules the close, so the post that follows still runs.
            finish();
            //刷新课程表
            EventBusUtils.post(new EventMessage<Object>(5, "refresh_schedule"));
        }
    }

    /**
     * Sends a click to the matching action based on the clicked view's id, passing the response
     * the listener was created with. showCourseDetails creates one instance for each view, and an
     * id not listed here does nothing.
     */
    public class MyOnItemClickListener implements View.OnClickListener {
        /**
         * The response captured when the listener was bound. It is never updated, which is why
         * each reload binds new listeners.
         */
        private WeekDetailBean weekDetailBean;

        public MyOnItemClickListener(WeekDetailBean weekDetailBean) {
            this.weekDetailBean = weekDetailBean;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_substitute) {
                //更换老师
                substitute(weekDetailBean);
            } else if (id == R.id.ll_change_course) {
                //更换课程
                changeCourse(weekDetailBean);
            } else if (id == R.id.ll_change_room) {
                //更换教室
                changeRoom(weekDetailBean);
            } else if (id == R.id.ll_change_time) {
                //更换时间
                changeTime(weekDetailBean);
            } else if (id == R.id.ll_stop_class) {
                //停课和撤销停课
                stopClass(weekDetailBean);
            } else if (id == R.id.tv_date_undo) {
                //撤销换时间
                sessionUndo(weekDetailBean);
            } else if (id == R.id.tv_room_undo) {
                //撤销换教室
                roomUndo(weekDetailBean);
            }
        }
    }
}
