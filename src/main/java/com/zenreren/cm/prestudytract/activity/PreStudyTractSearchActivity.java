/*
 * Searches the pre-study tasks of one subject by name and lists them in pages, and opens a task's
 * detail or its Q&A screen from a row. onCreate may take the subject from the intent's "Data"
 * extra into STSchedule.INSTANCE, which later feeds each request and the Q&A launch. The search
 * action, pull-to-refresh and load-more all pass through searchFavoritesByNet to getRecomList.
 * loadDataListSuccess replaces or extends the list depending on the shared pageIndex.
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
import com.zenreren.cm.prestudytract.adapter.PreStudyTractAdapter;
import com.zenreren.cm.prestudytract.bean.PreStudyBean;
import com.zenreren.cm.prestudytract.bean.PreStudyListBean;
import com.zenreren.cm.prestudytract.utils.STSchedule;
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

/**
 * 预习跟踪搜索
 */
public class PreStudyTractSearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerFavorite;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;


    /**
     * This is the list given to the adapter in initView. It is changed in place, and the click
     * handlers index into it with the adapter's position.
     */
    private List<PreStudyListBean> mFavoriteList;
    private PreStudyTractAdapter mFavoritesAdapter;

    /**
     * 1-based page number. It is reset to 1 by a search or refresh and increased by load-more, and
     * getRecomList reads it directly instead of taking it as a parameter.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The last non-blank key searched. Load-more resends it, and it starts as empty until the
     * first search.
     */
    private String searchKey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pst_activity_pre_study_tract_search);
        // The home's tile hands on its subject as Data "subjectId,subjectName", kept in
        // STSchedule.INSTANCE, from which the subject is taken each time a request is built.
        String data = getIntent().getStringExtra("Data");
        // The subject is only set when the extra is present. Otherwise STSchedule.INSTANCE keeps
        // whatever subject it held before; for example, newInstance passes no "Data". With "12"
        // and no comma, split gives one part and the subject name becomes null.
        if (!TextUtils.isEmpty(data)) {
            String[] split = data.split(",");
            STSchedule.INSTANCE.setSubjectId(split[0]);
            STSchedule.INSTANCE.setSubjectName(split.length > 1 ? split[1] : null);
        }
        initView();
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
        etSearchKey.setHint("请输入预习名称搜索");
        // Clearing the text fires textWatcher, which hides this icon again.
        ivSearchDelete.setOnClickListener(view -> etSearchKey.setText(""));

        etSearchKey.addTextChangedListener(textWatcher);
        // Only the keyboard's search action searches. It restarts at page 1 with the waiting
        // dialog, while other actions return false and keep their default handling.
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
        mFavoritesAdapter = new PreStudyTractAdapter(mFavoriteList);
        recyclerFavorite.setLayoutManager(new LinearLayoutManager(this));
        recyclerFavorite.addItemDecoration(new SpacesBottomDecoration());
        recyclerFavorite.setAdapter(mFavoritesAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page uses the key of the earlier search, not the text now in the box.
                pageIndex++;
                searchFavoritesByNet(searchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with the text currently in the box and shows no
                // waiting dialog.
                pageIndex = 1;
                searchFavoritesByNet(etSearchKey.getText().toString().trim(), false);
            }
        });

        // Only a tap on the ll_qaonline child reacts. It opens the Q&A screen with the stored
        // subject and this row's task id, name and publish target, plus the constant 2.
        mFavoritesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    int id = view.getId();
                    if (id == R.id.ll_qaonline) {
                        PreStudyListBean bean = mFavoriteList.get(position);
                        QaonlineActivity.newInstance(PreStudyTractSearchActivity.this,
                                STSchedule.INSTANCE.getSubjectId(), STSchedule.INSTANCE.getSubjectName(),
                                bean.getTaskID(), bean.getTaskName(), bean.getPubTarget(), 2);
                    }
                });

        // A tap elsewhere on the row opens the detail screen for that row's task id.
        mFavoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            PreStudyListBean bean = mFavoriteList.get(position);
            PreStudyTractDetailActivity.Companion.newInstance(getContext(), bean.getTaskID());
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
            // INVISIBLE keeps the icon's space, so the box does not resize as text appears and
            // disappears.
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
        // A blank key sends no request and leaves the list as it is. Any running refresh or
        // load-more animation is stopped.
        if (TextUtils.isEmpty(key)) {
            finishRefersh();
            mFavoritesAdapter.setKey("");//清空用于高亮显示的关键字
            ToastUtil.toast(getApplicationContext(), "预习名称不能为空!");
            return;
        }
        mFavoritesAdapter.setKey(key);
        // Saved on every non-blank search. A load-more passes this same value back, so it stays
        // unchanged across pages.
        searchKey = key;
        getRecomList(key, showWaitingDialog);

    }

    public void getRecomList(String key, boolean showWaitingDialog) {

        // The user, the subject from STSchedule.INSTANCE, the school, the fixed values 1, "" and
        // "", the key, the page size and the current pageIndex are sent in this order. The
        // activity is given to the observer only when showWaitingDialog is true.
        addDispose(STSchedule.getNetApi().getTaskList(CurrentUser.UserID, STSchedule.INSTANCE.getSubjectId(),
                CurrentUser.SchoolID, 1,"","",
                key,pageSize,pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<PreStudyBean>>(showWaitingDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<PreStudyBean> result) {
                        loadDataListSuccess(result.getData().getList(),result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String msg) {
                        // On error the footer is disabled and the empty layout shows the message,
                        // while rows already loaded remain.
                        finishRefersh();
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, msg);
                    }
                }));
    }

    /**
     * Both animations are ended because the call may come from either the refresh header or the
     * load-more footer.
     */
    private void finishRefersh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadDataListSuccess(List<PreStudyListBean> data, int totalCount) {
        finishRefersh();
        mEmptyLayout.setVisibility(View.GONE);
        // On page 1 a non-empty result replaces the old rows. An empty one clears the list,
        // disables load-more, shows the type-6 empty layout, removes the count header and returns.
        if (pageIndex == 1) {
            if (data != null && data.size() > 0) {
                mFavoriteList.clear();
            } else {
                mFavoriteList.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setErrorType(6,"没有符合条件的预习作业信息");
                mFavoritesAdapter.removeAllHeaderView();
                return;
            }
        }

        mFavoriteList.addAll(data);
        mFavoritesAdapter.notifyDataSetChanged();

        // With pageSize 10 and totalCount 15, page 1 gives 10, which is below 15, so load-more
        // stays on. Page 2 gives 15, which reaches 15 and shows no more data.
        if(mFavoriteList.size()>=totalCount){
            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }else{
            mRefreshLayout.setEnableLoadMore(true);
        }

        // The header is updated after the footer state and shows the number of rows loaded so far.
        AdapterHeadUtils.handleSearchHead(getContext(),mFavoritesAdapter,"个预习作业信息",mFavoriteList.size());
    }

    /**
     * Starts the search without a "Data" extra.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PreStudyTractSearchActivity.class);
        context.startActivity(intent);
    }

}
