/*
 * Hands one of the current user's own lessons to a substitute teacher. The user picks a date,
 * which also fetches its week number and weekday for the label, then one of their lessons on that
 * date, then a teacher through TeacherDisplayActivity; changing the date clears the lesson, and
 * picking a lesson clears the teacher. The confirm button checks all three and sends the lesson's
 * schedule ID with the teacher's ID; on success it posts the schedule refresh event and closes.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zenreren.cpk12.courseschedule.activitys.teacher.TeacherDisplayActivity;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekNoAndDay;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.SelectDateDialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 调代课：选自己某天的一节课，再选一位代课老师
 */
public class AdjustmentChangeCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the teacher picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_TEACHER = 0x55;

    private TextView mTvOldChangeClassDate;
    private TextView mTvOldChangeClassTime;
    private TextView mTvTeacher;

    /**
     * Chosen in order: date, a lesson on that date, then the substitute teacher; each later value
     * is only valid for the earlier ones it was picked under.
     */
    private String mSelectOldDate;
    private SessionBean mSelectOldTime;
    private SearchTeacherBean mSelectTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_adjustment_change_course);
        setCenterTitle("调代课");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSubstitute();
            }
        });
        mTvOldChangeClassDate = findViewById(R.id.tv_old_change_class_date);
        mTvOldChangeClassTime = findViewById(R.id.tv_old_change_class_time);
        mTvTeacher = findViewById(R.id.tv_teacher);
        // All three rows go through this activity's onClick.
        findViewById(R.id.rl_old_change_class_date).setOnClickListener(this);
        findViewById(R.id.rl_old_change_class_time).setOnClickListener(this);
        findViewById(R.id.rl_select_teacher).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_old_change_class_date) {
            // The dialog opens on the last chosen date; the new date is handled after the dialog
            // is dismissed.
            SelectDateDialogUtil.showSelectDateDialog(this, mSelectOldDate, new SelectDateDialogUtil.SureClickListener() {
                @Override
                public void sure(AlertDialog dialog, String date) {
                    dialog.dismiss();
                    handleOldDate(date);
                }
            });
        } else if (v.getId() == R.id.rl_old_change_class_time) {
            showOldClassTime();
        } else if (v.getId() == R.id.rl_select_teacher) {
            // The teacher list needs the lesson's subject and schedule IDs, so a lesson must be
            // chosen first.
            if (mSelectOldTime == null) {
                ToastUtil.toast(this, "请先选择上课节次");
                return;
            }
            Intent intent = new Intent(this, TeacherDisplayActivity.class);
            intent.putExtra(TeacherDisplayActivity.KEY_SUBJECT_ID, mSelectOldTime.getSubjectID());
            intent.putExtra(TeacherDisplayActivity.KEY_SCHEDULE_ID, mSelectOldTime.getScheduleID());
            intent.putExtra(TeacherDisplayActivity.KEY_SCHOOL_ID, CurrentUser.SchoolID);
            // Source type 3 goes to the teacher list with the lesson's IDs; the picked teacher
            // comes back under the teacher extra.
            intent.putExtra(TeacherDisplayActivity.KEY_SOURCE_TYPE, 3);
            startActivityForResult(intent, REQUEST_CODE_TEACHER);
        }
    }

    @SuppressLint("CheckResult")
    private void handleOldDate(final String date) {
        mSelectOldDate = date;
        mSelectOldTime = null;
        mTvOldChangeClassTime.setText("");
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(retrofit).getWeekInfoByDate(CurrentUser.SchoolID, date)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
                    @Override
                    public void accept(BaseResult<WeekNoAndDay> result) throws Exception {
                        if (result.getStatusCode() == 200) {
                            // The label becomes the date followed by the week number and the
                            // weekday's name; the weekday is appended to an empty string because
                            // DateUtils takes it as a String.
                            String day = DateUtils.fromartDayNo2String(result.getData().getWeekDay() + "");
                            mTvOldChangeClassDate.setText(date + "(第" + result.getData().getWeekNO() + "周 " + day + ")");
                        } else {
                            mTvOldChangeClassDate.setText(date);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mTvOldChangeClassDate.setText(date);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void showOldClassTime() {
        // Lessons are fetched per date, so a date must be chosen first.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "请先选择日期!");
            return;
        }
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        // Looks up the current user's own lessons, passing UserID where ChangeCourseActivity
        // passes the picked teacher's ID.
        new TeacherScheduleLoader(retrofit).getScheduleByClassDate(CurrentUser.UserID, mSelectOldDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> result) throws Exception {
                        dismissProcessDialog();
                        // Only status 200 fills the picker; any other status shows the server's
                        // message.
                        if (result.getStatusCode() == 200) {
                            handleOldSession(result.getData());
                        } else {
                            ToastUtil.show(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        // Thrown errors dismiss the progress dialog here.
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Same filter as the exchange screen's lesson picker: only sessions with a schedule ID are
     * listed, and lessons and words are built together so a picker position indexes both.
     */
    private void handleOldSession(List<SessionBean> data) {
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
        // With nothing to pick, a toast is shown and no picker opens.
        if (lessons.isEmpty()) {
            ToastUtil.toast("暂无可选节次!");
            return;
        }
        PickerUtil.showPicker(this, words, 0, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String item) {
                mSelectOldTime = lessons.get(position);
                mTvOldChangeClassTime.setText(item);
                // The substitute list depends on this lesson's subject and schedule, so a teacher
                // picked for another lesson is cleared.
                mSelectTeacher = null;
                mTvTeacher.setText("");
            }
        });
    }

    private void submitSubstitute() {
        // Checks follow the order of choosing and report the first empty field.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "上课日期不能为空!");
            return;
        }
        if (mSelectOldTime == null) {
            ToastUtil.toast(this, "上课时间不能为空!");
            return;
        }
        if (mSelectTeacher == null) {
            ToastUtil.toast(this, "代课老师不能为空!");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", CurrentUser.UserID);
        map.put("UserType", CurrentUser.UserType);
        // Body of the substitute call: the current user, the lesson's schedule ID and the
        // substitute teacher's ID.
        map.put("ScheduleID", mSelectOldTime.getScheduleID());
        map.put("TeacherID", mSelectTeacher.getTeacherID());
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        addDispose(new TeacherScheduleLoader(retrofit).setSubstituteTeacher(NetParamsUtils.buildRequestBody(map))
                .subscribeWith(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        ToastUtil.show(AdjustmentChangeCourseActivity.this, "调代课成功!", Toast.LENGTH_SHORT);
                        // Posts the same refresh message as the exchange screen so subscribers can
                        // reload; unlike that screen, no result is set before finish.
                        EventBusUtils.post(new EventMessage<String>(5, "refresh_schedule"));
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(AdjustmentChangeCourseActivity.this, message, Toast.LENGTH_SHORT);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and missing data leave the current teacher as it
        // is.
        if (requestCode == REQUEST_CODE_TEACHER && resultCode == RESULT_OK && data != null) {
            mSelectTeacher = data.getParcelableExtra("teacher");
            mTvTeacher.setText(mSelectTeacher.getTeacherName());
        }
    }
}
