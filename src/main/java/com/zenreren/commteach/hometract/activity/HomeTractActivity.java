/*
 * Shows one subject's homework tasks as a paged list, with a right-side drawer that filters them
 * by publish time, and links out to search, publishing, Q&A, task detail and an applets screen.
 * onCreate reads the subject from the Intent into the static HomeTractSchedule fields, binds the
 * views, then asks the presenter for page 1; loadHomeTractList and loadEmptyError receive the
 * results. Filter state has two tiers: the mTmp* fields hold edits made in the drawer, and only
 * filterSure (or reset) moves them into mCurrentTimeType, mStartTime and mEndTime, which are what
 * getHomeTractList sends. Pull-to-refresh, load-more, filter changes and EventBus events all rerun
 * the query through the shared pageIndex.
 */
package com.zenreren.commteach.hometract.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.HomeTractAdapter;
import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.commteach.hometract.contract.HomeTractContract;
import com.zenreren.commteach.hometract.contract.HomeTractPresenter;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.commteach.lessonplan.activity.PublishHomeworkActivity;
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

/**
 * 课后作业
 * 发布、搜索
 */
public class HomeTractActivity extends BaseMvpActivity<HomeTractPresenter> implements View.OnClickListener, HomeTractContract.HomeTractView {

    /**
     * Extra key written by newInstance and read by initOutData; the subject name travels under the
     * literal "key_subject_name" in both places.
     */
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private ImageView mIvActionBarRight;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private HomeTractAdapter mRtAdapter;
    private EmptyLayout mEmptyLayout;
    private List<NewHomeListBean.ListBean> mDataList;
    /**
     * One-based page cursor: onRefresh and refreshUIByNet reset it to 1, onLoadMore increments it,
     * and loadHomeTractList reads it to choose between replacing and appending rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String mSubjectId;//学科id
    private DrawerLayout mDrawerLayout;
    private TextView mTvSearchBarTitle;
    private ImageView mIvFilter;
    private LinearLayout mLlSearchBar;
    private TextView mTvTotalTime;//时间筛选
    private TextView mTvWeek;
    private TextView mTvMonth;
    private TextView mTvCustom;
    private LinearLayout mLlCustomTime;
    private TextView mTvStartTime;//开始时间
    private TextView mTvEndTime;//结束时间
    private TextView mTvTimeFilterReset;
    private TextView mTvTimeFilterSure;
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * The committed filter type, the one sent to the presenter; only the reset button and
     * filterSure change it.
     */
    private int mCurrentTimeType = 1;//当前时间筛选类型 1:全部，2:最近7天，3:本月，4:自定义
    /**
     * Set by setCurrentTimeViewSelect while the user taps in the drawer; it takes effect only when
     * filterSure copies it into mCurrentTimeType.
     */
    private int mTmpTimeType;//临时时间筛选类型 1:全部，2:最近7天，3:本月，4:自定义
    /**
     * Built by the date picker callbacks as year-month-day; filterSure compares start and end as
     * plain strings, so the order check holds only when both share the same zero-padded layout.
     */
    private String mTmpStartTime;//临时开始日期,格式:yyyy-MM-dd
    private String mTmpEndTime;//临时结束日期,格式:yyyy-MM-dd
    private DragFloatImageView mDFIAdd;
    /**
     * Public event code other screens can post; onReceiveEvent reloads the list on this code or on
     * 69.
     */
    public static final int CODE_UPDATE_LIST = 119;

