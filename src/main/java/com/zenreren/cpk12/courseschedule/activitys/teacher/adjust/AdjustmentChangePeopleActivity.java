/*
 * Lets the signed-in teacher swap one of their own class sessions with a session of another
 * teacher. The user fills five fields in a fixed order: their own class date, a session on that
 * date fetched for the current user, a teacher listed by the presenter for that session's schedule
 * ID, a new date, and a session of that teacher on the new date. Each date pick asks the server
 * for week info to label the date, and clears the session that depends on it. The confirm button
 * checks all five fields, then sends both schedule IDs to the exchange endpoint; on success it
 * broadcasts a refresh event, returns RESULT_OK and closes.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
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
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.TeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekNoAndDay;
import com.zenreren.cpk12.courseschedule.presenter.AdjustmentChangePeoplePresenter;
import com.zenreren.cpk12.courseschedule.utils.AddressUtils;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.SelectDateDialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 找人换课
 */
public class AdjustmentChangePeopleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate into mSubjectId.
     */
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final int REQUEST_CODE_TEACHER = 0x44;
    private RelativeLayout mRlOldChangeClassDate;
    private TextView mTvOldChangeClassDate;
    private RelativeLayout mRlOldChangeClassTime;
    private TextView mTvOldChangeClassTime;
    private RelativeLayout mRlSelectTeacher;
    private TextView mTvTeacher;
    private RelativeLayout mRlChangeClassDate;
    private TextView mTvChangeClassDate;
    private RelativeLayout mRlChangeClassTime;
    private TextView mTvChangeClassTime;
    private String mSubjectId;
    /**
     * The user's own session to give up; its schedule ID is sent as ScheduleID1 and also keys the
     * teacher lookup, so it must be set before a teacher can be chosen.
     */
    private SessionBean mSelectOldTime;
    /**
     * The other teacher's session to take; its schedule ID becomes ScheduleID2. It is set to null
     * whenever the new date or the teacher changes, because it belongs to that teacher on that
     * date.
     */
    private SessionBean mSelectTime;
    /**
     * Date string returned by the date dialog for the user's own class; it must be set before the
     * own-session list can be loaded.
     */
    private String mSelectOldDate;
    /**
     * Teacher chosen from the presenter's list; only its ID is used, to fetch that teacher's
     * sessions, and it is not sent in the exchange request itself.
     */
    private TeacherBean mSelectTeacher;
    /**
     * Date string for the target session; it is sent with the teacher ID when loading the target
     * sessions.
     */
    private String mSelectClassDate;
    private String mBaseAddress;
    private AdjustmentChangePeoplePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_change_people);
        // The presenter takes this activity and later fetches the candidate teachers for a chosen
        // session.
        mPresenter = new AdjustmentChangePeoplePresenter(this);

        // The base address is read once here.
        mBaseAddress = AddressUtils.getBaseAddress(getApplicationContext());

        //获取所传参数
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        //初始化标题
        initToolView();
        //初始化视图
        initView();
    }


    /**
     * 初始化标题栏
     */
    private void initToolView() {
        setCenterTitle("找人换课");
        // The toolbar's right-hand text acts as the submit button.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChangePeople();
            }
        });
    }

    /**
     * 找人换课
     */
    @SuppressLint("CheckResult")
    private void submitChangePeople() {
        // The checks follow the order in which the fields are picked, so only the first missing
        // field is reported. The date and time messages are repeated for the own side and the
        // target side.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(AdjustmentChangePeopleActivity.this, "上课日期不能为空!");
            return;
        }

        if (mSelectOldTime == null) {
            ToastUtil.toast(AdjustmentChangePeopleActivity.this, "上课时间不能为空!");
            return;
        }

        if (mSelectTeacher == null) {
            ToastUtil.toast(AdjustmentChangePeopleActivity.this, "上课老师不能为空!");
            return;
        }

        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(AdjustmentChangePeopleActivity.this, "上课日期不能为空!");
            return;
        }

        if (mSelectTime == null) {
            ToastUtil.toast(AdjustmentChangePeopleActivity.this, "上课时间不能为空!");
            return;
        }


        // The progress dialog is shown before the request; the observer below does not dismiss it
        // itself.
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        Map<String, Object> map = new HashMap<>();
        // The body holds the current user's identity plus the two schedule IDs to swap, built into
        // a request body by NetParamsUtils.
        map.put("UserID", CurrentUser.UserID);
        map.put("UserType", CurrentUser.UserType);
        map.put("ScheduleID1", mSelectOldTime.getScheduleID());
        map.put("ScheduleID2", mSelectTime.getScheduleID());

        // BaseObserver receives this activity and routes the outcome to onSuccess or onError.
        loader.exChangeSchedule(NetParamsUtils.buildRequestBody(map))
                .subscribe(new BaseObserver<BaseResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        ToastUtil.show(AdjustmentChangePeopleActivity.this, "更换课程成功!", Toast.LENGTH_SHORT);
                        //发送通知
                        EventBusUtils.post(new EventMessage<String>(5, "refresh_schedule"));
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // swap went through.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        // The failure message from the observer is shown as it is, and the screen
                        // stays open so the user can change the fields and try again.
                        ToastUtil.show(AdjustmentChangePeopleActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRlOldChangeClassDate = findViewById(R.id.rl_old_change_class_date);
        mTvOldChangeClassDate = findViewById(R.id.tv_old_change_class_date);
        mRlOldChangeClassTime = findViewById(R.id.rl_old_change_class_time);
        mTvOldChangeClassTime = findViewById(R.id.tv_old_change_class_time);
        mRlSelectTeacher = findViewById(R.id.rl_select_teacher);
        mTvTeacher = findViewById(R.id.tv_teacher);
        mRlChangeClassDate = findViewById(R.id.rl_change_class_date);
        mTvChangeClassDate = findViewById(R.id.tv_change_class_date);
        mRlChangeClassTime = findViewById(R.id.rl_change_class_time);
        mTvChangeClassTime = findViewById(R.id.tv_change_class_time);

        // All five rows share this activity as their click listener, and onClick dispatches on the
        // view ID.
        mRlOldChangeClassDate.setOnClickListener(this);
        mRlOldChangeClassTime.setOnClickListener(this);
        mRlSelectTeacher.setOnClickListener(this);
        mRlChangeClassDate.setOnClickListener(this);
        mRlChangeClassTime.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each row opens its own picker; the guards inside those methods enforce the order in
        // which the fields are filled.
        if (view.getId() == R.id.rl_old_change_class_date) {
            showOldClassDate();
        } else if (view.getId() == R.id.rl_old_change_class_time) {
            showOldClassTime();
        } else if (view.getId() == R.id.rl_select_teacher) {
            showSelectTeacher();
        } else if (view.getId() == R.id.rl_change_class_date) {
            showClassDate();
        } else if (view.getId() == R.id.rl_change_class_time) {
            showClassTime();
        }
    }

    /**
     * 选择上课时间
     */
    @SuppressLint("CheckResult")
    private void showClassTime() {
        // Target sessions are looked up per teacher and per date, so both must be chosen before
        // the list can be fetched.
        if (mSelectTeacher == null) {
            ToastUtil.toast(this, "请选择上课老师!");
            return;
        }

        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(this, "请先选择上课日期!");
            return;
        }


        showProcessDialog();

        // This request uses Schedule.addreess, like the other requests here.
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);

        // The sessions are requested for the chosen teacher's ID, not the current user's, so the
        // list shows what that teacher teaches on the new date.
        loader.getScheduleByClassDate(mSelectTeacher.getTeacherID(), mSelectClassDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> listBaseResult) throws Exception {
                        // The dialog is dismissed first in both the status branch and the error
                        // handler, so it never stays up after a reply or a failure.
                        dismissProcessDialog();
                        // Only status code 200 leads to the picker; any other status shows the
                        // server's message instead.
                        if (listBaseResult.getStatusCode() == 200) {
                            List<SessionBean> data = listBaseResult.getData();
                            handleSession(data);
                        } else {
                            ToastUtil.show(mContext, listBaseResult.getMsg(), Toast.LENGTH_SHORT);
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
     * 处理选择新上课时间数据
     *
     * @param data 上课时间
     */
    private void handleSession(List<SessionBean> data) {
        // A null or empty list gives a toast and no picker, so mSelectTime keeps its previous
        // value.
        if (data == null || data.size() <= 0) {
            ToastUtil.toast("暂无可选节次");
            return;
        }

        List<String> words = new ArrayList<>();
        // The picker opens on item 0 unless a session is already chosen. For example, if the
        // current mSelectTime has class hour number 3 and the list holds numbers 1, 2, 3, the loop
        // sets select to 2. If several entries match, the last one wins.
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            // Each label reads name(start-end); a session named A that runs from 08:00 to 08:45 is
            // shown as A(08:00-08:45).
            words.add(data.get(i).getClassHourName() + "(" + data.get(i).getStartTime() + "-" + data.get(i).getEndTime() + ")");
            if (mSelectTime != null && mSelectTime.getClassHourNO() == data.get(i).getClassHourNO()) {
                select = i;
            }
        }

        PickerUtil.showPicker(AdjustmentChangePeopleActivity.this, words, select, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String key) {
                // The picked index maps back into the same list, since the labels were built in
                // list order.
                mSelectTime = data.get(position);
                mTvChangeClassTime.setText(key);
            }
        });
    }

    /**
     * 选择新上课日期
     */
    private void showClassDate() {
        // The dialog opens on the previous new date, if there is one.
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectClassDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog, final String date) {
                dialog.dismiss();
                //根据选择的日期获取周次信息
                handleClassDate(date);
            }
        });
    }

    /**
     * 处理获取新上课日期
     *
     * @param date 上课日期
     */
    @SuppressLint("CheckResult")
    private void handleClassDate(final String date) {
        // The date is stored before the request, so it stays selected even if the week lookup
        // fails.
        mSelectClassDate = date;
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        // The week info is looked up by the user's school ID and the chosen date.
        loader.getWeekInfoByDate(CurrentUser.SchoolID, date)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
                    @Override
                    public void accept(BaseResult<WeekNoAndDay> weekNoAndDayBaseResult) throws Exception {
                        dismissProcessDialog();
                        if (weekNoAndDayBaseResult.getStatusCode() == 200) {
                            // On success the label becomes date(第N周 weekday); a week number of 3
                            // gives "(第3周 …)" after the date. The weekday number is passed to
                            // DateUtils as a string.
                            String s = DateUtils.fromartDayNo2String(weekNoAndDayBaseResult.getData().getWeekDay() + "");
                            mTvChangeClassDate.setText(date + "(第" + weekNoAndDayBaseResult.getData().getWeekNO() + "周 " + s + ")");
                        } else {
                            // Any status other than 200 shows just the raw date.
                            mTvChangeClassDate.setText(date);
                        }
                        // A new date invalidates the chosen target session, so it is cleared on
                        // every path, including the error handler below.
                        mSelectTime = null;
                        mTvChangeClassTime.setText("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        mTvChangeClassDate.setText(date);
                        mSelectTime = null;
                        mTvChangeClassTime.setText("");
                    }
                });
    }


    /**
     * 选择新老师
     */
    private void showSelectTeacher() {
        // Candidate teachers are fetched by the own session's schedule ID, so that session has to
        // be picked first.
        if (mSelectOldTime == null) {
            ToastUtil.toast(this, "请先选择上课节次");
            return;
        }


        //获取老师数据
        mPresenter.getTeacherDataFromNet(mSelectOldTime.getScheduleID(), new AdjustmentChangePeoplePresenter.OnTeacherListListener() {
            @Override
            public void teachers(final List<TeacherBean> teachers) {
                // A null or empty teacher list gives a toast, and the previous teacher choice
                // stays unchanged.
                if (teachers == null || teachers.size() <= 0) {
                    ToastUtil.toast("暂无可选老师!");
                    return;
                }

                List<String> words = new ArrayList<>();
                int select = 0;
                for (int i = 0; i < teachers.size(); i++) {
                    words.add(teachers.get(i).getTeacherName());
                    // The picker opens on the currently chosen teacher when its ID matches a list
                    // entry; otherwise it opens on the first one.
                    if (mSelectTeacher != null && mSelectTeacher.getTeacherID() == teachers.get(i).getTeacherID()) {
                        select = i;
                    }
                }

                PickerUtil.showPicker(AdjustmentChangePeopleActivity.this, words, select, new PickerUtil.OnItemPickListener() {
                    @Override
                    public void onOptionPicked(SinglePicker picker, int position, String key) {
                        // The list the teacher is picked from is the same list that built the
                        // labels, so the position lines up.
                        mSelectTeacher = teachers.get(position);
                        mTvTeacher.setText(teachers.get(position).getTeacherName());
                        //重置上课日期
                        mTvChangeClassDate.setText("");
                        mSelectTime = null;
                        mTvChangeClassTime.setText("");
                    }
                });
            }
        });
    }


    /**
     * 选择老课时间
     */
    @SuppressLint("CheckResult")
    private void showOldClassTime() {
        // Own sessions depend on the chosen date, so they cannot be loaded before a date is
        // picked.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "请先选择日期!");
            return;
        }
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        // The own sessions are fetched with CurrentUser.UserID as the teacher, so the list shows
        // the signed-in user's classes on mSelectOldDate.
        loader.getScheduleByClassDate(CurrentUser.UserID, mSelectOldDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> listBaseResult) throws Exception {
                        dismissProcessDialog();
                        if (listBaseResult.getStatusCode() == 200) {
                            List<SessionBean> data = listBaseResult.getData();
                            handleOldSession(data);
                        } else {
                            ToastUtil.show(mContext, listBaseResult.getMsg(), Toast.LENGTH_SHORT);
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
     * 处理获取上课时间的数据
     *
     * @param data 上课时间数据
     */
    private void handleOldSession(final List<SessionBean> data) {
        // With no sessions returned, the picker is not shown and mSelectOldTime is left as it was.
        if (data == null || data.size() <= 0) {
            ToastUtil.toast("暂无可选节次!");
            return;
        }
        List<String> words = new ArrayList<>();
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            words.add(data.get(i).getClassHourName() + "(" + data.get(i).getStartTime() + "-" + data.get(i).getEndTime() + ")");
            // The picker opens on the previously chosen own session when one with the same class
            // hour number is in the list; otherwise it opens on the first entry.
            if (mSelectOldTime != null && mSelectOldTime.getClassHourNO() == data.get(i).getClassHourNO()) {
                select = i;
            }
        }

        PickerUtil.showPicker(AdjustmentChangePeopleActivity.this, words, select, new PickerUtil.OnItemPickListener() {
            @Override
            public void onOptionPicked(SinglePicker picker, int position, String key) {
                // Changing the own session does not reset the chosen teacher, even though the
                // teacher list was fetched for the earlier session.
                mSelectOldTime = data.get(position);
                mTvOldChangeClassTime.setText(key);
            }
        });
    }


    private void showOldClassDate() {
        // The date dialog opens on the current own date, and confirming it starts the week lookup.
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectOldDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog, final String date) {
                dialog.dismiss();
                //根据选择的日期获取周次信息
                handleOldDate(date);
            }
        });
    }

    /**
     * 处理老日期数据
     *
     * @param date 老日期
     */
    @SuppressLint("CheckResult")
    private void handleOldDate(final String date) {
        // The date is stored before the lookup, so a failed request still leaves a usable date.
        mSelectOldDate = date;
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.getWeekInfoByDate(CurrentUser.SchoolID, date).subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
            @Override
            public void accept(BaseResult<WeekNoAndDay> weekNoAndDayBaseResult) throws Exception {
                dismissProcessDialog();
                if (weekNoAndDayBaseResult.getStatusCode() == 200) {
                    WeekNoAndDay data = weekNoAndDayBaseResult.getData();
                    String s = DateUtils.fromartDayNo2String(data.getWeekDay() + "");
                    mTvOldChangeClassDate.setText(date + "(第" + data.getWeekNO() + "周 " + s + ")");
                } else {
                    mTvOldChangeClassDate.setText(date);
                }
                // A new own date invalidates the chosen own session, so it is cleared whether the
                // lookup succeeds or fails.
                mSelectOldTime = null;
                mTvOldChangeClassTime.setText("");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure only the raw date is shown, and the own session is cleared just as in
                // the success path.
                dismissProcessDialog();
                mTvOldChangeClassDate.setText(date);
                mSelectOldTime = null;
                mTvOldChangeClassTime.setText("");
            }
        });
    }

}
