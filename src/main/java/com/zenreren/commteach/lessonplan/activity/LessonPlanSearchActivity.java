/*
 * Searches the user's lesson plans in one textbook by name, twenty results a page. The keyboard's
 * search action, pull-to-refresh and event code 69 start from page 1 with the text in the box,
 * while load-more asks for the next page of the key kept in mSearchKey. All of them go through
 * searchByNet, and its reply goes to loadSearchSuccess, which fills the list, the no-more-data
 * footer and a count header. A row opens a folder or plan detail, and the usage count opens the
 * list of who applied the plan.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.LessonPlanAdapter;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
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
 * @Description: 教学方案搜索（当前教材内按名称搜索我的教学方案）
 */
public class LessonPlanSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_BOOK_ID = "key_book_id";
    private static final String KEY_CURRENT_BOOK = "key_current_book";
    private static final String KEY_ORG_BOOK_ID = "key_org_book_id";

    private EditText etSearchKey;
    private ImageView ivSearchDelete;
    private TextView tvSearchCancel;
    private EmptyLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private List<PlanResultBean.ListBean> mDataList;
    private LessonPlanAdapter mAdapter;

    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The key of the pages already shown. It is set only when page 1 is requested, so text typed
     * after a search does not change what load-more asks for.
     */
    private String mSearchKey = "";
    /**
     * The book id scopes every search and is passed to the folder detail together with
     * isCurrentBook and mOrgBookId.
     */
    private String mBookId;
    private boolean isCurrentBook;
    private String mOrgBookId;

    /**
     * @param bookId        教材ID
     * @param isCurrentBook 是否为本学期教材
     * @param orgBookId     原始教材ID
     */
    public static void newInstance(Context context, String bookId, boolean isCurrentBook, String orgBookId) {
        Intent intent = new Intent(context, LessonPlanSearchActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_CURRENT_BOOK, isCurrentBook);
        intent.putExtra(KEY_ORG_BOOK_ID, orgBookId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_share_search);
        mBookId = getIntent().getStringExtra(KEY_BOOK_ID);
        isCurrentBook = getIntent().getBooleanExtra(KEY_CURRENT_BOOK, false);
        mOrgBookId = getIntent().getStringExtra(KEY_ORG_BOOK_ID);
        initView();
        // The box is focused with the keyboard up as soon as the screen opens, which needs
        // initView to have found it first.
        showInput(etSearchKey);
    }

    @Override
    protected boolean isAddToolbar() {
        // No base toolbar is added; the cancel view in this layout closes the screen instead.
        return false;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // 69：方案被修改、删除或移动后重新搜索
        if (msg.getCode() == 69 && !TextUtils.isEmpty(etSearchKey.getText().toString().trim())) {
            pageIndex = 1;
            searchByNet(etSearchKey.getText().toString().trim(), false);
        }
    }

    private void initView() {
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        etSearchKey = findViewById(R.id.et_search_key);
        ivSearchDelete = findViewById(R.id.iv_search_delete);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        tvSearchCancel.setOnClickListener(this);
        etSearchKey.setHint("请输入教学方案名称搜索");
        // Clearing the box leaves the current results and mSearchKey as they are.
        ivSearchDelete.setOnClickListener(view -> etSearchKey.setText(""));
        // Only the IME search action is consumed; returning false for other actions lets the
        // EditText handle them normally.
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                pageIndex = 1;
                searchByNet(etSearchKey.getText().toString().trim(), true);
                return true;
            }
            return false;
        });

        mDataList = new ArrayList<>();
        mAdapter = new LessonPlanAdapter(mDataList, true);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                searchByNet(mSearchKey, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                searchByNet(etSearchKey.getText().toString().trim(), false);
            }
        });

        // Type 3 rows are folders and open their contents with the book context; every other type
        // opens as a single plan.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PlanResultBean.ListBean data = mDataList.get(position);
            if (data.getFloderOrTeachPlanType() == 3) {
                CatFolderDetailActivity.newInstance(getContext(), mBookId, data.getFloderOrTeachPlanID(),
                        data.getFloderOrTeachPlanName(), isCurrentBook, mOrgBookId);
            } else {
                LessonPlanDetailActivity.newInstance(getContext(), data.getFloderOrTeachPlanID());
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PlanResultBean.ListBean data = mDataList.get(position);
            // The usage count opens the apply details only when the plan has been applied at least
            // once; a count of zero does nothing.
            if (view.getId() == R.id.tv_user_count && data.getApplyTimes() > 0) {
                ApplyDetailsActivity.newInstance(getContext(), data.getFloderOrTeachPlanID(), data.getFloderOrTeachPlanName());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    private void searchByNet(String keyWord, boolean showLoading) {
        // The adapter gets the keyword before the empty check, so even a rejected search updates
        // it.
        mAdapter.setKey(keyWord);
        // An empty keyword sends no request: the refresh animation stops and a toast asks for a
        // name.
        if (TextUtils.isEmpty(keyWord)) {
            finishRefresh(mRefreshLayout);
            ToastUtil.toast("教学方案名称不能为空!");
            return;
        }
        // Only a first-page search records its keyword; later pages reuse it through onLoadMore.
        if (pageIndex == 1) {
            mSearchKey = keyWord;
        }
        // The loading observer gets the activity only for the keyboard search; refresh, load-more
        // and the event re-search pass null.
        addDispose(LPSchedule.getNetApi().getPlanList(CurrentUser.UserID, mBookId, "0", keyWord, "", "", pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<PlanResultBean>>(showLoading ? this : null) {
                    @Override
                    public void onSuccess(BaseResult<PlanResultBean> result) {
                        finishRefresh(mRefreshLayout);
                        loadSearchSuccess(result.getData().getList(), result.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String msg) {
                        finishRefresh(mRefreshLayout);
                        // On error, load-more is switched off and error type 3 shows the message
                        // over the list area.
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(3, msg);
                    }
                }));
    }

    private void loadSearchSuccess(List<PlanResultBean.ListBean> list, int totalCount) {
        // The empty layout is hidden first, so an earlier error or empty message disappears once
        // any reply comes back.
        mEmptyLayout.setVisibility(View.GONE);
        if (pageIndex == 1) {
            mDataList.clear();
            // A first page with no rows empties the list, drops the count header and shows the
            // no-match message with error type 6.
            if (list == null || list.size() <= 0) {
                mAdapter.removeAllHeaderView();
                mAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(6, "没有符合条件的教学方案");
                return;
            }
        }
        // A later page may come back without a list; the null check then keeps the existing rows.
        if (list != null) {
            mDataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        // With totalCount 45 and pages of 20, the list reaches 20, 40 and then 45, and only at 45
        // does the footer say there is no more.
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        // The header helper receives mDataList.size(), the rows loaded so far, rather than
        // totalCount.
        AdapterHeadUtils.handleSearchHead(getContext(), mAdapter, "个教学方案", mDataList.size());
    }
}
