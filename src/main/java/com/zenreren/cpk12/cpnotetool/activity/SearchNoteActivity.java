/*
 * Searches the user's notes by title and lists the results in pages. A new search starts from the
 * keyboard's search action or from pull-to-refresh, and both reset pageIndex to 1. Load-more
 * increments pageIndex and reuses mSearchKey, the key recorded when page 1 was requested.
 * searchFavoritesByNet sends the paged request. loadNoteListSuccess replaces or extends
 * mFavoriteList and turns load-more on or off by comparing the list size with the server's total
 * count. Tapping a result opens that note in NoteContentActivity.
 */
package com.zenreren.cpk12.cpnotetool.activity;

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
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.cpnotetool.R;
import com.zenreren.cpk12.cpnotetool.adapter.NewNoteAdapter;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.schedule.CpnoteSchedule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记搜索页面
 */
public class SearchNoteActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtSearchKey;
    private ImageView mIvSearchDelete;
    private TextView mTvSearchCancel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    /**
     * The same list instance backs the adapter, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<NoteResultBean.ListBean> mFavoriteList;
    private NewNoteAdapter mFavoritesAdapter;
    /**
     * 1-based page number. It is set to 1 before each new search and incremented by load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Key of the last search that requested page 1; later pages are fetched with it.
     */
    private String mSearchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpnotetool_activity_search_note);
        initView();
        showInput(mEtSearchKey);
    }

    private void initView() {
        mEtSearchKey = findViewById(R.id.et_search_key);
        mIvSearchDelete = findViewById(R.id.iv_search_delete);
        mTvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mTvSearchCancel.setOnClickListener(this);
        mEtSearchKey.setHint("请输入笔记名称搜索");
        // Clearing the text fires textWatcher, which hides this delete icon again.
        mIvSearchDelete.setOnClickListener(v -> mEtSearchKey.setText(""));
        mEtSearchKey.addTextChangedListener(textWatcher);
        mEtSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed. It trims the key, hides the keyboard and
            // requests page 1 with a progress dialog.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = mEtSearchKey.getText().toString().trim();
                hideKeyboard();
                //请求网络获取数据
                pageIndex = 1;
                searchFavoritesByNet(key, true);
                return true;
            }
            return false;
        });

        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new NewNoteAdapter(mFavoriteList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesBottomDecoration());
        mRecyclerData.setAdapter(mFavoritesAdapter);
        mFavoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mFavoriteList directly, which is valid because the adapter is built
            // on that same list.
            NoteContentActivity.newInstance(getContext(), mFavoriteList.get(position).getNoteID());
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page uses the key of the search that loaded page 1, even if the text
                // in the box was edited since.
                pageIndex++;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reads the current box text instead of mSearchKey and shows no dialog,
                // because the refresh layout displays its own progress.
                pageIndex = 1;
                searchFavoritesByNet(mEtSearchKey.getText().toString().trim(), false);
            }
        });
    }


    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The delete icon is shown only while there is text. INVISIBLE keeps its space so the
            // layout does not shift.
            if (TextUtils.isEmpty(charSequence.toString())) {
                mIvSearchDelete.setVisibility(View.INVISIBLE);
            } else {
                mIvSearchDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void searchFavoritesByNet(String key, boolean isShowDialog) {
        // The adapter receives the key before the empty check, so it is updated even when no
        // request is sent.
        mFavoritesAdapter.setKey(key);
        // An empty key stops the refresh animation, shows a toast and sends nothing, so the
        // current list stays as it is.
        if (TextUtils.isEmpty(key)) {
            finishRefresh(mRefreshLayout);
            ToastUtil.toast(getApplicationContext(), "笔记名称不能为空!");
            return;
        }
        // Only page-1 requests record the key. This keeps every later page on the same search even
        // if the box was edited in between.
        if (pageIndex == 1) {
            mSearchKey = key;
        }

        // Page size 10 and the current pageIndex go to getNoteList along with the key and the user
        // and school ids.
        addDispose(CpnoteSchedule.getNewApiNet()
                .getNoteList(CurrentUser.UserID, "", key,
                        "all", 0, CurrentUser.SchoolID, pageSize, pageIndex),
                new BaseNewObserver<BaseNewResult<NoteResultBean>>(isShowDialog ? this : null) {
            @Override
            public void onSuccess(BaseNewResult<NoteResultBean> bean) {
                finishRefresh(mRefreshLayout);
                // Null data is shown as a load failure, and load-more is disabled so no further
                // pages are requested.
                if (bean.getData() == null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    loadEmptyError(mEmptyLayout, "获取数据失败");
                } else {
                    loadNoteListSuccess(bean.getData().getList(), bean.getData().getTotalCount());
                }
            }

            @Override
            public void onError(String msg) {
                finishRefresh(mRefreshLayout);
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyError(mEmptyLayout, msg);
            }
        });


    }

    private void loadNoteListSuccess(List<NoteResultBean.ListBean> listBeans, int totalCount) {
        mEmptyLayout.setVisibility(View.GONE);
        // A first page clears old results. An empty first page then shows the placeholder and
        // returns.
        if (pageIndex == 1) {
            if (listBeans == null || listBeans.size() <= 0) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyNoData(mEmptyLayout, "暂无笔记");
                return;
            } else {
                mFavoriteList.clear();
            }
        }
        // Later pages are appended after the rows already shown.
        mFavoriteList.addAll(listBeans);
        mFavoritesAdapter.notifyDataSetChanged();
        // Paging stops once the list reaches the server total. For example, a total of 23 leaves
        // load-more on after pages 1 and 2 (10, then 20 rows). Page 3 brings the list to 23 and
        // ends paging.
        if (mFavoriteList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }
}
