/*
 * An Android search screen that looks up homework tasks by name through a paged network request
 * and lists the matches in a RecyclerView with pull-to-refresh and load-more. A search from the
 * keyboard, a refresh or a load-more sets pageIndex and then calls searchFavoritesByNet, which
 * sends the request and routes the reply to loadDataListSuccess or to the error branch. pageIndex,
 * mSearchKey and mFavoriteList are shared by these paths. pageIndex must be set before each
 * request, because loadDataListSuccess reads it to decide whether to replace or append rows.
 */
package com.zenreren.cpk12.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.adapter.HomeworkAdapter;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;
import com.zenreren.cpk12.homework.bean.NewHomeListBean.ListBean;
import com.zenreren.cpk12.homework.global.HomeworkSchedule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerFavorite;
    private EmptyLayout mEmptyLayout;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ListBean> mFavoriteList;
    private HomeworkAdapter mFavoritesAdapter;
    /**
     * Page numbers are 1-based: a new search or refresh sets 1, load-more adds one, and the value
     * is read again when the reply arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Holds the key of the last request, so load-more keeps paging the same query even if the
     * field has been edited since.
     */
    private String mSearchKey = "";
    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cphw_activity_homework_search);
        initView();
        // Runs after initView because etSearchKey is only assigned there.
        showInput(etSearchKey);
    }

    private void initView() {
        recyclerFavorite = findViewById(R.id.recycler_favorite);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        ivSearchDelete = findViewById(R.id.iv_search_delete);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入作业名称搜索");
        // Clearing the text also fires textWatcher, which hides this delete icon again.
        ivSearchDelete.setOnClickListener(view -> {
            etSearchKey.setText("");
        });
        etSearchKey.addTextChangedListener(textWatcher);
        // Only the IME search action starts a new search, at page 1 with the loading dialog.
        // Returning true consumes it, and other actions return false so default handling still
        // runs.
        etSearchKey.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKey = etSearchKey.getText().toString().trim();
                hideKeyboard();
                pageIndex = 1;
                searchFavoritesByNet(searchKey, true);
                return true;
            }
            return false;
        });
        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new HomeworkAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.addItemDecoration(new SpacesBottomDecoration());
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        // The click position is used directly as an index into mFavoriteList to get the task ID
        // and origin for the detail screen.
        mFavoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean listBean = mFavoriteList.get(position);
            TaskDetailActivity.newInstance(getContext(), listBean.getTaskID(), listBean.getTaskOrigin());
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page and reuses mSearchKey rather than the current field text.
                pageIndex += 1;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with the field's current trimmed text and without
                // the loading dialog.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    private void searchFavoritesByNet(String key, boolean isShowLoadingDialog) {
        // The adapter key and mSearchKey are updated before the empty check, so even a blank key
        // replaces them.
        mFavoritesAdapter.setKey(key);
        mSearchKey = key;
        // A key of only spaces is trimmed to "" by the callers and lands here. Any running refresh
        // or load-more indicator is stopped, a toast is shown, and no request is sent.
        if (TextUtils.isEmpty(key)) {
            finishRefresh();
            com.zenreren.cpk12.baselibrary.utils.ToastUtil.toast(getApplicationContext(), "作业名称不能为空!");
            return;
        }
        // The user and school IDs come from CurrentUser, and paging uses pageIndex and pageSize.
        // The subscription is handed to addDispose from BaseActivity.
        addDispose(HomeworkSchedule.getNewApiNet().getNewTaskList(CurrentUser.UserID, "", CurrentUser.SchoolID, 1, "", "", key, pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(isShowLoadingDialog ? HomeworkSearchActivity.this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> t) {
                        loadDataListSuccess(t.getData().getList(), t.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String message) {
                        // On failure both indicators stop, load-more is turned off and the empty
                        // layout shows error type 1 with the returned message.
                        finishRefresh();
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, message);
                    }
                }));
    }

    private void finishRefresh() {
        // Stops both indicators because either a refresh or a load-more may be in progress.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadDataListSuccess(List<ListBean> datas, int totalCount) {
        finishRefresh();
        // Hidden first; it is shown again only for an empty first page.
        mEmptyLayout.setVisibility(View.GONE);
        // Only page 1 replaces the list. An empty first page clears the previous results and
        // shows the empty layout.
        if (pageIndex == 1) {
            if (datas == null || datas.size() <= 0) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setErrorType(6, "没有符合条件的作业信息");
                mFavoritesAdapter.removeAllHeaderView();
                return;
            }
            // A non-empty first page drops the old rows, while later pages fall through and
            // append.
            mFavoriteList.clear();
        }

        mFavoriteList.addAll(datas);
        mFavoritesAdapter.notifyDataSetChanged();
        //没有更多作业提示
        if (mFavoriteList.size() >= totalCount) {
            // With pageSize 10 and totalCount 23, pages 1 and 2 leave 10 and 20 rows, so load-more
            // stays enabled. Page 3 brings the count to 23, which is at least 23, so no more data
            // is marked.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Shows the delete icon only while the field has text. INVISIBLE keeps its layout space when
     * hidden.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence.toString())) {
                ivSearchDelete.setVisibility(View.INVISIBLE);
            } else {
                ivSearchDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Starts this screen from any Context with an Intent that carries no extras.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, HomeworkSearchActivity.class));
    }
}
