/*
 * Lets a teacher pick one free classroom for a given date and class hour, then applies the choice
 * in one of three ways set by the source type extra. onCreate reads the date, hour number,
 * schedule ID and source type, then loads the free rooms into mDatas, the list the adapter shows.
 * Tapping a row marks it as the only checked one. The confirm button finds the checked room and
 * then sends an undo-stop-class request (type 1), sends a change-room request (type 2), or returns
 * the room name and ID to the caller (types 3 to 5). Failures and empty results of the room query
 * show in the EmptyLayout, and clicking it reloads.
 */
package com.zenreren.cpk12.courseschedule.activitys.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.StringUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.courseschedule.R;
import com.zenreren.cpk12.courseschedule.adapter.AviailableRoomAdapter;
import com.zenreren.cpk12.courseschedule.api.TeacherScheduleLoader;
import com.zenreren.cpk12.courseschedule.base.Schedule;
import com.zenreren.cpk12.courseschedule.bean.teacher.AvailableClassRoom;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 所有可用教室
 */


public class AvailableClassRoomActivity extends BaseActivity {

    private RecyclerView mRecyclerClass;
    private String mClassDate;
    private String mClassHourNO;
    /**
     * These are the Intent extra keys the caller sets. The date and hour are passed unchanged to
     * the free-room query, and the schedule ID goes into the change-room and undo requests.
     */
    public static final String KEY_CLASS_DATE = "key_class_date";
    public static final String KEY_CLASS_HOUR_NO = "key_class_hour_no";
    public static final String KEY_SCHEDULE_ID = "key_schedule_id";
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    private AviailableRoomAdapter mAdapter;
    /**
     * Shared with mAdapter, so changes here appear after notifyDataSetChanged. The checked flag on
     * each item holds the selection.
     */
    private List<AvailableClassRoom> mDatas;
    private String mScheduleId;
    /**
     * Extra keys of the result Intent that is sent back for source types 3, 4 and 5.
     */
    public static final String RESULT_KEY_ROOM_NAME = "result_key_room_name";
    public static final String RESULT_KEY_ROOM_ID = "result_key_room_id";

    private EmptyLayout emptyLayout;

