/*
 * Lists the students who have not submitted in a five-column grid and lets the teacher send them a
 * reminder. The reminder button only exists when the task state and configuration allow it. After
 * a successful reminder, the button stays disabled for ten minutes and shows a countdown.
 */
package com.zenreren.commteach.hometract.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.HaveSubmitAdapter;
import com.zenreren.commteach.hometract.bean.NewUserBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.view.ShadowLayout;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 未提交 用户列表
 */
public class NoSubmitFragment extends BaseLazyFragment {
    private RecyclerView mRecyclerData;
    private EmptyLayout emptyLayout;
    /**
     * Supplied by the parent fragment; a null or empty list shows the empty layout and no grid is
     * set up.
     */
    private List<NewUserBean> userList;
    private Button mStartAsk;
    private ShadowLayout mSlBottom;
    private int taskState;
    private String taskId;
    private int taskOrg;

    public NoSubmitFragment(List<NewUserBean> userList, int taskState, String taskId, int taskOrg) {
        this.userList = userList;
        this.taskState = taskState;
        this.taskId = taskId;
        this.taskOrg = taskOrg;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_no_submit;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        mRecyclerData = rootView.findViewById(R.id.recycler_data);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        // The early return leaves mSlBottom and mStartAsk unassigned and no click listener set,
        // which is fine because the remind bar belongs to the non-empty case.
        if (userList != null && userList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6, "暂无未提交学生");
            return;
        }

        // The same adapter as the submitted list, only fed the unsubmitted users.
        HaveSubmitAdapter adapter = new HaveSubmitAdapter(userList);
        mRecyclerData.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerData.setAdapter(adapter);
        mSlBottom = rootView.findViewById(R.id.sl_bottom);
        mStartAsk = rootView.findViewById(R.id.btn_start_ask);
        // The bottom bar shows only when taskState is 1 and a steward URL is set; in every other
        // case it is hidden.
        if (taskState == 1) {
            if (TextUtils.isEmpty(PlatformUrlUtils.getStewardUrl())) {
                mSlBottom.setVisibility(View.GONE);
            } else {
                mSlBottom.setVisibility(View.VISIBLE);
            }
        } else {
            mSlBottom.setVisibility(View.GONE);
        }
        mStartAsk.setOnClickListener(view -> {
            remindTask();
        });
    }

    private void remindTask() {
        // Joins the IDs with commas and no trailing comma, e.g. IDs a, b and c become "a,b,c".
        StringBuilder stuids = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            stuids.append(userList.get(i).getStuID());
            if (i != userList.size() - 1) {
                stuids.append(",");
            }

        }
        // Stops the request when the joined ID string comes out empty.
        if (TextUtils.isEmpty(stuids.toString())) {
            ToastUtil.toast("没有要催交的学生!");
            return;
        }
        // The fields are packed into a request body by NetParamsUtils and sent together with the
        // comma-joined StudentIDs.
        Map<String, Object> params = new HashMap<>();
        params.put("TaskID", taskId);
        params.put("TaskOrigin", taskOrg);
        params.put("TeacherID", CurrentUser.UserID);
        params.put("TeacherName", CurrentUser.UserName);
        params.put("SchoolID", CurrentUser.SchoolID);
        params.put("StudentIDs", stuids.toString());
        RequestBody body = NetParamsUtils.buildRequestBody(params);
        // addDispose hands the subscription to the base fragment.
        addDispose(HomeTractSchedule.getNetApi().remindNewTask(body).
                compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<String> stringBaseNewResult) {
                        ToastUtil.toast("催交成功");
                        // The button is disabled before the countdown starts, so a second reminder
                        // cannot be sent while the timer runs.
                        mStartAsk.setEnabled(false);
                        timer.start();
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtil.toast(err);
                    }
                }));

    }

    /**
     * 600 * 1000 ms is ten minutes, with a tick every second that updates the button text.
     */
    CountDownTimer timer = new CountDownTimer(600 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 59500 ms becomes 59, which DateUtils.change turns into
            // display text.
            long ss = millisUntilFinished / 1000;
            String time = DateUtils.change(ss);
            mStartAsk.setText(time + "后可再次催交");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its original label once the ten minutes are over.
            mStartAsk.setEnabled(true);
            mStartAsk.setText("催交作业");
            timer.cancel();
        }
    };
}
