/*
 * Searches shared lesson plans by name and shows the results as a paged list with pull-to-refresh
 * and load-more. A keyboard search action, a pull-down refresh, a load-more or an event with code
 * 69 all call searchFavoritesByNet. That method picks one of two endpoints by platform environment
 * and hands the returned page to loadRecommendListSuccess. loadRecommendListSuccess either
 * replaces or extends the list, then turns load-more on or off. pageIndex, mSearchKey and
 * mFavoriteList are shared by these paths, so each caller sets pageIndex before calling the
 * search.
 */
package com.zenreren.commteach.lessonplan.share;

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

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.ShareAdapter;
import com.zenreren.commteach.lessonplan.bean.ShareBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:发现教学方案列表 搜索
 */
public class ShareSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;

    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerFavorite;
    /**
     * The same list instance is handed to ShareAdapter in initView, so results are changed in
     * place and followed by notifyDataSetChanged. Assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<ShareBean.ShareListBean> mFavoriteList;
    private ShareAdapter mFavoritesAdapter;
    /**
     * One-based page number; refresh and a new search reset it to 1, and load-more increments it
     * before the request is sent.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Keyword of the last page-1 request. Load-more sends this rather than the box text, so later
     * pages continue the query that produced page 1 even if the user has since edited the box.
     */
    private String mSearchKey = "";
    /**
     * Filled from the "key_book_id" extra and sent only in the non-university request.
     */
    private String mCurrentBookID = "";
    private String mOrgBookId;

    private static final String KEY_ORG_BOOK_ID = "key_org_book_id";

    /**
     * @param context 上下文
     * @param bookId  //教材ID
     */
    public static void newInstance(Context context, String bookId, String orgBookId) {
        Intent intent = new Intent(context, ShareSearchActivity.class);
        intent.putExtra("key_book_id", bookId);
        intent.putExtra(KEY_ORG_BOOK_ID, orgBookId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_share_search);
        mCurrentBookID = getIntent().getStringExtra("key_book_id");
        mOrgBookId = getIntent().getStringExtra(KEY_ORG_BOOK_ID);
        initView();
        // Must run after initView, because etSearchKey is only bound there.
        showInput(etSearchKey);
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            // Reruns the search from page 1 with the current box text, showing the loading state,
            // as a keyboard search does.
            case 69:
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim());
                break;

        }
    }

    private void initView() {
        recyclerFavorite = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        ivSearchDelete = findViewById(R.id.iv_search_delete);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入教案名称搜索");
        // Clearing the text triggers textWatcher, which then hides this delete icon.
        ivSearchDelete.setOnClickListener(view -> etSearchKey.setText(""));
        etSearchKey.addTextChangedListener(textWatcher);
        //搜索
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = etSearchKey.getText().toString().trim();
                //隐藏软键盘
                hideKeyboard();
                // Resetting before the call makes searchFavoritesByNet store the keyword in
                // mSearchKey and makes the result replace the list instead of being appended to
                // it.
                pageIndex = 1;
                searchFavoritesByNet(s);
                return true;
            }
            return false;
        });

        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new ShareAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.addItemDecoration(new SpacesTopBottomDecoration());
        recyclerFavorite.setAdapter(mFavoritesAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ShareSearchActivity.this.pageIndex++;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                ShareSearchActivity.this.pageIndex = 1;
                // Refresh reads the current box text, so editing the text and then pulling down
                // starts a new query, unlike load-more.
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });

        mFavoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ShareBean.ShareListBean shareListBean = mFavoriteList.get(position);
            // position indexes mFavoriteList directly, the list the adapter renders, and the
            // item's ResID opens its detail screen.
            ShareDataActivity.newInstance(getContext(), shareListBean.getResID());
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    private void searchFavoritesByNet(String keyWord) {
        searchFavoritesByNet(keyWord, true);
    }

    /**
     * The adapter receives the keyword first, even when it is empty. An empty or blank keyword
     * only stops the refresh indicator and shows a toast; no request is sent. The activity is
     * passed to the observer only when haveLoading is true: the keyboard search and event path
     * pass true, while refresh and load-more pass false.
     */
    private void searchFavoritesByNet(String keyWord, boolean haveLoading) {
        mFavoritesAdapter.setKey(keyWord);
        if (TextUtils.isEmpty(keyWord)) {
            finishRefresh(mRefreshLayout);
            ToastUtil.toast("教案名称不能为空!");
            return;
        }
        if (pageIndex == 1) {
            mSearchKey = keyWord;
        }

        // In the university environment the request uses LPSchedule.subjectId and no book id.
        // Otherwise it sends mCurrentBookID, with both requests carrying the user, school, keyword
        // and page.
        if (PlatformUrlUtils.isUnivEnvir()) {
            addDispose(LPSchedule.getNetApi().getShareTpList_Univ(
                    CurrentUser.UserID, LPSchedule.subjectId, CurrentUser.SchoolID, keyWord,
                    "", "", "", "",
                    pageIndex, pageSize)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseNewObserver<BaseNewResult<ShareBean>>(haveLoading ? this : null) {
                        @Override
                        public void onSuccess(BaseNewResult<ShareBean> result) {
                            finishRefresh(mRefreshLayout);
                            loadRecommendListSuccess(result.getData().getList(), result.getData().getTotalCount());
                        }

                        @Override
                        public void onError(String msg) {
                            finishRefresh(mRefreshLayout);
                            // On failure load-more is switched off and the empty layout shows the
                            // error message over the list. The list itself keeps whatever it held
                            // before.
                            mRefreshLayout.setEnableLoadMore(false);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(3, msg);
                        }
                    }));
        } else {
            addDispose(LPSchedule.getNetApi().getShareTpList(
                    CurrentUser.UserID, mCurrentBookID, "",
                    0, CurrentUser.SchoolID, keyWord, null, null,
                    pageIndex, pageSize)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseObserver<BaseResult<ShareBean>>(haveLoading ? this : null) {
                        @Override
                        public void onSuccess(BaseResult<ShareBean> result) {
                            finishRefresh(mRefreshLayout);
                            loadRecommendListSuccess(result.getData().getList(), result.getData().getTotalCount());
                        }

                        @Override
                        public void onError(String msg) {
                            finishRefresh(mRefreshLayout);
                            mRefreshLayout.setEnableLoadMore(false);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(3, msg);
                        }
                    }));
        }
    }

    /**
     * Stops both refresh and load-more indicators, since either one may have started this request,
     * and hides the empty layout before deciding what to show. On page 1 the old items are
     * cleared; on later pages the new items are appended.
     */
    private void loadRecommendListSuccess(List<ShareBean.ShareListBean> searchBeans, int totalCount) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        mEmptyLayout.setVisibility(View.GONE);
        if (pageIndex == 1) {
            // A null or empty first page clears the list and shows the no-match state, returning
            // before load-more is touched.
            boolean isEmpty = (searchBeans == null || searchBeans.size() <= 0);
            if (isEmpty) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的教学方案");//暂无搜索数据
                return;
            }
            mFavoriteList.clear();
        }
        mFavoriteList.addAll(searchBeans);
        mFavoritesAdapter.notifyDataSetChanged();
        // With totalCount 45 and pageSize 20: page 1 gives 20 < 45 and enables load-more, page 2
        // gives 40, and page 3 gives 45 ≥ 45 and ends with no more data.
        if (mFavoriteList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        // The header count is the number of items loaded so far, not totalCount.
        AdapterHeadUtils.handleSearchHead(getContext(), mFavoritesAdapter, "个教学方案", mFavoriteList.size());
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The delete icon shows only while there is text; INVISIBLE keeps its space in the
            // layout.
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
}
