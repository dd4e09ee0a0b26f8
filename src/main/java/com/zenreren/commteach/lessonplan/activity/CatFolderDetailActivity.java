/*
 * Lists the teaching plans and folders under one node of a textbook, paged from the lesson-plan
 * service, with actions on each row. Launch values come from the named extras set by newInstance.
 * When a comma-separated "Data" extra is present, its fields override those values, may overwrite
 * the shared subject in LPSchedule, and trigger a material lookup that recomputes the current-book
 * flag and original book id used by the operation dialog. Paging lives in pageIndex: refresh
 * resets it to 1 and replaces the list, while load-more increments it and appends. Load-more stays
 * enabled only while the rows held are fewer than the reported total.
 */
package com.zenreren.commteach.lessonplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.R;
import com.zenreren.commteach.lessonplan.adapter.LessonPlanAdapter;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.commteach.lessonplan.view.BottomPackageOperateDialog;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class CatFolderDetailActivity extends BaseActivity {

    private static final String KEY_BOOK_ID = "key_book_id";
    private static final String KEY_NODE_ID = "key_node_id";
    private static final String KEY_FOLDER_NAME = "key_folder_name";
    public static final String KEY_CURRENT_BOOK = "key_current_book";
    public static final String KEY_ORG_BOOK = "key_org_book";
    private String mBookId, mNodeId, mFolderName;
    private boolean isCurrentBook;//是否为"本册教材"
    /**
     * Original book id: defaults to the extra and may be replaced by the material lookup; it is
     * passed to the operation dialog.
     */
    private String mOrgBookId;
    private LessonPlanAdapter mPlanAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list shared with mPlanAdapter; it is mutated in place so the adapter's reference
     * stays valid.
     */
    private List<PlanResultBean.ListBean> mPlanList;
    private RecyclerView mRecyclerData;
    private EmptyLayout emptyLayout;
    private int pageIndex = 1;//分页-页数
    private int pageSize = 10;//分页-每页几条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cplp_activity_cat_folder_detail);
        LPSchedule.refreshAddress();
        // Order matters here. initOuterData runs first because the title needs mFolderName and the
        // request needs mBookId and mNodeId. initView must come before refreshLayout because the
        // request callbacks touch emptyLayout and mPlanList.
        initOuterData();
        initToolView();
        initView();
        refreshLayout();
    }

    private void initOuterData() {
        mBookId = getIntent().getStringExtra(KEY_BOOK_ID);
        mNodeId = getIntent().getStringExtra(KEY_NODE_ID);
        mFolderName = getIntent().getStringExtra(KEY_FOLDER_NAME);
        isCurrentBook = getIntent().getBooleanExtra(KEY_CURRENT_BOOK, false);
        mOrgBookId = getIntent().getStringExtra(KEY_ORG_BOOK);

        // comma-separated: bookId,nodeId,folderName,subjectId,subjectName
        String data = getIntent().getStringExtra("Data");

        // Without a "Data" string, the named extras stand and no material lookup is made.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        //分割传过来的参数
        String[] indexData = data.split(",");
        // Each deeper field is read only if the array is long enough. For example, "b1,n2,Unit"
        // sets the book, node and folder and leaves the subject alone, while "b1,n2,Unit,s4" also
        // sets LPSchedule.subjectId. String.split drops trailing empty fields, so "b1,," yields
        // one element and the node keeps its extra value.
        if (indexData != null && indexData.length > 0) {
            //获取参数
            mBookId = indexData[0];
            if (indexData.length>1) {
                mNodeId = indexData[1];
                if (indexData.length>2) {
                    mFolderName = indexData[2];
                    if (indexData.length>3) {
                        String subjectId = indexData[3];
                        if (!TextUtils.isEmpty(subjectId)) {
                            // Writes the shared static, so later screens that read
                            // LPSchedule.subjectId, such as the apply-detail launches, see this
                            // subject too. An empty field keeps the previous value.
                            LPSchedule.subjectId = subjectId;
                        }
                        if (indexData.length>4) {
                            String subjectName = indexData[4];
                            if (!TextUtils.isEmpty(subjectName)) {
                                LPSchedule.sujectName = subjectName;
                            }
                        }
                    }
                }
            }
        }
        // Uses the subject possibly set just above. The call is asynchronous, so the list request
        // may return first, and a dialog opened before this reply uses the extra values.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                .getMateria(CurrentUser.UserID, LPSchedule.subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MaterialBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MaterialBean> result) {
                        if (result.getData() == null ||
                                result.getData().getList() == null ||
                                result.getData().getList().size() <=0) {
                            return;
                        }
                        for( MaterialBean.ListBean bean : result.getData().getList()) {
                            // There is no break, so the last entry whose book id matches wins. If
                            // no entry matches, both values stay as they were.
                            if (bean.getBookId().equals(mBookId)) {
                                isCurrentBook = bean.isCurrentTermBook();
                                mOrgBookId = bean.getOriginalBookId();
                            }
                        }
                    }

                    // Failure is ignored, leaving the values taken from the extras.
                    @Override
                    public void onError(String errorMsg) {
                    }
                })
        );

    }

    private void initToolView() {
        setCenterTitle(mFolderName);
    }

    private void refreshLayout() {
        pageIndex = 1;
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Fetches page pageIndex of size pageSize for this book and node, with the three unnamed
        // filters passed as empty strings.
        addDispose(RSManager.getGsonTokenService(LessonPlanApi.class, LPSchedule.address, CurrentUser.Token)
                .getPlanList(CurrentUser.UserID, mBookId, mNodeId, "", "", "", pageIndex, pageSize)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<PlanResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<PlanResultBean> t) {
                        // The same request serves both refresh and load-more, so both indicators
                        // are stopped.
                        finishRefresh();
                        loadPlanList(t.getData().getList(), t.getData().getTotalCount());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        finishRefresh();
                        emptyLayout.setVisibility(View.VISIBLE);
                        // The error state is shown for a failure on any page, not only the first.
                        emptyLayout.setErrorType(1, errorMsg);
                    }
                })
        );
    }

    /**
     * Worked example with totalCount 23 and pageSize 10: page 1 holds 10 rows and load-more is on,
     * page 2 brings it to 20, and page 3 adds 3 so that 23 >= 23 turns load-more off.
     */
    private void loadPlanList(List<PlanResultBean.ListBean> data, int totalCount) {
        if (pageIndex == 1) {
            // An empty first page returns before the total check, so earlier rows and the earlier
            // load-more state are kept behind the empty layout.
            if (data == null || data.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(6, "暂无教学方案");
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
                mPlanList.clear();
                mPlanList.addAll(data);
                mPlanAdapter.notifyDataSetChanged();
                // The total check at the end still runs after this and sets the final load-more
                // state.
                if (data != null && data.size() < pageSize) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.setEnableLoadMore(true);
                }
            }
        } else {
            // An empty later page appends nothing and leaves load-more as it was.
            if (data == null || data.size() <= 0) {
                return;
            }
            mPlanList.addAll(data);
            mPlanAdapter.notifyDataSetChanged();
        }
        if (mPlanList.size() >= totalCount) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Null guard covers callbacks that arrive when the layout field is not set.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void initView() {
        mPlanList = new ArrayList<>();
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerData = (RecyclerView) findViewById(R.id.recycler_data);
        emptyLayout = findViewById(R.id.emptyLayout);
        mPlanAdapter = new LessonPlanAdapter(mPlanList, false);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mPlanAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and loadPlanList then appends because
                // pageIndex is no longer 1.
                pageIndex += 1;
                getDataFromNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout();
            }
        });

        mPlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            PlanResultBean.ListBean bean = mPlanList.get(position);
            // A row tap opens the plan detail for that row's folder or plan id.
            LessonPlanDetailActivity.newInstance(getContext(), bean.getFloderOrTeachPlanID());
        });
        mPlanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_user_count) {
                PlanResultBean.ListBean bean = mPlanList.get(position);
                // The count cell opens ApplyDetailsActivity only when the item has been applied at
                // least once.
                if (bean.getApplyTimes() <= 0) {
                    return;
                }
                ApplyDetailsActivity.newInstance(getContext(), bean.getFloderOrTeachPlanID(), bean.getFloderOrTeachPlanName());
            } else if (view.getId() == R.id.iv_more) {
                showMoreDialog(mPlanList.get(position));
            }
        });
    }

    private void showMoreDialog(PlanResultBean.ListBean bean) {
        // Combines row data with book-level state (mBookId, isCurrentBook, mOrgBookId). A plan
        // type of 1 is passed as a boolean flag.
        new XPopup.Builder(getContext()).autoOpenSoftInput(true)
                .asCustom(new BottomPackageOperateDialog(this, this, bean.getFloderOrTeachPlanID(),
                        bean.getFloderOrTeachPlanName(), mBookId, bean.getFloderOrTeachPlanType() == 1, isCurrentBook, true,
                        mOrgBookId, bean.getUpNodeID(), bean.getResourceTypeID(), bean.getResourceTypeName(), bean.getPath(), bean.getPathName(),bean.getGradeID()))
                .show();
    }

    /**
     * Launches through the named extras; this path never triggers the material lookup.
     */
    public static void newInstance(Context mContext, String bookId, String nodeId, String folderName, boolean isCurrentBook, String orgBookId) {
        Intent intent = new Intent(mContext, CatFolderDetailActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_NODE_ID, nodeId);
        intent.putExtra(KEY_FOLDER_NAME, folderName);
        intent.putExtra(KEY_CURRENT_BOOK, isCurrentBook);
        intent.putExtra(KEY_ORG_BOOK, orgBookId);
        mContext.startActivity(intent);
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // Reloads from the first page whenever an event with this code arrives.
        if (eventMessage.getCode() == 69) {
            refreshLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share library gets results for activities
        // it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the base class's event handling so onReceiveEvent can trigger
        // refreshes.
        return true;
    }
}
