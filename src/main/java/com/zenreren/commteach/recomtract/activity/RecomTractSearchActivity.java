/*
 * Searches the current teacher's recommendations in RecomTractSchedule.subjectId by name and lists
 * them page by page. A keyboard search, pull-to-refresh and load-more all go through search.
 * search picks the key, asks getRecommendList for page pageIndex of pageSize items and passes the
 * data to loadSuccess. Page 1 replaces mDataList and later pages append to it. Tapping a row opens
 * its detail, and the ll_qaonline child opens QaonlineActivity for that task.
 */
package com.zenreren.commteach.recomtract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.adapter.RecomTractAdapter;
import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐搜索: the teacher's recommendations of the subject whose name has the typed text
 * (RecomTractActivity's search bar).
 */
public class RecomTractSearchActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private EditText etSearchKey;
    /**
     * The adapter is built over this same list, so the code changes it in place and then calls
     * notifyDataSetChanged; it never replaces the list.
     */
    private List<RecomTractBean.ListBean> mDataList;
    private RecomTractAdapter mAdapter;
    /**
     * Pages are 1-based, and page 1 is the only one that reads a fresh key from the search box.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The key of the last accepted search. Later pages reuse it so that every page of one result
     * list matches the same text.
     */
    private String mSearchKey = "";

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, RecomTractSearchActivity.class));
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprt_activity_recom_tract_search);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        etSearchKey.setHint("请输入推荐名称搜索");
        findViewById(R.id.iv_search_delete).setOnClickListener(v -> etSearchKey.setText(""));
        findViewById(R.id.tv_search_cancel).setOnClickListener(v -> finish());
        // Only the keyboard's search action starts a new search, from page 1 and with the loading
        // dialog; other editor actions are left to the system.
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                pageIndex = 1;
                search(true);
                return true;
            }
            return false;
        });
        mDataList = new ArrayList<>();
        mAdapter = new RecomTractAdapter(mDataList);
        RecyclerView recyclerData = findViewById(R.id.recycler_data);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        recyclerData.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page with the kept key. loadSuccess appends the
                // reply.
                pageIndex++;
                search(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1, so it re-reads whatever is now in the box.
                pageIndex = 1;
                search(false);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                RecomTractDetailActivity.newInstance(getContext(), mDataList.get(position).getTaskID()));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_qaonline) {
                RecomTractBean.ListBean bean = mDataList.get(position);
                QaonlineActivity.newInstance(this, RecomTractSchedule.subjectId, RecomTractSchedule.subjectName,
                        bean.getTaskID(), bean.getTaskName(), bean.getPubTarget(), 3);
            }
        });
        showInput(etSearchKey);
    }

    /**
     * showLoading is true only for a keyboard search. Refresh and load-more pass false because the
     * refresh layout is already animating.
     */
    private void search(boolean showLoading) {
        // For example, the user searches "数学" and page 1 loads, then the user types "语文" without
        // pressing search and scrolls down. Page 2 still uses "数学" from mSearchKey.
        String key = pageIndex == 1 ? etSearchKey.getText().toString().trim() : mSearchKey;
        // An empty key sends no request. The code stops the refresh animation, clears the
        // adapter's key and shows a toast.
        if (TextUtils.isEmpty(key)) {
            finishRefresh(mRefreshLayout);
            mAdapter.setKey("");
            ToastUtil.toast(getApplicationContext(), "推荐名称不能为空!");
            return;
        }
        // The key is kept only once it is known to be non-empty, so later pages never reuse a
        // blank key.
        mSearchKey = key;
        mAdapter.setKey(key);
        addDispose(RecomTractSchedule.getNetApi().getRecommendList(CurrentUser.UserID, RecomTractSchedule.subjectId,
                CurrentUser.SchoolID, 1, "", "", "", key, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RecomTractBean>>(showLoading ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<RecomTractBean> result) {
                        loadSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On failure, load-more is switched off and the empty layout shows error
                        // type 1 with the server's message.
                        finishRefresh(mRefreshLayout);
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }

    /**
     * The whole list stops at the reply's total count. For example, with a total of 23 and
     * pageSize 10, page 1 gives 10 and page 2 gives 20, and both leave load-more on. Page 3 brings
     * the list to 23, which reaches the total, so the layout reports no more data.
     */
    private void loadSuccess(RecomTractBean data) {
        finishRefresh(mRefreshLayout);
        mEmptyLayout.setVisibility(View.GONE);
        if (pageIndex == 1) {
            // An empty first page clears the old results, shows empty type 6 and removes the count
            // header. It returns early, so handleSearchHead does not put a "0" header back.
            if (data.getList() == null || data.getList().isEmpty()) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的推荐信息");
                mAdapter.removeAllHeaderView();
                return;
            }
            // A first page with results replaces the old list; a later page skips this and
            // appends.
            mDataList.clear();
        }
        mDataList.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() >= data.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        // The header shows the current list size with the "个推荐信息" suffix, for example 23 after
        // three pages.
        AdapterHeadUtils.handleSearchHead(getContext(), mAdapter, "个推荐信息", mDataList.size());
    }
}
