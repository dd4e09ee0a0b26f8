/*
 * Swaps one lesson, received in the Intent as ClassBean with its subject ID, with a lesson another
 * teacher has on a chosen date. The user picks the teacher through TeacherDisplayActivity, a date
 * through a dialog, then one of that teacher's lessons on that date loaded from the server; a new
 * teacher or date clears the picked lesson, because it belonged to the earlier pair. The top-right
 * confirm sends both schedule IDs to the exchange call, and on success posts a refresh event, sets
 * RESULT_OK and closes.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.picker.SinglePicker;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.CustomToastThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.SelectDateDialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 换课：把课表详情里的这节课与同学科另一位老师某天的一节课互换
 */
public class ChangeCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that marks the teacher picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_TEACHER = 0x45;

    private TextView mTvTeacher;
    private TextView mTvChangeClassDate;
    private TextView mTvChangeClassTime;

    /**
     * The lesson being given up; it must be in the Intent, as initView reads it straight away.
     */
    private WeekDetailBean.DataBean.ItemScheduleBean mClassBean;
    private String mSubjectId;
    /**
     * Filled by the user in order: teacher, date, then lesson; mSelectTime is only valid for the
     * teacher and date it was picked under.
     */
    private SearchTeacherBean mSelectTeacher;
    private String mSelectClassDate;
    private SessionBean mSelectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_change_people);
        mClassBean = getIntent().getParcelableExtra("ClassBean");
        mSubjectId = getIntent().getStringExtra("subject_id");
        setCenterTitle("换课");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChangeCourse();
            }
        });
        // initView reads mClassBean, so the extras are read before it runs.
        initView();
    }

    private void initView() {
        TextView tvOldDate = findViewById(R.id.tv_old_change_class_date);
        TextView tvOldTime = findViewById(R.id.tv_old_change_class_time);
        // The weekday number of the old lesson is turned into a name by DateUtils and shown after
        // its date.
        tvOldDate.setText(mClassBean.getNowClassDate() + "(" + DateUtils.fromartDayNo2String(mClassBean.getNowWeekday()) + ")");
        tvOldTime.setText("第" + mClassBean.getNowClassHourNO() + "节(" + mClassBean.getNowStartDate() + "-"
                + mClassBean.getNowEndDate() + ") " + mClassBean.getCourseClassName());
        mTvTeacher = findViewById(R.id.tv_teacher);
        mTvChangeClassDate = findViewById(R.id.tv_change_class_date);
        mTvChangeClassTime = findViewById(R.id.tv_change_class_time);
        RelativeLayout rlSelectTeacher = findViewById(R.id.rl_select_teacher);
        RelativeLayout rlChangeClassDate = findViewById(R.id.rl_change_class_date);
        RelativeLayout rlChangeClassTime = findViewById(R.id.rl_change_class_time);
        // All three rows share this activity's onClick, which tells them apart by view ID.
        rlSelectTeacher.setOnClickListener(this);
        rlChangeClassDate.setOnClickListener(this);
        rlChangeClassTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_select_teacher) {
            Intent intent = new Intent(this, TeacherDisplayActivity.class);
            intent.putExtra(TeacherDisplayActivity.KEY_SUBJECT_ID, mSubjectId);
            intent.putExtra(TeacherDisplayActivity.KEY_SCHEDULE_ID, mClassBean.getScheduleID());
            intent.putExtra(TeacherDisplayActivity.KEY_SCHOOL_ID, CurrentUser.SchoolID);
            // Source type 2 is passed to the teacher list with the lesson's schedule ID; the
            // picked teacher is read back under the teacher extra in onActivityResult.
            intent.putExtra(TeacherDisplayActivity.KEY_SOURCE_TYPE, 2);
            startActivityForResult(intent, REQUEST_CODE_TEACHER);
        } else if (v.getId() == R.id.rl_change_class_date) {
            // The dialog opens on the previous date, if any; a confirmed date clears the picked
            // lesson because lessons are looked up per date.
            SelectDateDialogUtil.showSelectDateDialog(this, mSelectClassDate, new SelectDateDialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog, String date) {
                    dialog.dismiss();
                    mSelectClassDate = date;
                    mTvChangeClassDate.setText(date);
                    mSelectTime = null;
                    mTvChangeClassTime.setText("");
                }
            });
        } else if (v.getId() == R.id.rl_change_class_time) {
            showClassTime();
        }
    }

    /**
     * 所选老师在所选日期的课
     */
    @SuppressLint("CheckResult")
    private void showClassTime() {
        // Lessons are looked up per teacher and date, so both must be chosen before any request
        // goes out.
        if (mSelectTeacher == null) {
            ToastUtil.toast(this, "请选择上课老师!");
            return;
        }
        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(this, "请先选择上课日期!");
            return;
        }
        // The progress dialog is dismissed on every path: success or error status in accept, and a
        // thrown error in advanceHandle.
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(retrofit).getScheduleByClassDate(mSelectTeacher.getTeacherID(), mSelectClassDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> result) throws Exception {
                        dismissProcessDialog();
                        // Only status 200 counts as success; any other status shows the server's
                        // message and leaves the selection as it was.
                        if (result.getStatusCode() == 200) {
                            handleSession(result.getData());
                        } else {
                            ToastUtil.show(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Keeps only sessions with a schedule ID and builds one label per kept session, so lessons and
     * words stay index-aligned: if three sessions come back and the middle one has an empty
     * ScheduleID, picker position 1 maps to the third session.
     */
    private void handleSession(final List<SessionBean> data) {
        final List<SessionBean> lessons = new ArrayList<>();
        List<String> words = new ArrayList<>();
        if (data != null) {
            for (SessionBean session : data) {
                if (!TextUtils.isEmpty(session.getScheduleID())) {
                    lessons.add(session);
                    words.add(session.getClassHourName() + "(" + session.getStartTime() + "-" + session.getEndTime() + ") "
                            + session.getCourseClassName());
                }
            }
        }
        // With nothing to pick, a toast is shown, no picker opens and mSelectTime keeps its value.
        if (lessons.isEmpty()) {
            ToastUtil.toast("暂无可选节次");
            return;
        }
        // The picker starts on the first entry; the chosen row's label is shown as it appeared in
        // the list.
        PickerUtil.showPicker(this, words, 0, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String item) {
                mSelectTime = lessons.get(position);
                mTvChangeClassTime.setText(item);
            }
        });
    }

    private void submitChangeCourse() {
        // Checks run in the order the fields are filled, so the first missing one is reported.
        if (mSelectTeacher == null) {
            ToastUtil.toast(this, "上课老师不能为空!");
            return;
        }
        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(this, "上课日期不能为空!");
            return;
        }
        if (mSelectTime == null) {
            ToastUtil.toast(this, "上课时间不能为空!");
            return;
        }
        // Body of the exchange call: the current user, ScheduleID1 as the lesson given up and
        // ScheduleID2 as the picked lesson of the other teacher.
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", CurrentUser.UserID);
        map.put("UserType", CurrentUser.UserType);
        map.put("ScheduleID1", mClassBean.getScheduleID());
        map.put("ScheduleID2", mSelectTime.getScheduleID());
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        // The subscription is handed to BaseActivity through addDispose, and BaseObserver routes
        // the reply to onSuccess or onError.
        addDispose(new TeacherScheduleLoader(retrofit).exChangeSchedule(NetParamsUtils.buildRequestBody(map))
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.show(ChangeCourseActivity.this, "更换课程成功!", Toast.LENGTH_SHORT);
                        // Posts the refresh_schedule message on the event bus so subscribers can
                        // reload; RESULT_OK tells the caller the swap went through.
                        EventBusUtils.post(new EventMessage<String>(5, "refresh_schedule"));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(ChangeCourseActivity.this, message, Toast.LENGTH_SHORT);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without data are ignored.
        if (requestCode == REQUEST_CODE_TEACHER && resultCode == RESULT_OK && data != null) {
            mSelectTeacher = data.getParcelableExtra("teacher");
            mTvTeacher.setText(mSelectTeacher.getTeacherName());
            // The picked lesson belonged to the earlier teacher, so it and its label are cleared.
            mSelectTime = null;
            mTvChangeClassTime.setText("");
        }
    }
}
