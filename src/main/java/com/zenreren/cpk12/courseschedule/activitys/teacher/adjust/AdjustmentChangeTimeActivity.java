/*
 * Lets a teacher move one scheduled lesson to a new date and class hour, and optionally into a new
 * classroom, then sends the change to the schedule server. The user first picks the original date,
 * which the server labels with a week number and weekday, and then a session from that day's
 * schedule. Picking that session runs a room-in-use check, which sets mOrgRooUdes and shows or
 * hides the new-room row. The new date and new session are picked the same way, and a room can be
 * chosen through AvailableClassRoomActivity, which returns it via onActivityResult. The toolbar
 * confirm button checks every selection and sends either the change-time-and-room request or the
 * change-time-only request; a zero result posts a refresh event, sets RESULT_OK and closes the
 * screen.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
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
import com.zenreren.cpk12.courseschedule.bean.teacher.RoomIsUsed;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekNoAndDay;
import com.zenreren.cpk12.courseschedule.utils.AddressUtils;
import com.zenreren.cpk12.courseschedule.utils.DateUtils;
import com.zenreren.cpk12.courseschedule.utils.SelectDateDialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 调课 调整上课时间
 */
public class AdjustmentChangeTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that showNewRoom passes to startActivityForResult; onActivityResult reads the
     * room name and id only when the result carries this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_ROOM = 51;


    private RelativeLayout mRlOldChangeClassDate;
    private TextView mTvOldChangeClassDate;
    private RelativeLayout mRlOldChangeClassTime;
    private TextView mTvOldChangeClassTime;
    private RelativeLayout mRlChangeClassDate;
    private TextView mTvChangeClassDate;
    private RelativeLayout mRlChangeClassTime;
    private TextView mTvChangeClassTime;
    private TextView mTvOccupyRoom;
    private RelativeLayout mRlNewRoom;
    private TextView mTvNewRoom;
    private LinearLayout mLlNewRoom;

    private String mSelectOldDate;      // 选择老日期
    private SessionBean mSelectOldTime;    //选择老时间
    private String mSelectClassDate;    //新选择日期
    private SessionBean mSelectTime;    //选择新时间
    /**
     * Id of the replacement classroom returned by AvailableClassRoomActivity; it is cleared
     * whenever the new date or new session changes while mOrgRooUdes is true, so the room has to
     * be picked again for the new slot.
     */
    private String mNewRoomId;
    /**
     * Written only by the handleShowRoom response; submitChangeTime reads it to decide whether a
     * new room is required and which of the two submit requests to send.
     */
    private boolean mOrgRooUdes;        //当前老教室是否被占用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_adjustment_change_time);

        initToolView();
        initView();
    }

    private void initView() {

        mRlOldChangeClassDate = findViewById(R.id.rl_old_change_class_date);
        mTvOldChangeClassDate = findViewById(R.id.tv_old_change_class_date);
        mRlOldChangeClassTime = findViewById(R.id.rl_old_change_class_time);
        mTvOldChangeClassTime = findViewById(R.id.tv_old_change_class_time);
        mRlChangeClassDate = findViewById(R.id.rl_change_class_date);
        mTvChangeClassDate = findViewById(R.id.tv_change_class_date);
        mRlChangeClassTime = findViewById(R.id.rl_change_class_time);
        mTvChangeClassTime = findViewById(R.id.tv_change_class_time);

        mTvOccupyRoom = findViewById(R.id.tv_occupy_room);
        mRlNewRoom = findViewById(R.id.rl_new_room);
        mTvNewRoom = findViewById(R.id.tv_new_room);
        mLlNewRoom = findViewById(R.id.ll_new_room);


        // Each of the four date/time rows and the room row routes to this activity's onClick,
        // which dispatches by view id.
        mRlOldChangeClassDate.setOnClickListener(this);
        mRlOldChangeClassTime.setOnClickListener(this);
        mRlChangeClassDate.setOnClickListener(this);
        mRlChangeClassTime.setOnClickListener(this);
        mRlNewRoom.setOnClickListener(this);

    }

    private void initToolView() {
        setCenterTitle("调整时间");
        // The right toolbar text acts as the confirm button; all validation and submission start
        // from here.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitChangeTime();
            }
        });
    }

    /**
     * 提交改时间的
     */
    private void submitChangeTime() {

        // Checks run in pick order: original date, original session, new date, new session. The
        // first one missing shows its toast and stops, so both submit helpers can dereference
        // mSelectOldTime and mSelectTime without null checks.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "上课日期不能为空!");
            return;
        }

        if (mSelectOldTime == null) {
            ToastUtil.toast(this, "上课时间不能为空!");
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

        // When the original room is occupied, a new room id is mandatory and goes into the
        // room-changing request; otherwise the time-only request is sent and any picked room is
        // ignored.
        if (mOrgRooUdes) {
            if (TextUtils.isEmpty(mNewRoomId)) {
                ToastUtil.toast(this, "新的教室不能为空!");
                return;
            }
            submitChangeTimeChangeRoom(mNewRoomId);

        } else {
            submitChangeTimeNoChangeRoom();
        }

    }

    /**
     * 提交  换时间  换教室
     */
    @SuppressLint("CheckResult")
    private void submitChangeTimeChangeRoom(String classRoomID) {
        // Parameter order is user id, schedule id of the original session, the new room id, the
        // new date and the new class-hour number as a string; the time-only variant sends the same
        // order without the room id.
        String requestPm = NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mSelectOldTime.getScheduleID(),
                classRoomID, mSelectClassDate, mSelectTime.getClassHourNO() + ""});

        showProcessDialog();
        String baseAddress = AddressUtils.getBaseAddress(AdjustmentChangeTimeActivity.this);
        // This path uses the address from AddressUtils and the token Retrofit with
        // CurrentUser.UserID as its second argument, while the time-only path uses
        // Schedule.addreess with the plain Gson Retrofit.
        Retrofit tsRetrofit = RSManager.getGsonTokenRetrofit(baseAddress, CurrentUser.UserID);

        TeacherScheduleLoader loader = new TeacherScheduleLoader(tsRetrofit);
        loader.changeTimeAfterChangeClassRoom(requestPm)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        // The dialog is dismissed before any parsing, so every branch below leaves
                        // it closed.
                        dismissProcessDialog();
                        // An error value of 0 means the outcome is carried in data.result. A value
                        // of 3 calls TokenManager.invalid before showing the failure toast, and
                        // any other value only shows the failure toast.
                        int error = StringUtils.safeStringToInt(operateResultBean.getError());
                        if (error == 0) {
                            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());

                            // Result 0 is the only success. It shows a toast, posts the
                            // refresh_schedule EventMessage on the event bus, sets RESULT_OK for
                            // the caller and finishes. Each listed nonzero code has its own
                            // failure toast. Codes not listed here, including 71 and 81, fall
                            // through to the unknown-error toast.
                            if (result == 0) {

                                toast("更换时间成功");
                                EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                                setResult(Activity.RESULT_OK);
                                finish();

                            } else if (result == 5) {
                                ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课!");
                            } else if (result == 9) {
                                ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突!");
                            } else if (result == 72) {
                                ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中!");
                            } else if (result == 61 || result == 62) {
                                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中!");
                            } else if (result == 82 || result == 83 || result == 84) {

                                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中!");
                            } else {
                                ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误!");
                            }
                        } else if (error == 3) {
                            TokenManager.getInstance().invalid(0);
                            ToastUtil.toast(getApplicationContext(), "更换时间失败");
                        } else {
                            toast("更换时间失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any throwable closes the dialog and shows a generic failure; all
                        // selections stay in place, so the user can tap confirm again.
                        dismissProcessDialog();
                        toast("更换时间失败");
                    }
                });
    }

    /**
     * 调整上课时间  不更换教室
     */
    @SuppressLint("CheckResult")
    private void submitChangeTimeNoChangeRoom() {
        showProcessDialog();

        // The request carries no room id and is built on the plain Gson Retrofit from
        // Schedule.addreess, not the token variant used by the room-changing path.
        String baseAddress = Schedule.addreess;
        Retrofit addressRetrofit = RSManager.getGsonRetrofit(baseAddress);

        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.changeTime(NetParamsUtils.getRequestPm(new String[]{CurrentUser.UserID, mSelectOldTime.getScheduleID(),
                mSelectClassDate, mSelectTime.getClassHourNO() + ""}))
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResult) throws Exception {
                        dismissProcessDialog();
                        // The response is parsed by changeTimeDataParse instead of inline.
                        changeTimeDataParse(operateResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换时间失败");
                    }
                });
    }

    /**
     * 解析调整时间的返回结果
     */
    private void changeTimeDataParse(OperateResultBean operateResultBean) {
        // A null response is ignored without a toast; the caller has already dismissed the dialog.
        if (operateResultBean == null) {
            return;
        }
        int error = StringUtils.safeStringToInt(operateResultBean.getError());
        if (error == 0) {
            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());

            // With error 0, results 71 or 81 report the room as taken. The remaining codes follow
            // the same table as the room-changing path, and result 0 is still the success case
            // even though it is tested after the failures.
            if (result == 71 || result == 81) {

                ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用!");
            } else if (result == 5) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课!");
            } else if (result == 9) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突!");
            } else if (result == 72) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中!");
            } else if (result == 61 || result == 62) {
                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中!");
            } else if (result == 82 || result == 83 || result == 84) {

                ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中!");
            } else if (result == 0) {

                ToastUtil.toast(getApplicationContext(), "调整时间成功!");
                EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误!");
            }
        } else if (error == 71 || error == 81) {
            ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用，请选择新的教室!");
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0);
            ToastUtil.toast(getApplicationContext(), "调整时间失败");
        } else {
            ToastUtil.toast(getApplicationContext(), "调整时间失败");
        }

    }

    @Override
    public void onClick(View v) {

        // Ids are compared one by one; a click from any other view does nothing.
        if (v.getId() == R.id.rl_old_change_class_date) {
            showOldClassDate();

        } else if (v.getId() == R.id.rl_old_change_class_time) {
            showOldClassTime();

        } else if (v.getId() == R.id.rl_change_class_date) {

            showClassDate();

        } else if (v.getId() == R.id.rl_change_class_time) {

            showClassTime();

        } else if (v.getId() == R.id.rl_new_room) {

            showNewRoom();

        }


    }

    /**
     * 点击显示新教室
     */
    private void showNewRoom() {

        // The new date and session are both required because AvailableClassRoomActivity is asked
        // for rooms on that date and class hour.
        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(this, "请选选择上课日期!");
            return;
        }

        if (mSelectTime == null) {
            ToastUtil.toast(this, "请选择上课节次");
            return;
        }

        Intent intent = new Intent(this, AvailableClassRoomActivity.class);
        intent.putExtra("key_class_date", mSelectClassDate);
        intent.putExtra("key_class_hour_no", mSelectTime.getClassHourNO() + "");
        // The class hour number is sent as a string, and the source type extra is a fixed int read
        // by the room screen.
        intent.putExtra("key_source_type", 4);
        // The chosen room comes back through onActivityResult under REQUEST_CODE_ROOM.
        startActivityForResult(intent, REQUEST_CODE_ROOM);
    }

    /**
     * 选择新上课时间
     */
    @SuppressLint("CheckResult")
    private void showClassTime() {

        // Sessions are fetched per date, so a new date must already be set.
        if (TextUtils.isEmpty(mSelectClassDate)) {
            ToastUtil.toast(this, "请先选择上课日期!");
            return;
        }

        //获得当前日期当前老师的课表，课表下有时间信息
        showProcessDialog();
        String baseAddress = AddressUtils.getBaseAddress(AdjustmentChangeTimeActivity.this);
        // The address comes from AddressUtils with Schedule.token, while showOldClassTime builds
        // the same query on Schedule.addreess.
        Retrofit addressRetrofit = RSManager.getGsonTokenRetrofit(baseAddress, Schedule.token);

        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.getScheduleByClassDate(CurrentUser.UserID, mSelectClassDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> baseResult) throws Exception {
                        dismissProcessDialog();
                        // Status 200 passes the session list to handleSession; any other status
                        // shows the server's message. Network errors go to CustomToastThrowable,
                        // whose advanceHandle only closes the dialog.
                        if (baseResult.getStatusCode() == 200) {
                            List<SessionBean> data = baseResult.getData();
                            handleSession(data);
                        } else {
                            ToastUtil.show(mContext, baseResult.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                });

    }

    private void handleSession(final List<SessionBean> data) {
        // A null or empty list shows a "no sessions" toast and opens no picker.
        if (data != null && data.size() > 0) {

            // Each label is the class hour name followed by its start and end times in brackets;
            // for example, a session named "第1节" running 08:00 to 08:45 shows "第1节(08:00-08:45)".
            List<String> result = new ArrayList<>();
            int selectIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                result.add(data.get(i).getClassHourName() + "(" + data.get(i).getStartTime() + "-" + data.get(i).getEndTime() + ")");
                // The picker opens on the row whose class hour number matches the current new
                // session, otherwise on row 0; if several rows match, the last one wins.
                if (mSelectTime != null && mSelectTime.getClassHourNO() == data.get(i).getClassHourNO()) {
                    selectIndex = i;
                }
            }

            PickerUtil.showPicker(this, result, selectIndex, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int index, String item) {
                    // The picked index maps straight back into data because the labels were built
                    // in the same order.
                    mSelectTime = data.get(index);
                    mTvChangeClassTime.setText(item);

                    // A different session invalidates a room picked for the old slot, but only
                    // when a room is required.
                    if (mOrgRooUdes) {
                        //使用教室被占用，更换时间需要更换教室
                        mTvNewRoom.setText("");
                        mNewRoomId = null;
                    }
                }
            });

        } else {
            ToastUtil.toast("暂无可选上课节次!");
        }

    }

    /**
     * 选择新日期
     */
    private void showClassDate() {
        // The dialog opens on the currently chosen new date, and its confirm callback must dismiss
        // the dialog itself.
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectClassDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog bulder, String currentDate) {
                bulder.dismiss();
                handleClassDate(currentDate);    //进行处理
            }
        });

    }

    /**
     * 选择新日期  的返回逻辑
     *
     * @param currentDate 选中的日期
     */
    @SuppressLint("CheckResult")
    private void handleClassDate(final String currentDate) {
        // The new date is stored before the week lookup returns, so it stays set even if that
        // lookup fails. All three outcomes below clear the new session and, while the room is
        // occupied, the chosen room.
        mSelectClassDate = currentDate;
        showProcessDialog();
        String baseAddress = Schedule.addreess;
        Retrofit addressRetrofit = RSManager.getGsonTokenRetrofit(baseAddress, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.getWeekInfoByDate(CurrentUser.SchoolID, currentDate)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
                    @Override
                    public void accept(BaseResult<WeekNoAndDay> baseResult) throws Exception {
                        dismissProcessDialog();
                        if (baseResult.getStatusCode() == 200) {
                            // The server weekday number is turned into a weekday string by
                            // DateUtils. With week 3, the label becomes the date followed by "(第3周
                            // " plus that string and ")".
                            String weekDateStr = DateUtils.fromartDayNo2String(baseResult.getData().getWeekDay() + "");
                            mTvChangeClassDate.setText(currentDate + "(第" + baseResult.getData().getWeekNO() + "周 " + weekDateStr + ")");
                            mTvChangeClassTime.setText("");
                            mSelectTime = null;

                            if (mOrgRooUdes) {
                                //使用教室被占用，更换时间需要更换教室
                                mTvNewRoom.setText("");
                                mNewRoomId = null;
                            }

                        } else {
                            // On a non-200 status only the bare date is shown, but the same resets
                            // as the success branch apply.
                            mTvChangeClassDate.setText(currentDate);
                            mTvChangeClassTime.setText("");
                            mSelectTime = null;

                            if (mOrgRooUdes) {
                                //使用教室被占用，更换时间需要更换教室
                                mTvNewRoom.setText("");
                                mNewRoomId = null;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        // On a network failure the bare date is shown with the same resets, so no
                        // stale session survives a date change.
                        mTvChangeClassDate.setText(currentDate);
                        mTvChangeClassTime.setText("");
                        mSelectTime = null;

                        if (mOrgRooUdes) {
                            //使用教室被占用，更换时间需要更换教室
                            mTvNewRoom.setText("");
                            mNewRoomId = null;
                        }
                    }
                });
    }

    /**
     * 选择老上课时间
     */
    @SuppressLint("CheckResult")
    private void showOldClassTime() {

        // The original session list depends on the original date, so that date must be chosen
        // first.
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(this, "请先选择日期!");
            return;
        }
        //获得当前日期当前老师的课表，课表下有时间信息
        showProcessDialog();
        String baseAddress = Schedule.addreess;
        Retrofit addressRetrofit = RSManager.getGsonTokenRetrofit(baseAddress, Schedule.token);

        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.getScheduleByClassDate(CurrentUser.UserID, mSelectOldDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> baseResult) throws Exception {
                        dismissProcessDialog();
                        // Status 200 passes the list to handleOldSession; otherwise the server
                        // message is shown. Errors only close the dialog through advanceHandle.
                        if (baseResult.getStatusCode() == 200) {
                            List<SessionBean> data = baseResult.getData();
                            handleOldSession(data);
                        } else {
                            ToastUtil.show(mContext, baseResult.getMsg(), Toast.LENGTH_SHORT);
                        }

                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                });
    }

    private void handleOldSession(final List<SessionBean> data) {
        // The labels and preselection follow handleSession, but they match against mSelectOldTime,
        // and a pick also triggers the room check.
        if (data != null && data.size() > 0) {

            List<String> result = new ArrayList<>();
            int selectIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                result.add(data.get(i).getClassHourName() + "(" + data.get(i).getStartTime() + "-" + data.get(i).getEndTime() + ")");
                if (mSelectOldTime != null && mSelectOldTime.getClassHourNO() == data.get(i).getClassHourNO()) {
                    selectIndex = i;
                }
            }

            PickerUtil.showPicker(this, result, selectIndex, new PickerUtil.OnItemPickListener() {
                @Override
                public void onOptionPicked(SinglePicker picker, int index, String item) {
                    mSelectOldTime = data.get(index);
                    mTvOldChangeClassTime.setText(item);
                    // The check uses the picked session's classroom id with the original date and
                    // its class hour number as a string.
                    handleShowRoom(mSelectOldTime, mSelectOldDate, mSelectOldTime.getClassHourNO() + "");
                }
            });

        } else {
            ToastUtil.toast("暂无可选上课节次!");
        }
    }

    /**
     * 查询原教室在所选节次是否被占用，被占用时显示新教室的选择
     */
    @SuppressLint("CheckResult")
    private void handleShowRoom(SessionBean sessionBean, String classDate, String classHourNo) {
        // No progress dialog is shown for this call; BaseObserver receives this activity, and its
        // onError forwards the message to loadToastError.
        Retrofit addressRetrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.classRoomIsUseded(sessionBean.getClassRoomID(), classDate, classHourNo)
                .subscribe(new BaseObserver<BaseResult<RoomIsUsed>>(this) {
                    @Override
                    public void onSuccess(BaseResult<RoomIsUsed> roomIsUsedBaseResult) {

                        // A useded value of exactly 1 marks the room as occupied and shows the
                        // new-room row, along with a notice formatted from cptimetable_room_occupy
                        // and the original room name. Any other value clears the flag and hides
                        // both views.
                        if (roomIsUsedBaseResult.getData().getUseded() == 1) {
                            mOrgRooUdes = true;

                            mLlNewRoom.setVisibility(View.VISIBLE);
                            mTvOccupyRoom.setVisibility(View.VISIBLE);
                            String string = getResources().getString(R.string.cptimetable_room_occupy);
                            mTvOccupyRoom.setText(String.format(string, mSelectOldTime.getClassRoomName()));
                        } else {
                            mOrgRooUdes = false;

                            mLlNewRoom.setVisibility(View.GONE);
                            mTvOccupyRoom.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(String message) {
                        AdjustmentChangeTimeActivity.this.loadToastError(message);
                    }
                });
    }

    /**
     * 显示 要调整的日期（老日期）
     */
    private void showOldClassDate() {
        // The dialog opens on the currently chosen original date, and its confirm callback
        // dismisses it before handling the date.
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectOldDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog bulder, String currentDate) {
                bulder.dismiss();
                handleOldDate(currentDate);
            }
        });
    }

    /**
     * 选择老日期   的返回逻辑
     *
     * @param currentDate 选中的日期
     */
    @SuppressLint("CheckResult")
    private void handleOldDate(final String currentDate) {
        // The original date is stored before the lookup returns. Every outcome clears the original
        // session and its label, but mOrgRooUdes and the new-room row keep their values until
        // another original session is picked.
        mSelectOldDate = currentDate;
        showProcessDialog();
        String baseAddress = Schedule.addreess;
        Retrofit addressRetrofit = RSManager.getGsonTokenRetrofit(baseAddress, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(addressRetrofit);
        loader.getWeekInfoByDate(CurrentUser.SchoolID, currentDate)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
                    @Override
                    public void accept(BaseResult<WeekNoAndDay> baseResult) throws Exception {
                        dismissProcessDialog();
                        if (baseResult.getStatusCode() == 200) {
                            // The label is built as the date plus the week number and weekday
                            // string, as in handleClassDate; a non-200 status falls back to the
                            // bare date.
                            String weekDateStr = DateUtils.fromartDayNo2String(baseResult.getData().getWeekDay() + "");
                            mTvOldChangeClassDate.setText(currentDate + "(第" + baseResult.getData().getWeekNO() + "周 " + weekDateStr + ")");
                        } else {
                            mTvOldChangeClassDate.setText(currentDate);
                        }
                        mSelectOldTime = null;
                        mTvOldChangeClassTime.setText("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        mTvOldChangeClassDate.setText(currentDate);
                        mSelectOldTime = null;
                        mTvOldChangeClassTime.setText("");
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the room request is read: the name for display and the id for
        // submission. A cancelled pick leaves any earlier room in place.
        if (requestCode == REQUEST_CODE_ROOM && resultCode == Activity.RESULT_OK) {
            String classroomName = data.getStringExtra("result_key_room_name");
            mTvNewRoom.setText(classroomName);
            mNewRoomId = data.getStringExtra("result_key_room_id");
        }
    }
}
