/*
 * Shows the records of where a plan has been applied, fetched from the lesson-plan service for the
 * plan id passed in the launch intent. onCreate refreshes the service address, reads the extras,
 * builds the list and then sends the first request. Pull-to-refresh, a tap on the empty layout and
 * event code 1571 all re-run that same request. A non-empty reply replaces the list contents and
 * adds a header with the count, while an empty reply or an error shows the empty layout. Tapping a
 * row's track button opens a detail screen chosen by the row's apply type.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.ApplyAdapter;
import com.zenreren.commteach.lessonplan.bean.ApplyBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 应用详情
 */
public class ApplyDetailsActivity extends BaseActivity {

    /**
     * Extra keys shared by newInstance and onCreate; both sides must use the same keys, or the
     * plan id and title arrive null.
     */
    private static final String KEY_PLAN_ID = "key_plan_id";
    private static final String KEY_BOOK_NAME = "key_book_name";
    private String mBookName;
    private String mPlanId;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout emptyLayout;
    /**
     * Backing list owned by mAdapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps the same instance.
     */
    private List<ApplyBean> mDataList;
    private ApplyAdapter mAdapter;
    private TextView tvHintNum;
    /**
     * Header inflated once and re-attached on each successful load; tvHintNum lives inside it.
     */
    private View hindView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_apply_details);
        // Runs before any request, because getDataFromNet builds its service from
        // LPSchedule.address.
        LPSchedule.refreshAddress();
        mPlanId = getIntent().getStringExtra(KEY_PLAN_ID);
        mBookName = getIntent().getStringExtra(KEY_BOOK_NAME);
        // Views and mDataList must exist before the first request, since its callbacks write to
        // them.
        initToolView();
        getDataFromNet();
    }

    private void initToolView() {
        setCenterTitle(mBookName);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mRecyclerData = (RecyclerView) findViewById(R.id.recycler_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDataFromNet();
        });
        mDataList = new ArrayList<>();
        mAdapter = new ApplyAdapter(mDataList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.setAdapter(mAdapter);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        // Inflated with no parent; loadSuccess attaches it to the adapter as a header.
        hindView = View.inflate(this.getContext(), R.layout.cplp_item_head_hint, null);
        tvHintNum = (TextView) hindView.findViewById(R.id.tv_hint_num);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_track) {
                ApplyBean resultBean = mDataList.get(position);
                String targetID = resultBean.getTargetID();
                // A row without a target id has nothing to open, so the tap is ignored.
                if (TextUtils.isEmpty(targetID)) {
                    return;
                }
                // Each branch sends the same three extras: the target id plus the subject id and
                // name held in LPSchedule. The screen is addressed through ComponentName by class
                // string inside this app's package, so startActivity fails if that class is absent
                // at runtime. Any other apply type does nothing.
                int applyType = resultBean.getApplyType();
                if ((applyType == 3)) { //课前预习
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "com.zenreren.cm.prestudytract.activity.PreStudyTractDetailActivity"));
                    intent.putExtra("key_task_id", targetID);
                    intent.putExtra("key_subject_id", LPSchedule.subjectId);
                    intent.putExtra("key_subject_name", LPSchedule.sujectName);
                    startActivity(intent);
                } else if (applyType == 2) { //家校互动
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "com.zenreren.commteach.hometract.activity.JNewHomeTractDetailActivity"));
                    intent.putExtra("key_task_id", targetID);
                    intent.putExtra("key_subject_id", LPSchedule.subjectId);
                    intent.putExtra("key_subject_name", LPSchedule.sujectName);
                    startActivity(intent);
                } else if (applyType == 1) { //推荐任务
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), "com.zenreren.commteach.recomtract.activity.RecomTractDetailActivity"));
                    intent.putExtra("key_task_id", targetID);
                    intent.putExtra("key_subject_id", LPSchedule.subjectId);
                    intent.putExtra("key_subject_name", LPSchedule.sujectName);
                    startActivity(intent);
                }
            }
        });
    }

    private void getDataFromNet() {
        // Requests the apply records for the current user and mPlanId; the subscription is handed
        // to addDispose.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                .getApplyDetail(CurrentUser.UserID, mPlanId)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<ApplyBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResult<List<ApplyBean>> result) {
                        // Refresh is finished on both outcomes so the pull indicator stops whether
                        // or not the call succeeds.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        loadSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, errorMsg);
                    }
                })
        );
    }

    /**
     * For example, a reply with 3 records leaves the list holding 3 rows and the header reading
     * 共应用3次. A null or empty reply leaves the existing rows untouched and shows the empty layout
     * over them.
     */
    private void loadSuccess(List<ApplyBean> data) {
        if (data != null && data.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            mDataList.clear();
            mDataList.addAll(data);
            // Removing first keeps repeated refreshes from stacking a second copy of the header.
            mAdapter.removeAllHeaderView();
            mAdapter.addHeaderView(hindView);
            tvHintNum.setText("共应用" + mDataList.size() + "次");
            mAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(5, "暂无应用详情!");
        }
    }

    /**
     * Despite its name, this starts the activity rather than returning an instance.
     */
    public static void newInstance(Context mContext, String planId, String bookName) {
        Intent intent = new Intent(mContext, ApplyDetailsActivity.class);
        intent.putExtra(KEY_PLAN_ID, planId);
        intent.putExtra(KEY_BOOK_NAME, bookName);
        mContext.startActivity(intent);
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // Reloads the list whenever an event with this code arrives.
        if (eventMessage.getCode() == 1571) {
            getDataFromNet();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the base class's event handling, which the reload in
        // onReceiveEvent relies on.
        return true;
    }
}
