/*
 * Lets a teacher cancel one or more lessons on a chosen day. Confirming a date clears the session
 * grid, then fetches the week number and weekday only to label that date, and in every case goes
 * on to fetch that day's lessons for the current user into the grid. Tapping a cell toggles its
 * selection, and submit sends the selected schedule IDs as one comma-separated string to a batch
 * close call. Two server configurations are used: the week lookup uses Schedule's address and
 * token, while the lesson list and the close call use the base address from AddressUtils with the
 * current user's token.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher.adjust;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.CustomToastThrowable;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.StopClassAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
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
 * 停课
 */
public class AdjustStopClassActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlStopDate;
    private TextView mTvStopDate;
    private RelativeLayout mRlStopSession;
    private TextView mTvStopSession;
    private RecyclerView mRecyclerSession;
    /**
     * Resolved in initToolView, which runs before initView, and used by getSessionByDate and
     * submitStopClass.
     */
    private String mBaseAddress;
    /**
     * Last confirmed date; it is handed back to the date dialog so the dialog reopens on it, and
     * an empty value means no date has been chosen yet.
     */
    private String mSelectOldDate;
    /**
     * 老数据
     */
    private List<SessionBean> mSessionList;
    /**
     * The adapter is built over mSessionList, which is changed only in place with clear and addAll
     * and is always followed by notifyDataSetChanged, so the grid and the list stay in step.
     */
    private StopClassAdapter mSessionAdapter;
    private SessionBean mSelectOldTime;
    /**
     * Session section, made visible once a lesson query for a date returns status 200.
     */
    private LinearLayout mLLStopSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_adjust_stop_class);
        initToolView();
        initView();
    }

    private void initToolView() {
        mBaseAddress = AddressUtils.getBaseAddress(this);
        setCenterTitle("停课");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStopClass();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void submitStopClass() {
        if (TextUtils.isEmpty(mSelectOldDate)) {
            ToastUtil.toast(AdjustStopClassActivity.this, "停课日期不能为空!");
            return;
        }

        // Builds a string such as "12,15," when IDs 12 and 15 are selected; the trailing comma is
        // kept in what is sent, and an empty builder means no lesson is selected.
        StringBuilder scheduleIdList = new StringBuilder();
        for (SessionBean session : mSessionList) {
            if (session.isSelect()) {
                scheduleIdList.append(session.getScheduleID() + ",");
            }
        }
        if (TextUtils.isEmpty(scheduleIdList.toString())) {
            ToastUtil.toast(AdjustStopClassActivity.this, "停课节次不能为空!");
            return;
        }

        Retrofit retrofit = RSManager.getGsonTokenRetrofit(mBaseAddress, CurrentUser.Token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.batchCloseSchedule(CurrentUser.UserID, CurrentUser.UserType, scheduleIdList.toString())
                .subscribe(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> result) throws Exception {
                        dismissProcessDialog();
                        // Status 200 shows a toast, posts the refresh event and closes. Status 401
                        // calls TokenManager.invalid(0) and then shows the server message. Any
                        // other code shows the message and leaves the screen open.
                        if (result.getStatusCode() == 200) {
                            ToastUtil.toast(mContext, "停课成功!");
                            EventBusUtils.post(new EventMessage<>(5, "refresh_schedule"));
                            finish();
                        } else if (result.getStatusCode() == 401) {
                            TokenManager.getInstance().invalid(0);
                            ToastUtil.toast(mContext, result.getMsg());
                        } else {
                            ToastUtil.toast(mContext, result.getMsg());
                        }
                    }
                }, new CustomToastThrowable() {
                    // The error path only dismisses the progress dialog here.
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                });
    }

    private void initView() {
        mRlStopDate = findViewById(R.id.rl_stop_date);
        mTvStopDate = findViewById(R.id.tv_stop_date);
        mRlStopSession = findViewById(R.id.rl_stop_session);
        mTvStopSession = findViewById(R.id.tv_stop_session);
        mRecyclerSession = findViewById(R.id.recycler_session);
        mLLStopSession = findViewById(R.id.ll_stop_session);
        mSessionList = new ArrayList<>();
        // Six session cells per row.
        mRecyclerSession.setLayoutManager(new GridLayoutManager(this, 6));
        mSessionAdapter = new StopClassAdapter(R.layout.cptimetable_item_recycler_take_class, mSessionList);
        mRecyclerSession.setAdapter(mSessionAdapter);

        mSessionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection flag lives in the bean itself, and submit reads the flags back
                // from mSessionList, so there is no separate selection set to keep in sync.
                SessionBean sessionBean = mSessionList.get(position);
                if (sessionBean.isSelect()) {
                    sessionBean.setSelect(false);
                } else{
                    sessionBean.setSelect(true);
                }
                mSessionAdapter.notifyDataSetChanged();
            }
        });

        mRlStopDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_stop_date) {
            selectStopDate();
        }
    }

    private void selectStopDate() {
        SelectDateDialogUtil.showSelectDateDialog(this, mSelectOldDate, new SelectDateDialogUtil.SureClickListener() {
            @Override
            public void sure(AlertDialog dialog, String selectDate) {
                dialog.dismiss();
                // The list is cleared before any request, so selections from the previous date
                // never carry over to the new one.
                mSessionList.clear();
                mSessionAdapter.notifyDataSetChanged();
                handleOldDate(selectDate);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void handleOldDate(String selectDate) {
        // The date is stored before the requests run, so if loading lessons fails, submit passes
        // the date check but then reports that no session is selected.
        mSelectOldDate = selectDate;
        // This dialog is dismissed in getSessionByDate's callbacks, because both branches below
        // always call that method.
        showProcessDialog();
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(Schedule.addreess, Schedule.token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.getWeekInfoByDate(CurrentUser.SchoolID, selectDate)
                .subscribe(new Consumer<BaseResult<WeekNoAndDay>>() {
                    @Override
                    public void accept(BaseResult<WeekNoAndDay> result) throws Exception {
                        if (result.getStatusCode() == 200) {
                            // On status 200 the label becomes the date followed by the week and
                            // weekday; for week 3 it reads the date plus "(第3周 " and the weekday
                            // name from DateUtils.
                            String dayString = DateUtils.fromartDayNo2String(result.getData().getWeekDay() + "");
                            mTvStopDate.setText(selectDate + "(第" + result.getData().getWeekNO() + "周 " + dayString + ")");
                        } else {
                            mTvStopDate.setText(selectDate);
                        }
                        getSessionByDate(selectDate);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mTvStopDate.setText(selectDate);
                        getSessionByDate(selectDate);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getSessionByDate(String selectDate) {
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(mBaseAddress, CurrentUser.Token);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.getScheduleByClassDate(CurrentUser.UserID, selectDate)
                .subscribe(new Consumer<BaseResult<List<SessionBean>>>() {
                    @Override
                    public void accept(BaseResult<List<SessionBean>> result) throws Exception {
                        dismissProcessDialog();
                        if (result.getStatusCode() == 200) {
                            List<SessionBean> sessionList = result.getData();
                            handleOldSession(sessionList);
                        } else {
                            ToastUtil.show(mContext, result.getMsg(), 0);
                        }
                    }
                }, new CustomToastThrowable() {
                    @Override
                    public void advanceHandle() {
                        dismissProcessDialog();
                    }
                });
    }

    private void handleOldSession(List<SessionBean> sessionList) {
        mLLStopSession.setVisibility(View.VISIBLE);
        // A null or empty list shows the empty-state text and hides the grid with INVISIBLE, which
        // keeps its layout space. Because selectStopDate already cleared the list, addAll fills an
        // empty list.
        if (sessionList != null && sessionList.size() > 0) {
            mTvStopSession.setVisibility(View.INVISIBLE);
            mRecyclerSession.setVisibility(View.VISIBLE);
            mSessionList.addAll(sessionList);
            mSessionAdapter.notifyDataSetChanged();
        } else {
            mTvStopSession.setVisibility(View.VISIBLE);
            mRecyclerSession.setVisibility(View.INVISIBLE);
        }
    }
}