    @Override
    protected HomeTractPresenter createPresenter() {
        return new HomeTractPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpht_activity_home_tract);
        // initOutData runs first because the first query needs mSubjectId, and initView must run
        // before initTimeClick, whose listeners go on views that initView binds.
        initOutData();
        initToolView();
        initView();
        initTimeClick();
        refreshUIByNet();
    }

    /**
     * Resolves the subject from the extras; a non-empty "Data" extra of the form "id,name"
     * overrides both. For example "12,Math" gives id "12" and name "Math", while "12" alone
     * changes only the id and keeps the name from key_subject_name.
     */
    private void initOutData() {
        mSubjectId = getIntent().getStringExtra(KEY_SUBJECT_ID);
        String subjectName = getIntent().getStringExtra("key_subject_name");
        String Data = getIntent().getStringExtra("Data");
        if (!TextUtils.isEmpty(Data)) {
            String[] split = Data.split(",");
            if (split.length > 0) {
                mSubjectId = split[0];

                if (split.length > 1) {
                    subjectName = split[1];
                }
            }
        }

        // The shared schedule fields are only overwritten with non-empty values, so an earlier
        // subject stays in place otherwise; Q&A, publishing and goForward read these fields, not
        // mSubjectId.
        if (!TextUtils.isEmpty(mSubjectId)) {
            HomeTractSchedule.subjectId = mSubjectId;
        }

        if (!TextUtils.isEmpty(subjectName)) {
            HomeTractSchedule.subjectName = subjectName;
        }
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
        mLlSearchBar.setOnClickListener(this);
        mTvSearchBarTitle = findViewById(R.id.tv_search_bar_title);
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
        mDFIAdd = findViewById(R.id.dflv_add);
        mDFIAdd.setOnClickListener(this);
        mTvSearchBarTitle.setHint("请输入作业名称搜索");
        mDataList = new ArrayList<>();

        // The adapter is given mDataList itself, so loadHomeTractList edits that list in place and
        // then calls notifyDataSetChanged.
        mRtAdapter = new HomeTractAdapter((mDataList));
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mRtAdapter);
        //刷新、加载更多
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {//刷新、加载更多监听器
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page without a toast; loadHomeTractList appends it because
                // pageIndex is now above 1.
                pageIndex++;
                getHomeTractList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads from page 1, which makes loadHomeTractList clear the old rows before
                // adding the new ones.
                pageIndex = 1;
                getHomeTractList(false);
            }
        });
        //点击
        mRtAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the Q&A area of a row reacts: a task origin of 1 opens Q&A with isMyResource 1,
            // origin 2 opens it with 0, and any other origin does nothing.
            if (view.getId() == R.id.ll_qaonline) {
                NewHomeListBean.ListBean resultBean = mDataList.get(position);
                if (resultBean.getTaskOrigin() == 1) {//资源来源(1:教研资源，2：收藏资源)
                    QaonlineActivity.newInstance(HomeTractActivity.this, HomeTractSchedule.subjectId, HomeTractSchedule.subjectName, resultBean.getTaskID(),
                            resultBean.getTaskName(), resultBean.getPubTarget(), 1);//isMyResource:（是否是我的资源：1：是，0：不是)
                } else if (resultBean.getTaskOrigin() == 2) {//资源来源(1:教研资源，2：收藏资源)
                    QaonlineActivity.newInstance(HomeTractActivity.this, HomeTractSchedule.subjectId, HomeTractSchedule.subjectName, resultBean.getTaskID(),
                            resultBean.getTaskName(), resultBean.getPubTarget(), 0);//isMyResource:（是否是我的资源：1：是，0：不是)
                }
            }
        });
        // A tap on the row itself opens the detail screen with the task id and its origin.
        mRtAdapter.setOnItemClickListener((adapter, view1, position) -> {
            NewHomeListBean.ListBean resultBean = mDataList.get(position);
            JNewHomeTractDetailActivity.newInstance(getContext(), resultBean.getTaskID(), resultBean.getTaskOrigin());
        });

        // Each drawer state change rebuilds the panel from the committed type, so a type picked
        // but never confirmed is discarded; the temporary dates are kept and shown again.
        mDrawerLayout.addDrawerListener(new DrawableStatusListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                refreshRightFilterUI();
            }
        });
        ((TextView) findViewById(R.id.tv_custom_time_hint)).setText("发布时间范围");
    }

    //填充筛选条件
    private void refreshRightFilterUI() {
        // Besides highlighting, this call sets mTmpTimeType back to the committed type, which is
        // how unconfirmed type choices are dropped.
        setCurrentTimeViewSelect(mCurrentTimeType);
        if (TextUtils.isEmpty(mTmpStartTime)) {
            mTvStartTime.setText("");
        } else {
            mTvStartTime.setText(mTmpStartTime);
        }
        if (TextUtils.isEmpty(mTmpEndTime)) {
            mTvEndTime.setText("");
        } else {
            mTvEndTime.setText(mTmpEndTime);
        }
        // The filter icon shows the active drawable whenever the committed type is anything other
        // than 1 (all).
        if (mCurrentTimeType == 1) {
            mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
        } else {
            mIvFilter.setImageResource(R.drawable.cpbase_filter);
        }
    }

    /**
     * Selects exactly one of the four time buttons and records the choice in mTmpTimeType; the
     * custom date row is visible only for type 4. A type outside 1 to 4 leaves the selection and
     * mTmpTimeType unchanged but still hides the row.
     */
    public void setCurrentTimeViewSelect(int type) {
        if (type == 1) {
            mTvTotalTime.setSelected(true);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 1;
        } else if (type == 2) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(true);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 2;
        } else if (type == 3) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(true);
            mTvCustom.setSelected(false);
            mTmpTimeType = 3;
        } else if (type == 4) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(true);
            mTmpTimeType = 4;
        }
        if (type == 4) {
            mLlCustomTime.setVisibility(View.VISIBLE);
        } else {
            mLlCustomTime.setVisibility(View.GONE);
        }


    }

    private void initToolView() {
        mIvActionBarLeft = findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mTvActionBarCenter.setText("课后作业");
        mIvActionBarRight = findViewById(R.id.ivActionBarRight);
        mIvActionBarRight.setImageResource(R.drawable.cpht_top_applets);
        // The left button closes the screen; the right one opens the applets screen, and
        // loadHomeTractList controls whether it is visible.
        mIvActionBarLeft.setOnClickListener(view -> finish());
        mIvActionBarRight.setOnClickListener(view -> goForward());
    }

    //前往小程序,判断是否有科目数据
    private void goForward() {
        // Does nothing until a subject id has been stored in the schedule.
        if (TextUtils.isEmpty(HomeTractSchedule.subjectId)) {
            return;
        }
        ForwardActivity.newInstance(this);
    }

    /**
     * Starts this screen with the subject id and name as extras, which initOutData reads back.
     */
    public static void newInstance(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, HomeTractActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra("key_subject_name", subjectName);
        context.startActivity(intent);
    }

    private void refreshUIByNet() {
        // Restarts from page 1 with isToast true; used on start, after filter confirm or reset,
        // and on update events.
        pageIndex = 1;
        getHomeTractList(true);
    }

    /**
     * 错误页面
     *
     * @param msg
     */
    @Override
    public void loadEmptyError(String msg) {
        // Shows error state 1 with the message and turns off load-more, so the user can only pull
        // to refresh.
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, msg);

    }

    /**
     * 无数据错误
     */
    private void loadNoDataError(String msg) {
        // Same as loadEmptyError but with state 6, used when the first page comes back empty.
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(6, msg);
    }

    //隐藏刷新控件
    private void finishRefresh() {
        // Ends both the refresh and the load-more animation, whichever one started the request.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void loadHomeTractList(NewHomeListBean bean) {
        finishRefresh();
        //是否显示小程序
        if (bean.getIsHaveApplets() == 1) {
            mIvActionBarRight.setVisibility(View.VISIBLE);
        } else if (bean.getIsHaveApplets() == 0) {
            mIvActionBarRight.setVisibility(View.GONE);
        }

        int totalCount = bean.getTotalCount();//获得总条数
        List<NewHomeListBean.ListBean> list = bean.getList();
        // Page 1 replaces the list, or shows the no-data state and stops when it is empty; a later
        // page that comes back empty returns with the rows unchanged.
        if (pageIndex == 1) {
            if (list != null && list.size() > 0) {
                mEmptyLayout.setVisibility(View.GONE);
                mDataList.clear();
            } else {
                loadNoDataError("暂无作业信息");
                return;
            }
        } else {
            if (list == null || list.size() <= 0) {
                return;
            }
        }
        mDataList.addAll(list);
        mRtAdapter.notifyDataSetChanged();
        // For example, with totalCount 25 and pageSize 10, pages 1 and 2 bring 20 rows so
        // load-more stays on, and page 3 reaches 25 and shows the no-more-data footer.
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public void getHomeTractList(boolean isToast) {
        // Sends only the committed filter fields, never the drawer's temporary ones, with an empty
        // string as the fifth argument.
        mPresenter.getTractList(mSubjectId, mCurrentTimeType, mStartTime, mEndTime, "", pageIndex, pageSize, isToast);
    }


    @Override
    public void onClick(View v) {
        //时间筛选
        if (v.getId() == R.id.tv_total_time) {
            // The four time buttons only change the drawer's temporary selection; nothing is
            // queried until the confirm button.
            setCurrentTimeViewSelect(1);
        } else if (v.getId() == R.id.tv_week) {
            setCurrentTimeViewSelect(2);
        } else if (v.getId() == R.id.tv_month) {
            setCurrentTimeViewSelect(3);
        } else if (v.getId() == R.id.tv_custom) {
            setCurrentTimeViewSelect(4);
        } else if (v.getId() == R.id.tv_start_time) {
            showStartTime();
        } else if (v.getId() == R.id.tv_end_time) {
            showEndTime();
        } else if (v.getId() == R.id.tv_time_filter_reset) {
            // Reset clears the committed and the temporary values, closes the drawer and reloads;
            // mTmpTimeType is synced back to 1 by the drawer listener.
            mCurrentTimeType = 1;
            mStartTime = "";
            mEndTime = "";

            mTmpStartTime = "";
            mTmpEndTime = "";

            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshUIByNet();
        } else if (v.getId() == R.id.tv_time_filter_sure) {
            //确定
            filterSure();
        } else if (v.getId() == R.id.iv_filter) {
            // Opening the drawer triggers the drawer listener, which fills the panel from the
            // current filter state.
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.dflv_add) {
            // Publishing uses the shared schedule subject, not mSubjectId.
            PublishHomeworkActivity.newInstance(getContext(), HomeTractSchedule.subjectId, HomeTractSchedule.subjectName);
        } else if (v.getId() == R.id.ll_search_bar) {
            //进入搜索页
            HomeTractSearchActivity.newInstance(getContext());
        }
    }

    //赛选确定按钮
    private void filterSure() {
        // Only the custom type needs checking: both dates must be set and the end date must not
        // sort before the start date.
        if (mTmpTimeType == 4) {
            if (TextUtils.isEmpty(mTmpStartTime)) {
                ToastUtil.toast("起始日期不能为空!");
                return;
            } else if (TextUtils.isEmpty(mTmpEndTime)) {
                ToastUtil.toast("结束日期不能为空!");
                return;
            } else if (mTmpEndTime.compareTo(mTmpStartTime) < 0) {
                ToastUtil.toast("结束日期不能小于开始日期!");
                return;
            }
        }
        // Types 2 and 3 take their range from DateUtils at the moment of confirming, ending today,
        // so it stays fixed until the next confirm or reset.
        mCurrentTimeType = mTmpTimeType;
        if (mCurrentTimeType == 1) {
            mStartTime = "";
            mEndTime = "";
        } else if (mCurrentTimeType == 2) {
            mStartTime = DateUtils.getBefore7Date();
            mEndTime = DateUtils.getTodayDate();
        } else if (mCurrentTimeType == 3) {
            mStartTime = DateUtils.getFirstDayOfMonth();
            mEndTime = DateUtils.getTodayDate();
        } else if (mCurrentTimeType == 4) {
            mStartTime = mTmpStartTime;
            mEndTime = mTmpEndTime;
        }
        // Reloads from page 1 with the new range, then closes the drawer.
        refreshUIByNet();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    //显示结束日期
    private void showEndTime() {
        // The picker opens at the current temporary end date; the picked date goes only into the
        // label and mTmpEndTime until the user confirms.
        PickerUtil.showDatePicker(HomeTractActivity.this, mTmpEndTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvEndTime.setText(year + "-" + month + "-" + day);
                mTmpEndTime = year + "-" + month + "-" + day;
            }
        });

    }

    //显示开始日期
    private void showStartTime() {
        // Same as showEndTime, but for the temporary start date.
        PickerUtil.showDatePicker(HomeTractActivity.this, mTmpStartTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvStartTime.setText(year + "-" + month + "-" + day);
                mTmpStartTime = year + "-" + month + "-" + day;
            }
        });

    }

    /**
     * 接收到eventbus
     * 更新页面
     *
     * @param eventMessage
     */
    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // The base class sees every event first; this screen then reloads for its own update
        // codes.
        super.onReceiveEvent(eventMessage);
        if (eventMessage.getCode() == CODE_UPDATE_LIST || eventMessage.getCode() == 69) {
            refreshUIByNet();
        }
    }

    @Override
    protected boolean isAddToolbar() {
        // Returns false because this layout has its own action bar views, bound in initToolView.
        return false;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returns true so this screen registers for EventBus, which onReceiveEvent needs in order
        // to get events.
        return true;
    }
}