    /**
     * -1 means the caller set no source type. Values 1 to 5 choose what the confirm button does,
     * and any other value makes it do nothing.
     */
    private int mSourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cptimetable_activity_available_class_room);
        initToolView();
        // The views and adapter are set up before the extras are read, so a missing source type
        // still leaves a working, empty screen.
        initView();

        mClassDate = getIntent().getStringExtra(KEY_CLASS_DATE);
        mClassHourNO = getIntent().getStringExtra(KEY_CLASS_HOUR_NO);
        mScheduleId = getIntent().getStringExtra(KEY_SCHEDULE_ID);
        mSourceType = getIntent().getIntExtra(KEY_SOURCE_TYPE, -1);
        // With no source type the toast shows and no rooms are loaded. The list stays empty, so
        // confirming only reports that no room is chosen.
        if (mSourceType == -1) {
            ToastUtil.show(this, "参数错误~", Toast.LENGTH_SHORT);
            return;
        }
        getDataFromNet();
    }

    private void initView() {
        mDatas = new ArrayList<>();
        mRecyclerClass = (RecyclerView) findViewById(R.id.recycler_class);

        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mAdapter = new AviailableRoomAdapter(R.layout.cptimetable_item_available_class, mDatas);
        mRecyclerClass.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerClass.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the tapped row is checked and every other row is cleared, so
                // at most one item is checked at a time.
                for (int i = 0; i < mDatas.size(); i++) {
                   if(i==position){
                       mDatas.get(i).setChecked(true);
                   }else {
                       mDatas.get(i).setChecked(false);

                   }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Tapping the empty or error layout repeats the free-room query.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromNet();
            }
        });
    }
    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        Retrofit retrofit= RSManager.getGsonTokenRetrofit(Schedule.addreess,Schedule.token);
        new TeacherScheduleLoader(retrofit).getClassRoomIsNotBusy(mClassDate,mClassHourNO).subscribe(
                new BaseObserver<BaseResult<List<AvailableClassRoom>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<AvailableClassRoom>> t) {
                        List<AvailableClassRoom> data = t.getData();
                        refreshUI(data);
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRecyclerClass.setVisibility(View.INVISIBLE);
                        emptyLayout.setErrorType(2,msg);

                    }
                }

        );
    }

    private void refreshUI(List<AvailableClassRoom> data) {
        // A null result and an empty result both show error type 5 with a no-rooms message.
        if (data == null || data.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerClass.setVisibility(View.INVISIBLE);
            emptyLayout.setErrorType(5,"暂无可用教室!");
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            mRecyclerClass.setVisibility(View.VISIBLE);
            // Results are appended to mDatas rather than swapped in, so the adapter keeps the same
            // list object.
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initToolView() {
        setCenterTitle("选择新的教室");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the last checked index. Because row taps keep at most one item checked,
                // this is the selected room, or -1 when none is selected.
                int clickPostion=-1;
                for (int i = 0;i<mDatas.size();i++){
                    if(mDatas.get(i).isChecked()){
                        clickPostion=i;
                    }
                }
                if(clickPostion==-1){
                    ToastUtil.show(AvailableClassRoomActivity.this,"新的教室不能为空!",Toast.LENGTH_SHORT);
                    return;
                }
                if (mSourceType == 1) {
                    //撤销停课后更换教室的情况
                    undoStopClass(mDatas.get(clickPostion));
                }
                if (mSourceType == 2) {
                    //更换教室
                    changeRoom(mDatas.get(clickPostion));

                }
                // These three types only hand the choice back. The room goes into the RESULT_OK
                // Intent under RESULT_KEY_ROOM_NAME and RESULT_KEY_ROOM_ID, and no request is
                // sent.
                if (mSourceType == 3 || mSourceType == 4 || mSourceType == 5) {
                    //临时新增课/调代课/调整时间
                    Intent intent = new Intent();
                    final AvailableClassRoom classRoom = mDatas.get(clickPostion);
                    intent.putExtra(RESULT_KEY_ROOM_NAME, classRoom.getClassRoomName());
                    intent.putExtra(RESULT_KEY_ROOM_ID, classRoom.getClassRoomID());
                    AvailableClassRoomActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });


    }
    @SuppressLint("CheckResult")
    private void changeRoom(final AvailableClassRoom availableClassRoom) {
        showProcessDialog();
        final Retrofit retrofit=RSManager.getGsonTokenRetrofit(Schedule.addreess,Schedule.token);
        // The parameters go to NetParamsUtils.getRequestPm in this order: user ID, schedule ID,
        // then the chosen room ID.
        String params = NetParamsUtils.getRequestPm(
                new String[]{
                        CurrentUser.UserID,
                        mScheduleId,
                        availableClassRoom.getClassRoomID()
                });
        // The dialog is closed after the result is parsed, so on success it is dismissed after
        // finish() has already been called. On an RxJava error the dialog closes and a generic
        // failure toast shows.
        new TeacherScheduleLoader(retrofit).changeClassRoom(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                changeClassRoomDataParse(operateResultBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)  {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "更换教室失败!");
            }
        });


    }

    /**
     * A null result returns with no message. The error string is parsed with safeStringToInt.
     * Error 0 means the data's result code decides the outcome, error 3 invalidates the token
     * through TokenManager before the failure toast, and any other error shows the generic
     * failure. For example, error "0" with result "7" shows the room-in-use toast and leaves the
     * screen open; only result 0 closes it.
     */
    private void changeClassRoomDataParse(OperateResultBean result) {
        if (result == null) {
            return;
        }
        int error = StringUtils.safeStringToInt(result.getError());
        if (error == 0) {
            int resultCode = StringUtils.safeStringToInt(result.getData().getResult());
            if (resultCode == 0) {
                ToastUtil.toast(getApplicationContext(), "更换教室成功!");
                //刷新课表
                EventBusUtils.post(new EventMessage(5,"refresh_schedule"));
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 5) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,已停课");

            } else if (resultCode == 7) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,教室正在使用中");
            } else if (resultCode == 10) {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,接口返回异常");
            } else {
                ToastUtil.toast(getApplicationContext(), "更换教室失败,未知错误");
            }
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0);
            ToastUtil.toast(getApplicationContext(), "更换教室失败!");

        } else {
            ToastUtil.toast(getApplicationContext(), "更换教室失败!");
        }
    }

    /**
     * 撤销停课，发送撤销请求
     */
    @SuppressLint("CheckResult")
    private void undoStopClass( AvailableClassRoom availableClassRoom){

        // The parameters are built before the dialog shows, in the same user ID, schedule ID, room
        // ID order as changeRoom.
        String params = NetParamsUtils.getRequestPm(
                new String[]{
                        CurrentUser.UserID,
                        mScheduleId,
                        availableClassRoom.getClassRoomID()
                });
        showProcessDialog();
        // Built with getGsonRetrofit from the address alone, with no token, unlike the room-list
        // and change-room requests.
        Retrofit retrofit=RSManager.getGsonRetrofit(Schedule.addreess);
        // As in changeRoom, the dialog closes after parsing, and a thrown error gives the
        // undo-failure toast.
        new TeacherScheduleLoader(retrofit).unStopClassAfterChangeClassRoom(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                undoStopClassParse(operateResultBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败!");

            }
        });


    }

    /**
     * 撤销停课请求结果处理
     */
    private void undoStopClassParse(OperateResultBean result) {
        // Uses the same two-level check as changeClassRoomDataParse: error 0 leads to the result
        // code, error 3 invalidates the token, and any other error gives the restore-failed toast.
        // Only result 0 returns RESULT_OK with an empty Intent and closes the screen. Result 5,
        // the pairs 61/62 and 71/72, and 81 to 84 each show their own reason, and any other code
        // is reported as an interface error.
        if (result == null) {
            return;
        }
        int error = StringUtils.safeStringToInt(result.getError());
        if (error == 0) {
            int resultCode = StringUtils.safeStringToInt(result.getData().getResult());
            if (resultCode == 0) {
                /**
                 * 撤销停课成功
                 */

                ToastUtil.toast(getApplicationContext(), "撤销终止上课成功!");
                setResult(Activity.RESULT_OK, new Intent());
                finish();

            } else if (resultCode == 5) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");

            } else if (resultCode == 61) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
            } else if (resultCode == 62) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
            } else if (resultCode == 71) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
            } else if (resultCode == 72) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
            } else if (resultCode == 81) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
            } else if (resultCode == 82) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
            } else if (resultCode == 83) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
            } else if (resultCode == 84) {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");

            } else {
                ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
            }
        } else if (error == 3) {
            TokenManager.getInstance().invalid(0);

            ToastUtil.toast(getApplicationContext(), "恢复上课失败!");

        } else {
            ToastUtil.toast(getApplicationContext(), "恢复上课失败!");

        }
    }

}
