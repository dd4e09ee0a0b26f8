/*
 * Runs a task search screen in which the keyboard's search key, pull-to-refresh and load-more all
 * go through searchFavoritesByNet. searchFavoritesByNet checks the key and calls getRecomList,
 * which asks HomeTractSchedule's network API for one page of tasks. On success,
 * loadDataListSuccess puts the rows into mFavoriteList, the list behind HomeTractAdapter. The
 * three paths share pageIndex and mSearchKey: page 1 starts a new result set and records its key,
 * and later pages reuse that key. Tapping a row opens the task detail, and tapping its QA area
 * opens QaonlineActivity.
 */
package com.zenreren.commteach.hometract.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.HomeTractAdapter;
import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesBottomDecoration;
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

@Route(path = "/homework/search")
public class HomeTractSearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerFavorite;
    /**
     * Rows shown by mFavoritesAdapter. This code clears and fills the list and then notifies the
     * adapter, and both click listeners read rows from it by the position they are given.
     */
    private List<NewHomeListBean.ListBean> mFavoriteList;
    private HomeTractAdapter mFavoritesAdapter;
    private EmptyLayout mEmptyLayout;
    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page of the current search. A new search or a refresh sets it to 1, load-more
     * raises it, and onError lowers it again when that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Key of the last search that loaded page 1. Load-more sends it, so added pages match the rows
     * already shown.
     */
    private String mSearchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpht_activity_home_tract_search);
        initView();
        // Must run after initView, since etSearchKey is only looked up there.
        showInput(etSearchKey);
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
        etSearchKey.setHint("请输入作业名称搜索");

        // Clearing the text fires textWatcher, which then hides this clear icon.
        ivSearchDelete.setOnClickListener(v -> {
            etSearchKey.setText("");
        });
        // 文本监听，控制清除按钮的显示
        etSearchKey.addTextChangedListener(textWatcher);
        // 搜索框的Enter操作
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search. Returning true consumes it, while
            // false leaves other actions to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearchKey.getText().toString().trim();
                hideKeyboard();
                // Reset to page 1 first, so that searchFavoritesByNet stores this key and the
                // result replaces the list. This is the only path that asks for the loading
                // dialog.
                pageIndex = 1;
                searchFavoritesByNet(key, true);
                return true;
            }
            return false;
        });
        //列表
        mFavoriteList = new ArrayList<>();
        mFavoritesAdapter = new HomeTractAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.addItemDecoration(new SpacesBottomDecoration());
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is raised before the request is made. If the request fails, onError
                // lowers it again, so the next load-more asks for that page once more.
                pageIndex++;
                // Load-more uses the key of the search that loaded page 1, not the text now in
                // the box.
                searchFavoritesByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reads the box again, so text edited since the last search becomes the
                // new key.
                pageIndex = 1;
                String key = etSearchKey.getText().toString().trim();
                searchFavoritesByNet(key, false);
            }

        });
        mFavoritesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Task origin 1 opens QaonlineActivity with a last argument of 1 and origin 2 with 0.
            // Any other origin does nothing, and the subject comes from HomeTractSchedule's static
            // fields.
            if (view.getId() == R.id.ll_qaonline) {
                NewHomeListBean.ListBean listBean = mFavoriteList.get(position);
                if (listBean.getTaskOrigin() == 1) {
                    QaonlineActivity.newInstance(HomeTractSearchActivity.this, HomeTractSchedule.subjectId, HomeTractSchedule.subjectName, listBean.getTaskID(), listBean.getTaskName(), listBean.getPubTarget(), 1);
                } else if (listBean.getTaskOrigin() == 2) {
                    QaonlineActivity.newInstance(HomeTractSearchActivity.this, HomeTractSchedule.subjectId, HomeTractSchedule.subjectName, listBean.getTaskID(), listBean.getTaskName(), listBean.getPubTarget(), 0);
                }
            }
        });
        // 列表监听
        mFavoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewHomeListBean.ListBean listBean = mFavoriteList.get(position);
            JNewHomeTractDetailActivity.newInstance(getContext(), listBean.getTaskID(), listBean.getTaskOrigin());
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    /**
     * 搜索
     *
     * @param key
     */
    private void searchFavoritesByNet(String key, boolean showDialog) {
        // Callers pass trimmed text, so a key of only spaces also lands here. The spinners stop,
        // the adapter key is cleared and a toast is shown, with no request and the old rows left
        // in place.
        if (TextUtils.isEmpty(key)) {
            //给出提示信息
            finishRefersh();
            mFavoritesAdapter.setKey("");
            ToastUtil.toast(getApplicationContext(), "作业名称不能为空!");
            return;
        }
        // Only a first-page search changes mSearchKey, so load-more keeps the key its list was
        // built with.
        if (pageIndex == 1) {
            mSearchKey = key;
        }
        mFavoritesAdapter.setKey(key);
        getRecomList(key, pageIndex, pageSize, showDialog);
    }


    /**
     * Asks for one page of tasks matching strVal. The pageIndex parameter hides the field, so the
     * callbacks see the page this request asked for, while HomeTractSearchActivity.this.pageIndex
     * is the field, which may have moved on.
     */
    public void getRecomList(String strVal, int pageIndex, int pageSize, boolean showDialog) {
        addDispose(HomeTractSchedule.getNetApi().getNewTaskList( CurrentUser.UserID,  HomeTractSchedule.subjectId, CurrentUser.SchoolID, 1, "", "", strVal, pageIndex, pageSize).
                compose(ScheduleTransformer.commonSchedulers()).
                subscribeWith(new BaseNewObserver<BaseNewResult<NewHomeListBean>>(showDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewHomeListBean> result) {
                        loadDataListSuccess(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String msg) {
                        // Lowers the field only for a failed later page that no other call has
                        // moved past. Example: load-more raises the field from 2 to 3, page 3
                        // fails, and the field, still 3, goes back to 2. If a refresh had set it
                        // to 1 in the meantime, it stays 1.
                        if (pageIndex > 1 && HomeTractSearchActivity.this.pageIndex == pageIndex) {
                            HomeTractSearchActivity.this.pageIndex--;
                        }
                        finishRefersh();
                        // Rows already in the list are left as they are; the empty layout is made
                        // visible with type 1 and the error message.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, msg);
                    }
                }));
    }

    /**
     * 停止加载
     */
    private void finishRefersh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载作业搜索结果
     *
     * @param data
     */
    private void loadDataListSuccess(List<NewHomeListBean.ListBean> data, int count) {
        // The branch below reads the field pageIndex as it stands when the response arrives, not
        // the page the request asked for.
        finishRefersh();
        mEmptyLayout.setVisibility(View.GONE);
        // Only page 1 replaces the list. Later pages append. An empty page 1 clears the old rows,
        // shows the empty layout and removes the count header.
        if (pageIndex == 1) {
            if (data == null || data.size() <= 0) {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的作业信息");
                mFavoritesAdapter.removeAllHeaderView();
                return;
            } else {
                mFavoriteList.clear();
            }
        }
        mFavoriteList.addAll(data);
        mFavoritesAdapter.notifyDataSetChanged();
        //数目头部
        AdapterHeadUtils.handleSearchHead(getContext(), mFavoritesAdapter, "个作业信息", mFavoriteList.size());
        // Example with total 23 and pageSize 10: after pages 1 and 2 there are 20 rows, and since
        // 20 < 23 load-more stays on. Page 3 brings the list to 23 rows, and load-more ends with
        // no more data.
        if (mFavoriteList.size() >= count) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, HomeTractSearchActivity.class);
        context.startActivity(intent);
    }

}
