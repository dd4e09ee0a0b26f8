/*
 * Shows a paged, pull-to-refresh list of recommendations for one subject, with a right-hand drawer
 * that filters by publish time range and recommendation type. onCreate reads the subject from the
 * launching Intent, binds the views, and calls refreshUIByNet, which asks the presenter for page 1
 * and for the type list. Results come back through loadRecomTractList, loadTypeSuccess and
 * loadEmptyError. Drawer edits go into the mTmp* fields and take effect only when filterSure
 * copies them into the committed fields and reloads. Event-bus messages can force a full reload or
 * a type-list reload.
 */
package com.zenreren.commteach.recomtract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.commteach.lessonplan.activity.PublishRecomActivity;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.adapter.RecomTractAdapter;
import com.zenreren.commteach.recomtract.adapter.RecomTypeAdapter;
import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.commteach.recomtract.bean.RecomTypeBean;
import com.zenreren.commteach.recomtract.contract.RecomTractContract;
import com.zenreren.commteach.recomtract.contract.RecomTractPresenter;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.DragFloatImageView;
import com.zenreren.cpk12.baselibrary.view.DrawableStatusListener;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecomTractActivity extends BaseMvpActivity<RecomTractPresenter>
        implements RecomTractContract.RTView, View.OnClickListener {
    /**
     * Intent extra keys written by newInstance and read back in initOutData.
     */
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    /**
     * Public so other screens can post it; onReceiveEvent answers it with a full reload from page
     * 1.
     */
    public static final int CODE_UPDATE_LIST = 0x90;
    /**
     * Posting this code reloads only the type list, not the recommendation list.
     */
    private static final int CODE_UPDATE_RECOM_TYPE = 0x98; // 推荐状态类型  更新了

    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private DrawerLayout mDrawerLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    /**
     * Backs mRtAdapter; loadRecomTractList clears it for page 1 and appends to it for later pages.
     */
    private List<RecomTractBean.ListBean> mDataList;
    private RecomTractAdapter mRtAdapter;
    private LinearLayout mLlSearchBar;
    private TextView tv_search_bar_title;
    private ImageView mIvFilter;

    private TextView mTvTotalTime, mTvWeek, mTvMonth, mTvCustom, mTvStartTime, mTvEndTime, mTvTimeFilterReset, mTvTimeFilterSure;
    private LinearLayout mLlCustomTime;
    private RecyclerView mRecyclerDataType;
    private DragFloatImageView mDFIAdd;
    private RecomTypeAdapter mTypeAdapter;
    /**
     * Backs the type grid; after loadTypeSuccess, index 0 is always a synthetic "全部" entry whose
     * id is empty.
     */
    private List<RecomTypeBean> mRecomTypeList;


    /**
     * 1-based page number; refresh and refreshUIByNet reset it to 1 and load-more increments it,
     * and loadRecomTractList reads it to choose replace or append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Committed date range sent with every list request; both stay empty while the time type is 1.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    private int mCurrentTimeType = 1; //1 全部时间 ；2 本周 ；3 本月 ；4 自定义
    /**
     * Time option highlighted in the drawer but not yet confirmed; setCurrentTimeViewSelect sets
     * it and filterSure commits it to mCurrentTimeType.
     */
    private int mTmpTimeType;
    /**
     * Dates picked in the drawer, built by the picker callbacks as year-month-day text without
     * zero padding.
     */
    private String mTmpStartTime, mTmpEndTime;

    /**
     * The name, not the id, is what gets sent to the presenter; getHomeTractList derives it from
     * mCurrentRecomTypeId.
     */
    private String mCurrentRecoTypeName = ""; // 全部
    /**
     * Committed type filter; empty means no type filter and maps to the first grid entry.
     */
    private String mCurrentRecomTypeId = "";
    private String mSubjectId;
    private String mSubjectName;

    /**
     * Launches this screen with the subject passed as two string extras.
     */
    public static void newInstance(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, RecomTractActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        context.startActivity(intent);
    }

    @Override
    protected RecomTractPresenter createPresenter() {
        return new RecomTractPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprt_activity_recom_tract);
        // initView must run before initTimeClick, because initTimeClick attaches listeners to the
        // views that initView looks up; the network load comes last so the adapters and lists
        // already exist.
        initOutData();
        initToolView();
        initView();
        initTimeClick();
        refreshUIByNet();
    }

    /**
     * A comma-separated "Data" extra, when present, overrides the separate extras: its first part
     * becomes the id and its second part the name. For "12,Math" the id is "12" and the name is
     * "Math".
     */
    private void initOutData() {
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        mSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        String data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(data)) {
            String[] split = data.split(",");
            // This length check matters. A "Data" of "," splits into an empty array, because
            // trailing empty strings are dropped, so the values from the separate extras stay in
            // place.
            if (split != null && split.length > 0) {
                mSubjectId = split[0];
                if (split.length > 1) mSubjectName = split[1];
            }
        }

        // Static fields shared with other screens; they are written only when non-empty, so an
        // earlier value survives an empty extra. The Q&A launch and the add button read them.
        if (!TextUtils.isEmpty(mSubjectId))
            RecomTractSchedule.subjectId = mSubjectId;
        if (!TextUtils.isEmpty(mSubjectName))
            RecomTractSchedule.subjectName = mSubjectName;
    }

    private void initTimeClick() {
        mTvTotalTime.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
        mTvCustom.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvTimeFilterReset.setOnClickListener(this);
        mTvTimeFilterSure.setOnClickListener(this);
    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mLlSearchBar = findViewById(R.id.ll_search_bar);
        tv_search_bar_title = findViewById(R.id.tv_search_bar_title);
        tv_search_bar_title.setHint("请输入推荐名称搜索");
        mIvFilter = findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mTvWeek = findViewById(R.id.tv_week);
        mTvMonth = findViewById(R.id.tv_month);
        mTvCustom = findViewById(R.id.tv_custom);
        mLlCustomTime = findViewById(R.id.ll_custom_time);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mTvTimeFilterReset = findViewById(R.id.tv_time_filter_reset);
        mTvTimeFilterSure = findViewById(R.id.tv_time_filter_sure);

        mRecyclerDataType = findViewById(R.id.recycler_data_type);
        mRecomTypeList = new ArrayList<>();
        mTypeAdapter = new RecomTypeAdapter(mRecomTypeList);
        // Types are laid out three per row in the drawer.
        mRecyclerDataType.setLayoutManager(new GridLayoutManager(RecomTractActivity.this, 3));
        mRecyclerDataType.setAdapter(mTypeAdapter);

        mDFIAdd = findViewById(R.id.dflv_add);
        mDFIAdd.setOnClickListener(this);


        mDataList = new ArrayList<>();
        mRtAdapter = new RecomTractAdapter(mDataList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mRtAdapter);

        mLlSearchBar.setOnClickListener(v -> {
            //搜索
            RecomTractSearchActivity.newInstance(getContext());
        });

        // Enforces single selection in the grid. The choice only marks the beans; it takes effect
        // when filterSure reads isSelect.
        mTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mRecomTypeList.size(); i++) {
                if (i == position) {
                    mRecomTypeList.get(i).setSelect(true);
                } else {
                    mRecomTypeList.get(i).setSelect(false);
                }
            }
            mTypeAdapter.notifyDataSetChanged();
        });


        // Both paths pass false, while the first load in refreshUIByNet passes true. Refresh also
        // refetches types, which resets the grid selection to "全部" in loadTypeSuccess.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getHomeTractList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getHomeTractList(false);
                mPresenter.getTypeList();
            }
        });
        // Only the ll_qaonline child reacts. It opens Q&A using the subject from the shared static
        // fields and the tapped item's task data, with 3 passed through as given.
        mRtAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_qaonline) {
                RecomTractBean.ListBean itemBean = mDataList.get(position);
                QaonlineActivity.newInstance(RecomTractActivity.this,
                        RecomTractSchedule.subjectId,
                        RecomTractSchedule.subjectName,
                        itemBean.getTaskID(),
                        itemBean.getTaskName(),
                        itemBean.getPubTarget(),
                        3);
            }
        });

        mRtAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecomTractBean.ListBean itemBean = mDataList.get(position);
            RecomTractDetailActivity.newInstance(getContext(), itemBean.getTaskID());
        });
        // Every drawer state change redraws the filter panel. The time option and type selection
        // are rebuilt from the committed values, which drops unconfirmed clicks; the dates are
        // shown from the mTmp fields.
        mDrawerLayout.addDrawerListener(new DrawableStatusListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                refreshRightFilterUI();
            }
        });
        TextView tvCustomTimeHint = findViewById(R.id.tv_custom_time_hint);
        tvCustomTimeHint.setText("发布时间范围");
    }

    /**
     * For the type grid, an empty committed id selects index 0, the "全部" entry; otherwise the bean
     * whose id matches, ignoring case, is selected. The filter icon shows the unfiltered state
     * only when the time type is 1 and no type id is set.
     */
    private void refreshRightFilterUI() {
        //还原所有筛选条件  根据上次筛选条件展示筛选项
        setCurrentTimeViewSelect(mCurrentTimeType);
        if (TextUtils.isEmpty(mTmpStartTime)) mTvStartTime.setText("");
        else mTvStartTime.setText(mTmpStartTime);
        if (TextUtils.isEmpty(mTmpEndTime)) mTvEndTime.setText("");
        else mTvEndTime.setText(mTmpEndTime);

        if (mRecomTypeList != null && mRecomTypeList.size() > 0) {
            for (int i = 0; i < mRecomTypeList.size(); i++) {
                RecomTypeBean bean = mRecomTypeList.get(i);
                if (TextUtils.isEmpty(mCurrentRecomTypeId)) {
                    if (i == 0) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                } else {
                    if (bean.getRecoTypeID().equalsIgnoreCase(mCurrentRecomTypeId)) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
        }

        if (mCurrentTimeType == 1 && TextUtils.isEmpty(mCurrentRecomTypeId)) {
            mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
        } else {
            mIvFilter.setImageResource(R.drawable.cpbase_filter);
        }
    }

    /**
     * Highlights exactly one of the four time options and records it in mTmpTimeType. The custom
     * date row is shown only for 4. Any value outside 1–4 changes no highlight or mTmpTimeType and
     * hides the row.
     */
    public void setCurrentTimeViewSelect(int currentTimeType) {
        if (currentTimeType == 1) {
            mTvTotalTime.setSelected(true);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 1;
        } else if (currentTimeType == 2) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(true);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 2;
        } else if (currentTimeType == 3) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(true);
            mTvCustom.setSelected(false);
            mTmpTimeType = 3;
        } else if (currentTimeType == 4) {//自定义
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(true);
            mTmpTimeType = 4;
        }
        if (currentTimeType == 4) {
            mLlCustomTime.setVisibility(View.VISIBLE);
        } else {
            mLlCustomTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the custom action bar, because isAddToolbar returns false; the left icon closes the
     * screen.
     */
    private void initToolView() {
        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mTvActionBarCenter.setText("课外推荐");
        mIvActionBarLeft.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Returning true makes the base class deliver events to onReceiveEvent.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

    /**
     * Restarts at page 1 with isLoadData true and refetches the type list alongside the list.
     */
    private void refreshUIByNet() {
        pageIndex = 1;
        getHomeTractList(true);
        mPresenter.getTypeList();
    }


    /**
     * Hides nothing: the empty layout covers the list, and load-more is disabled until a later
     * successful page re-enables it.
     */
    @Override
    public void loadEmptyError(String msg) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, msg);
    }

    /**
     * Same as loadEmptyError but with error type 6; it is used when page 1 returns no items.
     */
    private void loadNoDataError(String msg) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(6, msg);
    }

    /**
     * Ends both indicators, because the caller does not track whether a refresh or a load-more was
     * in progress.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * For page 1, an empty result shows the no-data view and returns without clearing the old
     * items. An empty later page is ignored. Example: with totalCount 25 and pageSize 10, page 3
     * brings the list to 25 items, and 25 >= 25 marks no more data.
     */
    @Override
    public void loadRecomTractList(RecomTractBean recomtractbean) {
        finishRefresh();
        int totalCount = recomtractbean.getTotalCount();
        List<RecomTractBean.ListBean> list = recomtractbean.getList();
        if (pageIndex == 1) {//下拉刷新
            if ((list == null || list.size() <= 0)) {
                loadNoDataError("暂无推荐信息");
                return;
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mDataList.clear();
            }
        } else {//上拉加载
            if (list == null || list.size() <= 0) {
                return;
            }
        }
        mDataList.addAll(list);
        mRtAdapter.notifyDataSetChanged();
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Replaces the whole grid and prepends a selected "全部" entry, so any previous grid selection
     * is lost until refreshRightFilterUI runs on the next drawer state change.
     */
    @Override
    public void loadTypeSuccess(List<RecomTypeBean> typeList) {
        mRecomTypeList.clear();
        RecomTypeBean allBean = new RecomTypeBean();
        allBean.setRecoTypeID("");
        allBean.setRecoTypeName("全部");
        allBean.setSelect(true);
        mRecomTypeList.add(allBean);
        mRecomTypeList.addAll(typeList);
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the committed type id to its name by scanning the grid, ignoring case. With no type
     * filter, the name is cleared, and the type list is fetched if it has not arrived yet. When no
     * bean matches, the name keeps its previous value.
     */
    public void getHomeTractList(boolean isLoadData) {
        if (TextUtils.isEmpty(mCurrentRecomTypeId)) {
            mCurrentRecoTypeName = "";
            if (mRecomTypeList == null || mRecomTypeList.size() <= 0)
                mPresenter.getTypeList();
        } else {
            for (RecomTypeBean bean : mRecomTypeList) {
                if (bean.getRecoTypeID().equalsIgnoreCase(mCurrentRecomTypeId)) {
                    mCurrentRecoTypeName = bean.getRecoTypeName();
                }
            }
        }

        // The committed time type, range and type name are sent together with the current page, so
        // the filters always apply to each page.
        mPresenter.getLearningTasksList(mSubjectId, mCurrentTimeType, mCurrentRecoTypeName,
                mStartTime, mEndTime, pageIndex, pageSize, isLoadData);
    }

    @Override
    public void onClick(View view) {
        // The four time options change only the drawer selection; nothing is sent until the
        // confirm button is pressed.
        if (view.getId() == R.id.tv_total_time) {
            setCurrentTimeViewSelect(1);
        } else if (view.getId() == R.id.tv_week) {
            setCurrentTimeViewSelect(2);
        } else if (view.getId() == R.id.tv_month) {
            setCurrentTimeViewSelect(3);
        } else if (view.getId() == R.id.tv_custom) {
            setCurrentTimeViewSelect(4);
        } else if (view.getId() == R.id.tv_start_time) {
            showStartTime();
        } else if (view.getId() == R.id.tv_end_time) {
            showEndTime();
        } else if (view.getId() == R.id.tv_time_filter_reset) {
            mCurrentTimeType = 1;
            mStartTime = "";
            mEndTime = "";
            mTmpStartTime = "";
            mTmpEndTime = "";
            mCurrentRecomTypeId = "";
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshUIByNet();
        } else if (view.getId() == R.id.tv_time_filter_sure) {
            filterSure();
        } else if (view.getId() == R.id.iv_filter) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == R.id.dflv_add) {
            // The publish screen opens only when both shared subject fields are non-empty;
            // otherwise the tap does nothing.
            if (!TextUtils.isEmpty(RecomTractSchedule.subjectId)
                    && !TextUtils.isEmpty(RecomTractSchedule.subjectName)) {
                PublishRecomActivity.newInstance(getContext(),
                        RecomTractSchedule.subjectId,
                        RecomTractSchedule.subjectName);
            }
        }
    }

    /**
     * Custom ranges need both dates and an end not before the start. The comparison is a plain
     * string comparison of the picker text, not a date comparison.
     */
    private void filterSure() {
        //校验筛选条件 -- 时间筛选设置的是否合法
        if (mTmpTimeType == 4) {
            if (TextUtils.isEmpty(mTmpStartTime)) {
                ToastUtil.toast("起始日期不能为空!");
                return;
            }
            if (TextUtils.isEmpty(mTmpEndTime)) {
                ToastUtil.toast("结束日期不能为空!");
                return;
            }
            if (mTmpEndTime.compareTo(mTmpStartTime) < 0) {
                ToastUtil.toast("结束日期不能小于开始日期!");
                return;
            }
        }

        // From here on, the drawer choice is committed. Week and month ranges are computed at
        // confirm time from DateUtils and run up to today.
        mCurrentTimeType = mTmpTimeType;

        if (mCurrentTimeType == 1) {
            mStartTime = "";
            mEndTime = "";
        } else if (mCurrentTimeType == 2) {
            mStartTime = DateUtils.getMondayOFWeek();
            mEndTime = DateUtils.getTodayDate();
        } else if (mCurrentTimeType == 3) {
            mStartTime = DateUtils.getFirstDayOfMonth();
            mEndTime = DateUtils.getTodayDate();
        }

        if (mCurrentTimeType == 4) {  //自定义
            mStartTime = mTmpStartTime;
            mEndTime = mTmpEndTime;
        }

        // The last bean with isSelect true wins. If none is selected, the id is read from a
        // freshly constructed RecomTypeBean.
        RecomTypeBean selectedType = new RecomTypeBean();
        for (RecomTypeBean bean : mRecomTypeList) {
            if (bean.isSelect()) {
                selectedType = bean;
            }
        }
        if (selectedType == null) {
            mCurrentRecomTypeId = "";
        } else {
            mCurrentRecomTypeId = selectedType.getRecoTypeID();
        }
        // The reload happens before the drawer closes. The close then fires the state listener,
        // which redraws the panel from the newly committed values.
        refreshUIByNet();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void showEndTime() {
        // The previous temporary date seeds the picker. Picking updates only the label and the
        // temporary value; the committed range waits for filterSure.
        PickerUtil.showDatePicker(RecomTractActivity.this, mTmpEndTime, (year, month, dayOfMonth) -> {
            mTvEndTime.setText(year + "-" + month + "-" + dayOfMonth);
            mTmpEndTime = year + "-" + month + "-" + dayOfMonth;
        });
    }

    private void showStartTime() {
        // Mirrors showEndTime for the start date; the result feeds the same validation in
        // filterSure.
        PickerUtil.showDatePicker(RecomTractActivity.this, mTmpStartTime, (year, month, dayOfMonth) -> {
            mTvStartTime.setText(year + "-" + month + "-" + dayOfMonth);
            mTmpStartTime = year + "-" + month + "-" + dayOfMonth;
        });
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // The base class runs first. Only the two codes defined in this class are acted on here,
        // and the type reload is skipped if no presenter exists.
        super.onReceiveEvent(event);
        if (event.getCode() == CODE_UPDATE_LIST) {
            refreshUIByNet();
        } else if (event.getCode() == CODE_UPDATE_RECOM_TYPE) {
            if (mPresenter != null) {
                mPresenter.getTypeList();
            }
        }
    }
}
