/*
 * The user types a name and presses the keyboard's search key to load the first page of matching
 * recommendations. Pull-to-refresh and load-more then fetch pages of the same term. The page
 * number and the last searched term are fields shared by the editor action, the refresh listener
 * and the request's callbacks. Each response either replaces the list (page 1) or adds to it, and
 * tapping a row opens its detail by task ID.
 */
package com.zenreren.cpk12.recommend.activity;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.adapter.RecommendAdapter;
import com.zenreren.cpk12.recommend.bean.RecomListResultBean;
import com.zenreren.cpk12.recommend.bean.RecommendBean;
import com.zenreren.cpk12.recommend.util.RecommendSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the student's recommendations by name, paged; a result opens its detail.
 */
public class RecommendSearchActivity extends BaseActivity {

    private EditText etSearchKey;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private final List<RecommendBean> mDataList = new ArrayList<>();
    private RecommendAdapter mAdapter;
    /**
     * This is the 1-based page number sent to the server. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * This holds the term of the last accepted search. Pages after the first reuse it, so text
     * typed afterwards only counts once a new first page is requested.
     */
    private String mSearchKey = "";

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, RecommendSearchActivity.class));
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprm_activity_recommend_search);
        etSearchKey = findViewById(R.id.et_search_key);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        RecyclerView recyclerData = findViewById(R.id.recycler_data);
        findViewById(R.id.tv_search_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.iv_search_delete).setOnClickListener(v -> etSearchKey.setText(""));
        etSearchKey.setHint("请输入推荐名称搜索");
        // Only the search action starts a search; returning false leaves other actions to the
        // editor. Only this path passes true, which hands the activity to the observer; refresh
        // and load-more pass null.
        etSearchKey.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                pageIndex = 1;
                search(true);
                return true;
            }
            return false;
        });
        mAdapter = new RecommendAdapter(mDataList, 1);
        recyclerData.setLayoutManager(new LinearLayoutManager(this));
        recyclerData.addItemDecoration(new SpacesBottomDecoration());
        recyclerData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                RecommendDetailActivity.newInstance(getContext(), mDataList.get(position).getTaskID()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                search(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, so search re-reads the text box, and a
                // refresh with an emptied box shows the empty-name toast.
                pageIndex = 1;
                search(false);
            }
        });
        showInput(etSearchKey);
    }

    private void search(boolean isShowDialog) {
        // Page 1 takes the trimmed text box content, and later pages reuse mSearchKey. Example:
        // search "math", then type "art" and scroll: page 2 still asks for "math".
        String key = pageIndex == 1 ? etSearchKey.getText().toString().trim() : mSearchKey;
        mAdapter.setKey(key);
        // An empty term stops before any request, keeping the shown list and mSearchKey as they
        // were.
        if (TextUtils.isEmpty(key)) {
            finishRefresh(mRefreshLayout);
            ToastUtil.toast("推荐名称不能为空!");
            return;
        }
        mSearchKey = key;
        addDispose(RecommendSchedule.getNetApi().getRecommendList(CurrentUser.UserID, "", CurrentUser.SchoolID, 1, "",
                "", "", key, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RecomListResultBean>>(isShowDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<RecomListResultBean> result) {
                        finishRefresh(mRefreshLayout);
                        // A first page replaces the list; later pages append to it.
                        if (pageIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(result.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        if (mDataList.isEmpty()) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(6, "没有符合条件的推荐信息");
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // Paging ends once the items held reach the server's total. With
                        // totalCount 23 and pageSize 10, page 3 brings the list to 23, and
                        // load-more is turned off with a no-more-data footer.
                        if (mDataList.size() >= result.getData().getTotalCount()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishRefresh(mRefreshLayout);
                        // Undoing the increment from onLoadMore means the next load-more asks for
                        // the same page again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, errorMsg);
                    }
                }));
    }
}
