/*
 * Screen where a teacher moves one of their scheduled lessons to another classroom, in a fixed
 * sequence. Picking a date stores it, looks up its week number and weekday, and clears any earlier
 * session and room. Picking a session loads that date's lessons into a picker and shows the
 * lesson's current room. The new room comes back from AvailableClassRoomActivity, and the
 * title-bar confirm button sends the change. The three selection fields carry state between these
 * steps, and each step checks that the earlier ones are filled before it proceeds.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.picker.SinglePicker;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.CustomToastThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.activitys.teacher.AvailableClassRoomActivity;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekNoAndDay;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.SelectDateDialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 调课调整-更换教室
 */
public class AdjustmentChangeRoomActivity extends BaseActivity implements View.OnClickListener {
    // 要更换的教师课表---开始
    private RelativeLayout mRlOldChangeClassDate;
    private TextView mTvOldChangeClassDate;
    private RelativeLayout mRlOldChangeClassTime;
    private TextView mTvOldChangeClassTime;
    private LinearLayout mLLOldRoom;
    private TextView mTvOldRoom;
    // 要更换的教师课表---结束
    private RelativeLayout mRlNewRoom;
    private TextView mTvNewRoom;

    /**
     * Request code passed to startActivityForResult in showNewRoom; onActivityResult only reads
     * the room extras when this code comes back.
     */
    private final static int REQUEST_CODE_ROOM = 34;
    /**
     * Set as soon as a date is confirmed, even if the week-info request then fails, so later steps
     * still have a date.
     */
    private String mSelectOldDate;//选中的原上课日期
    /**
     * Null until a session is picked, and reset to null whenever a new date is chosen, because
     * sessions belong to one date.
     */
    private SessionBean mSelectOldTime;//选中的原上课节次
    /**
     * Reset to an empty string on every date change, so a room picked for an old date is never
     * submitted.
     */
    private String mSelectRoomId;//选中要调整到的教室ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_adjustment_change_room);
        initToolView();
        initView();
    }

    private void initToolView() {
        setCenterTitle("更换教室");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm in the title bar is the only path that submits; it relies on the checks
                // inside submitChangRoom.
                submitChangRoom();
            }
        });
    }

    /**
     * 提交更换教室
     */
    @SuppressLint("CheckResult")
    private void submitChangRoom() {
        // The checks run in the same order the user fills the rows, so the toast names the first
        // missing step.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "请选择上课日期!");
            return;
        }
        if (mSelectOldTime == null) {
            ToastUtil.toast(this, "请选择上课节次!");
            return;
        }
        if (TextUtils.isEmpty(mSelectRoomId)) {
            ToastUtil.toast(this, "请选择新的教室");
            return;
        }
        // The progress dialog is dismissed in both the success and the error consumer, so it
        // cannot stay open after the request ends.
        showProcessDialog();
        //UserID：用户ID ScheduleID：课堂ID ClassRoomID：教室ID
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        // The schedule ID comes from the picked session and the room ID from the result of
        // AvailableClassRoomActivity.
        new TeacherScheduleLoader(retrofit)
                .changeClassRoom(NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mSelectOldTime.getScheduleID(), mSelectRoomId}))
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean result) throws Exception {
                        dismissProcessDialog();
                        changeClassRoomDataParse(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换教室失败");
                    }
                });
    }

    //更换教室数据解析
    private void changeClassRoomDataParse(OperateResultBean result) {
        if (result == null) {
            return;
        }
        // The outer error code decides whether the call itself succeeded; only when it is 0 is the
        // inner result status read.
        int error = StringUtils.safeStringToInt(result.getError());
        if (error == 0) {
            //0 成功 5 已停课 7 教室正在使用中 10 接口返回异常
            int status = StringUtils.safeStringToInt(result.getData().getResult());
            if (status == 0) {//调整成功
                ToastUtil.toast(getApplicationContext(), "更换教室成功");
                // On success, posts event code 5 with "refresh_schedule" through EventBusUtils for
                // any listening subscriber, then returns RESULT_OK to the caller and closes.
                EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                setResult(RESULT_OK);
                finish();
            } else if (status == 5) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,已停课");
            } else if (status == 7) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,教室正在使用中");
            } else if (status == 10) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,接口返回异常");
            } else {
                // Any status outside 0, 5, 7 and 10 (for example 6) falls through to the
                // unknown-error toast.
                ToastUtil.toast(getApplicationContext(), "更换教室失败,未知错误");
            }
        } else if (error == 3) {
            // Error 3 calls TokenManager's invalid with 0 before showing the failure toast; other
            // nonzero errors only show the toast.
            TokenManager.getInstance().invalid(0);
            ToastUtil.toast(getApplicationContext(), "更换教室失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "更换教室失败");
        }
    }

    /**
     * Only the date, session and new-room rows get click listeners; the old-room row is
     * display-only and is made visible by handOldRoom once a session is picked.
     */
    private void initView() {
        mRlOldChangeClassDate = (RelativeLayout) findViewById(R.id.rl_old_change_class_date);
        mTvOldChangeClassDate = (TextView) findViewById(R.id.tv_old_change_class_date);
        mRlOldChangeClassTime = (RelativeLayout) findViewById(R.id.rl_old_change_class_time);
        mTvOldChangeClassTime = (TextView) findViewById(R.id.tv_old_change_class_time);
        mLLOldRoom = (LinearLayout) findViewById(R.id.ll_old_room);
        mTvOldRoom = (TextView) findViewById(R.id.tv_old_room);
        mRlNewRoom = (RelativeLayout) findViewById(R.id.rl_new_room);
        mTvNewRoom = (TextView) findViewById(R.id.tv_new_room);

        mRlOldChangeClassDate.setOnClickListener(this);
        mRlOldChangeClassTime.setOnClickListener(this);
        mRlNewRoom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID to the three selection steps.
        if (v.getId() == R.id.rl_old_change_class_date) {
            showOldClassDate();
        } else if (v.getId() == R.id.rl_old_change_class_time) {
            showOldClassTime();
        } else if (v.getId() == R.id.rl_new_room) {
            showNewRoom();
        }
    }

    //显示新教室
    private void showNewRoom() {
        // A date and a session are both required because they are passed to the room screen below.
        if (mSelectOldDate == null) {
            ToastUtil.toast(this, "上课日期不能为空！");
            return;
        }
        if (mSelectOldTime == null) {
            ToastUtil.toast(this, "上课节次不能为空！");
            return;
        }
        Intent intent = new Intent(this, AvailableClassRoomActivity.class);
        intent.putExtra("key_class_date", mSelectOldDate);
        // The class hour number is sent as a string by concatenating it with an empty string.
        intent.putExtra("key_class_hour_no", "" + mSelectOldTime.getClassHourNO());
        // Marks the room screen's caller with source type 5.
        intent.putExtra("key_source_type", 5);
        startActivityForResult(intent, REQUEST_CODE_ROOM);
    }

    //获取选中日期上课时间段
    @SuppressLint("CheckResult")
    private void showOldClassTime() {
        // Sessions are fetched per date, so this step cannot start before handleOldDate has stored
        // one.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "请先选择日期!");
            return;
        }
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(retrofit).getScheduleByClassDate(CurrentUser.UserID, mSelectOldDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {

                    @Override
                    public void accept(BaseResult<List<SessionBean>> result) throws Exception {
                        dismissProcessDialog();
                        // Only status code 200 opens the picker; any other code shows the server's
                        // message instead.
                        if (result.getStatusCode() == 200) {
                            List<SessionBean> workTimeLists = result.getData();
                            handleOldSession(workTimeLists);
                        } else {
                            ToastUtil.show(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        // Failures go to CustomToastThrowable, and advanceHandle only needs to
                        // close the progress dialog.
                        dismissProcessDialog();
                    }
                });
    }

    //选择原来的上课时间段
    private void handleOldSession(final List<SessionBean> data) {
        if (data != null && data.size() > 0) {
            List<String> sessionNames = new ArrayList<>();
            // Defaults to the first entry; if the previously chosen session's ClassHourNO is still
            // in the list, that row is preselected instead. With hour numbers 1, 2, 3 and a prior
            // pick of 2, the index becomes 1.
            int curSelectIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                // Each label is the hour name followed by its start and end times in parentheses,
                // built in list order so picker positions match indices into data.
                sessionNames.add(data.get(i).getClassHourName() + "(" + data.get(i).getStartTime() + "-" + data.get(i).getEndTime() + ")");
                if (mSelectOldTime != null && mSelectOldTime.getClassHourNO() == data.get(i).getClassHourNO()) {
                    curSelectIndex = i;
                }
            }
            PickerUtil.showPicker(this, sessionNames, curSelectIndex, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int idx, String showStr) {
                    // idx indexes data directly because the labels were built in the same order.
                    mSelectOldTime = data.get(idx);
                    mTvOldChangeClassTime.setText(showStr);
                    //刷新原教室
                    handOldRoom();
                }
            });
        } else {
            // An empty or null list shows a toast and leaves the current selection unchanged.
            ToastUtil.toast("暂无可选上课节次!");
        }
    }

    //刷新原教室
    private void handOldRoom() {
        // Called only right after mSelectOldTime is set, so the session read on the next line is
        // non-null.
        mLLOldRoom.setVisibility(View.VISIBLE);
        mTvOldRoom.setText(mSelectOldTime.getClassRoomName());
    }

    //选择当前调课日期
    private void showOldClassDate() {
        // Passes the current date, which is null before the first pick, along with a callback that
        // closes the dialog and handles the chosen date.
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectOldDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog, String selectDate) {
                dialog.dismiss();
                handleOldDate(selectDate);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void handleOldDate(final String selectDate) {
        // Stored before the request, so the date counts as chosen even if the network call fails.
        mSelectOldDate = selectDate;
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        new TeacherScheduleLoader(retrofit).getWeekInfoByDate(CurrentUser.SchoolID, selectDate)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {

                    @Override
                    public void accept(BaseResult<WeekNoAndDay> result) throws Exception {
                        dismissProcessDialog();
                        if (result.getStatusCode() == 200) {
                            // The weekday number is turned into text by DateUtils, and the label
                            // becomes the date followed by the week number and that weekday in
                            // parentheses.
                            String startDayNo = "" + result.getData().getWeekDay();
                            String dayNoString = DateUtils.fromartDayNo2String(startDayNo);
                            mTvOldChangeClassDate.setText(selectDate + "(第" + result.getData().getWeekNO() + "周 " + dayNoString + ")");
                        } else {
                            // A non-200 reply still shows the plain date, so the user can
                            // continue.
                            mTvOldChangeClassDate.setText(selectDate);
                        }
                        //清除原时间段 、 新教室
                        mTvOldChangeClassTime.setText("");
                        // Clearing the session and new room keeps a stale pairing from an earlier
                        // date from being submitted.
                        mSelectOldTime = null;
                        mSelectRoomId = "";
                        mTvNewRoom.setText("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        // The error path applies the same reset as a non-200 reply, showing only
                        // the bare date.
                        mTvOldChangeClassDate.setText(selectDate);
                        //清除原时间段 、 新教室
                        mTvOldChangeClassTime.setText("");
                        mSelectOldTime = null;
                        mSelectRoomId = "";
                        mTvNewRoom.setText("");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the previously chosen room in place.
        if (requestCode == REQUEST_CODE_ROOM && resultCode == RESULT_OK) {
            String roomName = data.getStringExtra("result_key_room_name");
            // Only the ID is submitted; the name is just shown in the new-room row.
            mSelectRoomId = data.getStringExtra("result_key_room_id");
            mTvNewRoom.setText(roomName);
        }
    }
}
