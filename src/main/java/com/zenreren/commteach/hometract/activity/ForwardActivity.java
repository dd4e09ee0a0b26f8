/*
 * Lists the current user's mini-program homework in the subject stored in HomeTractSchedule, ten
 * tasks a page. Pull-to-refresh resets pageIndex to 1 and load-more increments it; both call
 * getDataFromNet, whose reply clears the list on page 1 and appends otherwise. Tapping a row opens
 * JNewHomeTractDetailActivity on its detail tab with the task's id and origin.
 */
package com.zenreren.commteach.hometract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.HomeTractAdapter;
import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序作业: the homework that the teacher gave through the mini-program in the module's subject,
 * paged; a task opens its detail.
 */
public class ForwardActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private final List<NewHomeListBean.ListBean> mDataList = new ArrayList<>();
    private HomeTractAdapter mAdapter;
    /**
     * A 1-based page number; the error path rolls a failed load-more back so that the same page is
     * asked for again.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ForwardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpht_activity_forward);
        setCenterTitle("小程序作业");
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        RecyclerView recyclerData = findViewById(R.id.recycler_data);
        mAdapter = new HomeTractAdapter(mDataList);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        recyclerData.setAdapter(mAdapter);
        // The position indexes mDataList directly, so rows and list entries must stay one to one.
        // newInstance sends the task as "id,0,origin", which opens the detail tab.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewHomeListBean.ListBean bean = mDataList.get(position);
            JNewHomeTractDetailActivity.newInstance(getContext(), bean.getTaskID(), bean.getTaskOrigin());
        });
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
        getDataFromNet(true);
    }

    private void getDataFromNet(boolean isShowDialog) {
        // The subject is read from HomeTractSchedule.subjectId as it is at request time. The
        // observer gets the activity only for the first load (isShowDialog true); refresh and
        // load-more pass null.
        addDispose(HomeTractSchedule.getNetApi().getAppletsTaskList(CurrentUser.UserID, HomeTractSchedule.subjectId,
                CurrentUser.SchoolID, "", pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(isShowDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> result) {
                        finishRefresh(mRefreshLayout);
                        // Page 1 replaces the rows, and later pages append to them.
                        if (pageIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(result.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        // Emptiness is judged after the merge, so only an empty first page shows
                        // the no-data message.
                        if (mDataList.isEmpty()) {
                            loadEmptyNoData(mEmptyLayout, "暂无小程序作业");
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // Example: with totalCount 15 and pageSize 10, after page 1 there are 10
                        // rows and load-more stays on; after page 2 there are 15 and the footer
                        // reports no more data.
                        if (mDataList.size() >= result.getData().getTotalCount()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Failing page 3 sets pageIndex back to 2, so the next load-more asks for
                        // page 3 again; a failed first page stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        finishRefresh(mRefreshLayout);
                        // Error type 1 is shown in the empty layout with the message from the
                        // observer.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }
}
