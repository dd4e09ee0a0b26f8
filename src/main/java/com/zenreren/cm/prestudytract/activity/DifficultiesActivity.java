/*
 * Pages through the difficulty reports of one task, passed in as key_task_id. onCreate wires the
 * list, the pull-to-refresh and load-more gestures and a retry on the empty layout, and each of
 * them sets pageIndex and calls getDataFromNet. Each reply goes to loadSuccess, which replaces the
 * list on page 1, appends on later pages and turns load-more off once the list holds totalCount
 * rows.
 */
package com.zenreren.cm.prestudytract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.adapter.DifficultiesAdapter;
import com.zenreren.cm.prestudytract.bean.DifficListBean;
import com.zenreren.cm.prestudytract.bean.DifficultiesBean;
import com.zenreren.cm.prestudytract.utils.STSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 疑难反馈: the difficulties that the preview's students reported, newest first, a page at a time
 * (PreviewSituationFragment's bottom bar).
 */
public class DifficultiesActivity extends BaseActivity {
    private static final String KEY_TASK_ID = "key_task_id";

    private String mTaskId;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private List<DifficListBean> mDiffList;
    private DifficultiesAdapter mAdapter;
    /**
     * The 1-based page the next request asks for; load-more bumps it before the call, and refresh
     * or retry reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    public static void newInstance(Context context, String taskId) {
        Intent intent = new Intent(context, DifficultiesActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pst_activity_difficulties);
        setCenterTitle("疑难反馈");
        mTaskId = getIntent().getStringExtra(KEY_TASK_ID);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        RecyclerView recyclerData = findViewById(R.id.recycler_data);
        mDiffList = new ArrayList<>();
        mAdapter = new DifficultiesAdapter(mDiffList);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDataFromNet(false);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(v -> {
            pageIndex = 1;
            getDataFromNet(true);
        });
        getDataFromNet(true);
    }

    private void getDataFromNet(boolean showLoading) {
        // The task, user and school go with pageSize and pageIndex. The observer gets this
        // activity only when showLoading is true, which happens only for the first load and the
        // empty-layout retry; the gestures pass null.
        addDispose(STSchedule.getNetApi().getTaskNodusLists(mTaskId, CurrentUser.UserID, CurrentUser.SchoolID, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<DifficultiesBean>>(showLoading ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<DifficultiesBean> result) {
                        // The refresh or load-more animation is stopped before the rows are
                        // handled, on success and on error alike.
                        finishRefresh(mRefreshLayout);
                        loadSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishRefresh(mRefreshLayout);
                        // After an error, load-more stays off until a later reply turns it back on
                        // in loadSuccess.
                        mRefreshLayout.setEnableLoadMore(false);
                        loadEmptyError(mEmptyLayout, errorMsg);
                    }
                }));
    }

    private void loadSuccess(DifficultiesBean data) {
        // A first page with no rows shows the no-data message in the empty layout and stops, with
        // load-more off.
        if (pageIndex == 1) {
            if (data.getList() == null || data.getList().isEmpty()) {
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyNoData(mEmptyLayout, "暂无疑难反馈");
                return;
            }
            // Clearing only on page 1 makes a refresh replace the rows, while later pages append.
            mDiffList.clear();
        }
        mEmptyLayout.setVisibility(View.GONE);
        mDiffList.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        // With totalCount 23 and pages of 10, the third page brings the list to 23, so the footer
        // switches to no more data; at 20 load-more stays enabled.
        if (mDiffList.size() >= data.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }
}
