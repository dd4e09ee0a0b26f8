/*
 * Runs a paged student search for one task and class and lists the matching answer results.
 * onCreate reads the task and class ids from the intent, and initView wires the search box and the
 * refresh layout. The keyboard's search action, a pull-to-refresh and a load-more all go through
 * searchFavoritesByNet and then getRecomList, which sends the network request. loadDataListSuccess
 * then replaces or extends the list. pageIndex and mSearchKey are shared across these calls and
 * decide whether a response starts a new list or is appended to it.
 */
package com.zenreren.cm.prestudytract.activity;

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

import com.zenreren.cm.prestudytract.R;
import com.zenreren.cm.prestudytract.adapter.AnswerResultAdapter;
import com.zenreren.cm.prestudytract.bean.AnswerDetailBean;
import com.zenreren.cm.prestudytract.utils.STSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AdapterHeadUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预习跟踪学生搜索
 */
public class AnswerResultSearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerFavorite;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;


    /**
     * This is the list handed to the adapter in initView. It holds every page loaded so far for
     * the current key, is changed in place, and each change is followed by notifyDataSetChanged.
     */
    private List<AnswerDetailBean.ListBean> mFavoriteList;
    private AnswerResultAdapter mFavoritesAdapter;

    /**
     * 1-based page number. A new search or a refresh sets it to 1 and a load-more increases it;
     * searchFavoritesByNet and loadDataListSuccess read it to tell a first page from an appended
     * one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private static final String KEY_CLASS_ID = "key_class_id";
    /**
     * mTaskId and mCurrentClassId come from the launching intent and are sent unchanged with every
     * request.
     */
    private String mTaskId;
    private String mCurrentClassId;
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pst_activity_answer_result_search);
        initToolData();
        initView();
        showInput(etSearchKey);
    }

    private void initToolData() {
        mTaskId = getIntent().getStringExtra("key_task_id");
        mCurrentClassId = getIntent().getStringExtra(KEY_CLASS_ID);
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    private void initView() {
        recyclerFavorite = findViewById(R.id.recycler_favorite);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        ivSearchDelete = findViewById(R.id.iv_search_delete);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);

        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入学生姓名或学生搜索");
        // Clearing the text also fires textWatcher, which hides this icon again.
        ivSearchDelete.setOnClickListener(view -> etSearchKey.setText(""));

        etSearchKey.addTextChangedListener(textWatcher);
        // Only the keyboard's search action starts a search. It goes back to page 1 and passes
        // true so the request shows the waiting dialog; any other action returns false and keeps
        // its default handling.
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearchKey.getText().toString().trim();
                hideKeyboard();
                pageIndex = 1;
                searchFavoritesByNet(key, true);
                return true;
            }

            return false;
        });


        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new AnswerResultAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested with the key of the search that loaded page 1, even
                // if the text in the box has changed since.
                pageIndex++;
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1 with the text now in the box, without the waiting
                // dialog.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });

    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // INVISIBLE rather than GONE keeps the icon's space, so the search box does not change
            // width as text comes and goes.
            if (TextUtils.isEmpty(s.toString())) {
                ivSearchDelete.setVisibility(View.INVISIBLE);

            } else {
                ivSearchDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search_cancel) {
            finish();
        }
    }


    /**
     * 网络搜索内容
     *
     * @param key
     * @param showWaitingDialog
     */
    private void searchFavoritesByNet(String key, boolean showWaitingDialog) {
        // With a blank key no request is sent and the list stays as it is. The running refresh or
        // load-more animation is stopped so it does not keep spinning.
        if (TextUtils.isEmpty(key)) {
            finishRefersh();
            mFavoritesAdapter.setKey("");//清空用于高亮显示的关键字
            ToastUtil.toast(getApplicationContext(), "学生姓名或学号不能为空!");
            return;
        }
        // The key is saved only for page 1, so every later page keeps using the key of the search
        // that began the list.
        if (pageIndex == 1) {
            mSearchKey = key;
        }
        mFavoritesAdapter.setKey(key);
        getRecomList(key, pageIndex, pageSize, showWaitingDialog);

    }

    public void getRecomList(String key, int currentPage, int pageSize, boolean showWaitingDialog) {
        // The task, user, school, key, class, page size and page are sent in this order. The
        // observer gets this activity only when showWaitingDialog is true and gets null otherwise.
        addDispose(STSchedule.getNetApi().getAnswerList(mTaskId, CurrentUser.UserID, CurrentUser.SchoolID,
                key, mCurrentClassId, pageSize, currentPage)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<AnswerDetailBean>>(showWaitingDialog?this:null) {
                    @Override
                    public void onSuccess(BaseNewResult<AnswerDetailBean> resultBean) {
                        loadDataListSuccess(resultBean.getData().getList(),resultBean.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String msg) {
                        // On error the load-more footer is turned off and the empty layout shows
                        // the message, while the rows already loaded stay in the list.
                        finishRefersh();
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, msg);
                    }
                }));
    }

    /**
     * Both animations are ended because the caller may have been started by either the refresh
     * header or the load-more footer.
     */
    private void finishRefersh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadDataListSuccess(List<AnswerDetailBean.ListBean> data, int totalCount ) {
        finishRefersh();
        mEmptyLayout.setVisibility(View.GONE);
        // On page 1 a non-empty result replaces the old rows. An empty result clears the list,
        // turns off load-more, shows the empty layout with type 6, drops the count header and
        // returns.
        if (pageIndex == 1) {
            if (data != null && data.size() > 0) {
                mFavoriteList.clear();
            } else {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6,"没有符合条件的学生");
                mFavoritesAdapter.removeAllHeaderView();
                return;
            }
        }

        mFavoriteList.addAll(data);
        mFavoritesAdapter.notifyDataSetChanged();

        // The header shows the number of rows loaded so far with the given suffix.
        AdapterHeadUtils.handleSearchHead(getContext(),mFavoritesAdapter,"个学生",mFavoriteList.size());

        // With pageSize 10 and totalCount 23, the size goes 10 and 20, which both keep load-more
        // on, and then 23, which is at least 23 and marks the end.
        if(mFavoriteList.size()>=totalCount){
            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }else{
            mRefreshLayout.setEnableLoadMore(true);
        }
    }


    /**
     * Starts the screen with the task id and class id, which initToolData reads back.
     */
    public static void newInstance(Context context,String taskId,String classId) {

        Intent intent = new Intent(context, AnswerResultSearchActivity.class);
        intent.putExtra("key_task_id",taskId);
        intent.putExtra(KEY_CLASS_ID,classId);
        context.startActivity(intent);
    }
}
