/*
 * Lists the mini-program homework page by page, filtered by a subject picked from a popup, and
 * opens a task's detail on tap. onCreate wires up the list, the refresh layout and the subject
 * switch, requests the subject list once and loads page 1. Every load goes through getDataFromNet,
 * which reads the shared pageIndex, mSubjectId and mSubjectName, so callers must set those before
 * calling it. Page 1 replaces mDataList and later pages append to it. Comparing the list's size
 * with the server's total decides whether more pages can be loaded.
 */
package com.zenreren.cpk12.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.adapter.HomeworkAdapter;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;
import com.zenreren.cpk12.homework.global.HomeworkSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序作业: the homework given through the mini-program, by subject and paged; a task opens its
 * detail.
 */
public class AppletsActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private TextView mTvCatalog;
    /**
     * The adapter holds this same list from onCreate on, so it is only ever changed in place, and
     * the adapter is notified afterwards.
     */
    private final List<NewHomeListBean.ListBean> mDataList = new ArrayList<>();
    private HomeworkAdapter mAdapter;
    /**
     * Stays null until the subject request succeeds; until then showSelectSubject refuses to open
     * the popup.
     */
    private List<SubjectBean> mSubjectList;
    /**
     * An empty id together with an empty name asks for all subjects; both are changed only in the
     * popup's click handler.
     */
    private String mSubjectId = "";
    private String mSubjectName = "";
    /**
     * One-based page number. Load-more raises it before the request and onError lowers it again,
     * so a failed page is requested once more on the next pull.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, AppletsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cphw_activity_applets);
        setCenterTitle("小程序作业");
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mTvCatalog = findViewById(R.id.tv_catalog);
        RecyclerView recyclerData = findViewById(R.id.recycler_data);
        mAdapter = new HomeworkAdapter(mDataList);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        recyclerData.setAdapter(mAdapter);
        // The position indexes mDataList directly because the adapter shows that same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewHomeListBean.ListBean bean = mDataList.get(position);
            TaskDetailActivity.newInstance(getContext(), bean.getTaskID(), bean.getTaskOrigin());
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes onSuccess clear the list before adding
                // the new page.
                pageIndex = 1;
                getDataFromNet(false);
            }
        });
        findViewById(R.id.fl_switch_catalog).setOnClickListener(this::showSelectSubject);
        // Subjects load alongside page 1. A failure leaves mSubjectList null, and tapping the
        // switch then only shows the 暂无可选学科 toast.
        addDispose(HomeworkSchedule.getNewApiNet().getAllSubjectList(CurrentUser.UserID, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<SubjectBean>>>() {
                    @Override
                    public void onSuccess(BaseNewResult<List<SubjectBean>> result) {
                        mSubjectList = result.getData();
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                }));
        getDataFromNet(true);
    }

    private void showSelectSubject(View v) {
        if (mSubjectList == null || mSubjectList.isEmpty()) {
            toast("暂无可选学科!");
            return;
        }
        List<CommonNodeBean> nodes = new ArrayList<>();
        CommonNodeBean all = new CommonNodeBean();
        all.setNodeId("");
        all.setNodeName("全部学科");
        all.setType(1);
        // The 全部学科 entry at index 0 carries an empty id, so it is marked when no subject is
        // chosen; each subject is marked when its id matches the current one, ignoring case.
        all.setSelect(mSubjectId.isEmpty());
        nodes.add(all);
        for (SubjectBean subject : mSubjectList) {
            CommonNodeBean node = new CommonNodeBean();
            node.setNodeId(subject.getSubjectID());
            node.setNodeName(subject.getSubjectName());
            node.setType(1);
            node.setSelect(subject.getSubjectID().equalsIgnoreCase(mSubjectId));
            nodes.add(node);
        }
        CustomSelectListPopView pop = (CustomSelectListPopView) new XPopup.Builder(this).atView(v)
                .asCustom(new CustomSelectListPopView(this, nodes));
        pop.show();
        pop.setOnItemClickListener((adapter, view, position) -> {
            CommonNodeBean node = nodes.get(position);
            mTvCatalog.setText(node.getNodeName());
            mSubjectId = node.getNodeId();
            // Position 0 is the all-subjects entry, whose name is not sent as a filter. A subject
            // change restarts at page 1 and passes true, so the observer is given the activity.
            mSubjectName = position == 0 ? "" : node.getNodeName();
            pageIndex = 1;
            getDataFromNet(true);
        });
    }

    private void getDataFromNet(boolean isShowDialog) {
        // The request carries the current filter, an empty argument, the fixed page size and the
        // page number. The observer gets the activity only when isShowDialog is true, which
        // happens on the first load and on a subject change; pull-to-refresh and load-more pass
        // null.
        addDispose(HomeworkSchedule.getNewApiNet().getAppletsTaskList(CurrentUser.UserID, mSubjectId, mSubjectName,
                CurrentUser.SchoolID, "", pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(isShowDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> result) {
                        // The refresh layout is stopped first, on success here and on error below,
                        // so its header or footer stops spinning whatever the result.
                        finishRefresh(mRefreshLayout);
                        List<NewHomeListBean.ListBean> list = result.getData().getList();
                        if (pageIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        if (mDataList.isEmpty()) {
                            loadEmptyNoData(mEmptyLayout, "暂无小程序作业");
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // With a total of 23 and 10 per page, pages 1 and 2 leave 10 and 20 items,
                        // both below 23, so load-more stays enabled; page 3 brings the list to 23
                        // and the footer switches to no more data.
                        if (mDataList.size() >= result.getData().getTotalCount()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishRefresh(mRefreshLayout);
                        // Undoes the increment from onLoadMore so the same page is requested
                        // again; page 1 stays at 1. The error view is made visible even when
                        // earlier pages are still in mDataList.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }
}
