/*
 * Shows a paged list of recommendations in a pull-to-refresh list, narrowed by a subject popup and
 * by a right-side drawer holding time-range and recommendation-type filters. The committed filter
 * state (subject ID, time type, start and end strings, type ID) lives in fields that
 * getDataFromNet reads, while the drawer edits separate temporary fields that only filterSure
 * copies into the committed ones. refreshRightFilterUI copies committed state back into the drawer
 * on every drawer state change. refreshDataByNet restarts at page 1 and reloads the list, subjects
 * and types together, whereas load-more only advances pageIndex. Responses land in loadDetail,
 * loadSubjectListSuccess and loadTypeSuccess; a type ID can only be turned into the type name the
 * list request sends once the type list has loaded.
 */
package com.zenreren.cpk12.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.DrawableStatusListener;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.adapter.RecomTypeAdapter;
import com.zenreren.cpk12.recommend.adapter.RecommendAdapter;
import com.zenreren.cpk12.recommend.bean.RecomListResultBean;
import com.zenreren.cpk12.recommend.bean.RecomTypeBean;
import com.zenreren.cpk12.recommend.bean.RecommendBean;
import com.zenreren.cpk12.recommend.contract.RecommendContract;
import com.zenreren.cpk12.recommend.presenter.RecommendPresenter;
import com.zenreren.cpk12.recommend.util.RecommendSchedule;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseMvpActivity<RecommendPresenter> implements
        RecommendContract.RecommendView,
        View.OnClickListener {


    private DrawerLayout mDrawerLayout;

    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private AutoBgImageView mIvActionBarSetting;
    private ImageView mIvActionBarRight;


    private FrameLayout mLlSwitchCatalog;
    private TextView mTvCatalog;
    private ImageView mIvCatalogArrow;
    private ImageView mIvFilter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;


    private RecyclerView mRecyclerDataType;
    private RecomTypeAdapter mTypeAdapter;
    /**
     * Backs the drawer's type grid; after loadTypeSuccess its first entry is the synthetic "all"
     * entry with an empty ID, and the other filter code treats index 0 as that entry.
     */
    private List<RecomTypeBean> mRecomTypeList;

    private RecommendAdapter mAdapter;
    private List<RecommendBean> mDataList;
    /**
     * 1-based page number sent with each list request; reset to 1 by every full refresh and
     * incremented by load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    private CustomSelectListPopView subjectPopView;
    private List<SubjectBean> mSubjectList;
    /**
     * Committed subject filter; an empty string means all subjects and matches the node ID of the
     * "all" entry built in showSelectSubject.
     */
    private String mCurrentSubjectId = "";
    /**
     * Type name sent to the list API, derived from mCurrentRecomTypeId inside getTaskList on each
     * request.
     */
    private String mCurrentRecoTypeName;

    /**
     * Committed date range sent with the list request; both stay empty for time type 1 and are
     * filled by filterSure for the other types.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    private int mCurrentTimeType = 1; //1全部，2周，3月，4自定义,当前正在使用的时间类型
    private int mTmpTimeType;//1全部，2周，3月，4自定义,筛选栏里面选中的时间状态

    private TextView mTvTotalTime;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private TextView mTvCustom;
    private LinearLayout mLlCustomTime;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvTimeFilterReset;
    private TextView mTvTimeFilterSure;

    /**
     * Dates picked in the drawer but not yet confirmed; filterSure copies them into mStartTime and
     * mEndTime only for the custom time type.
     */
    private String mTmpStartTime;
    private String mTmpEndTime;

    /**
     * Committed type filter; an empty string means no type filter, and it is also what the "all"
     * entry's ID resolves to.
     */
    private String mCurrentRecomTypeId = "";

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initToolView must run before initView and initTimeClick, because both use the views it
        // looks up (refresh layout, list, drawer, time text views).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprm_activity_recommend);
        initToolView();
        initView();

        initTimeClick();

        //初始化完加载首次数据
        refreshDataByNet();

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

        mLlSwitchCatalog.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
    }

    private void initView() {

        mDataList = new ArrayList<>();
        mAdapter = new RecommendAdapter(mDataList, 1);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);


        mRecyclerDataType = findViewById(R.id.recycler_data_type);
        mRecomTypeList = new ArrayList<>();
        mTypeAdapter = new RecomTypeAdapter(mRecomTypeList);

        mRecyclerDataType.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerDataType.setAdapter(mTypeAdapter);

        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drawer type grid acts as single-choice: only the tapped entry is flagged
                // selected. Nothing is committed here; filterSure reads the flags later.
                for (int i = 0; i < mRecomTypeList.size(); i++) {
                    if (i == position) {
                        mRecomTypeList.get(i).setSelect(true);
                    } else {
                        mRecomTypeList.get(i).setSelect(false);
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
            }
        });


        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page and fetches without a dialog; loadDetail appends the
                // result because pageIndex is no longer 1.
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and also reloads subjects and types, like
                // refreshDataByNet but passing false for the dialog flag.
                pageIndex = 1;
                getDataFromNet(false);
                getSubjectList(CurrentUser.UserID);
                getTypeList();
            }
        });


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes mDataList directly, which is the same list instance the adapter
                // was built with in initView.
                RecommendBean recommendBean = mDataList.get(position);
                RecommendDetailActivity.newInstance(getContext(), recommendBean.getTaskID());
            }
        });


        // Runs on every drawer state change (opening and closing), so the panel is rebuilt from
        // committed state and unconfirmed edits made before a close are dropped on the next
        // change.
        mDrawerLayout.addDrawerListener(new DrawableStatusListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                refreshRightFilterUI();
            }
        });


    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }


    /**
     * Copies committed filters into the drawer: time buttons from mCurrentTimeType, date text from
     * the temporary fields, and type flags from mCurrentRecomTypeId. It then switches the toolbar
     * filter icon to reflect whether any time or type filter is active.
     */
    private void refreshRightFilterUI() {

        // Besides highlighting a button, this resets mTmpTimeType to the committed type,
        // discarding a time type chosen but not confirmed.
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

        if (mRecomTypeList != null && mRecomTypeList.size() > 0) {
            for (int i = 0; i < mRecomTypeList.size(); i++) {
                RecomTypeBean recomTypeBean = mRecomTypeList.get(i);
                // With no committed type, index 0 is selected, which relies on loadTypeSuccess
                // having placed the "all" entry first.
                if (TextUtils.isEmpty(mCurrentRecomTypeId)) {
                    //表示从全部进入的，这时候类型为全部类型为第一个
                    if (i == 0) {
                        recomTypeBean.setSelect(true);
                    } else {
                        recomTypeBean.setSelect(false);
                    }
                } else {
                    if (recomTypeBean.getRecoTypeID().equalsIgnoreCase(mCurrentRecomTypeId)) {
                        recomTypeBean.setSelect(true);
                    } else {
                        recomTypeBean.setSelect(false);
                    }

                }

            }
            mTypeAdapter.notifyDataSetChanged();
        }


        // The icon shows "no filter" only when the time type is 1 and no type is set; the subject
        // choice does not affect it.
        if (mCurrentTimeType==1&&TextUtils.isEmpty(mCurrentRecomTypeId)){
            //表示没有筛选条件
            mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
        }else {
            mIvFilter.setImageResource(R.drawable.cpbase_filter);
        }


    }

    /**
     * Sets the pending time type mTmpTimeType and highlights the matching button; for example,
     * passing 3 selects the month button and hides the custom date row. Values outside 1 to 4
     * leave the selection and mTmpTimeType unchanged but still hide the custom row.
     */
    public void setCurrentTimeViewSelect(int tmpTimeType) {
        if (tmpTimeType == 1) {
            mTvTotalTime.setSelected(true);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 1;
        } else if (tmpTimeType == 2) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(true);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
            mTmpTimeType = 2;
        } else if (tmpTimeType == 3) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(true);
            mTvCustom.setSelected(false);
            mTmpTimeType = 3;
        } else if (tmpTimeType == 4) {
            mTvTotalTime.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(true);
            mTmpTimeType = 4;
        }


        if (tmpTimeType == 4) {
            mLlCustomTime.setVisibility(View.VISIBLE);
        } else {
            mLlCustomTime.setVisibility(View.GONE);
        }
    }


    /**
     * Full reload from page 1 with the dialog flag set, together with fresh subject and type
     * lists; used at startup, after filter changes, after subject selection and on the update
     * event.
     */
    private void refreshDataByNet() {
        pageIndex = 1;
        getDataFromNet(true);
        getSubjectList(CurrentUser.UserID);
        getTypeList();
    }

    private void getDataFromNet(boolean isShowDialog) {
        // Always sends an empty keyword; the filter values come from the committed fields rather
        // than the drawer's temporary ones.
        getTaskList(mCurrentSubjectId, mCurrentTimeType, mStartTime, mEndTime, "", pageIndex, pageSize, isShowDialog);
    }



    public void getTaskList(String subjectId, int timeType, String startTime, String endTime, String keyWord, int pageIndex, int pageSize, boolean isShowDialog) {

        // Resolves the committed type ID to its name by a case-insensitive scan of mRecomTypeList.
        // If no entry matches, for example because the types have not loaded yet,
        // mCurrentRecoTypeName keeps its previous value.
        if (TextUtils.isEmpty(mCurrentRecomTypeId)) {
            mCurrentRecoTypeName = "";
        } else {
            for (RecomTypeBean recomTypeBean : mRecomTypeList) {
                if (recomTypeBean.getRecoTypeID().equalsIgnoreCase(mCurrentRecomTypeId)) {
                    mCurrentRecoTypeName = recomTypeBean.getRecoTypeName();
                }
            }
        }

        addDispose(RecommendSchedule.getNetApi().getRecommendList(CurrentUser.UserID
                , subjectId, CurrentUser.SchoolID, timeType, mCurrentRecoTypeName, startTime, endTime, keyWord, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RecomListResultBean>>(isShowDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<RecomListResultBean> result) {
                        loadDetail(result.getData());
                    }

                    @Override
                    public void onError(String errMsg) {
                        loadEmptyError(errMsg);
                    }
                }));

    }

    public void getSubjectList(String userId) {

        // Subject list is only stored on success; errors are ignored, so showSelectSubject then
        // shows the "nothing to choose" toast.
        addDispose(RecommendSchedule.getNetApi().getAllSubjectList(userId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<SubjectBean>>>() {
                    @Override
                    public void onSuccess(BaseNewResult<List<SubjectBean>> result) {
                        loadSubjectListSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                })
        );

    }


    private void initToolView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mIvActionBarLeft = (AutoBgImageView) findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = findViewById(R.id.tvActionBarCenter);
        mIvActionBarSetting = findViewById(R.id.ivActionBarSetting);
        mIvActionBarRight = findViewById(R.id.ivActionBarRight);


        mLlSwitchCatalog = findViewById(R.id.fl_switch_catalog);
        mTvCatalog = findViewById(R.id.tv_catalog);
        mIvCatalogArrow = findViewById(R.id.iv_catalog_arrow);
        mIvFilter = findViewById(R.id.iv_filter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerData = (RecyclerView) findViewById(R.id.recycler_data);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);


        mTvTotalTime = findViewById(R.id.tv_total_time);
        mTvWeek = findViewById(R.id.tv_week);
        mTvMonth = findViewById(R.id.tv_month);
        mTvCustom = findViewById(R.id.tv_custom);
        mLlCustomTime = findViewById(R.id.ll_custom_time);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvEndTime = findViewById(R.id.tv_end_time);

        mTvTimeFilterReset = findViewById(R.id.tv_time_filter_reset);
        mTvTimeFilterSure = findViewById(R.id.tv_time_filter_sure);

        mIvActionBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvActionBarCenter.setText("课外推荐");


        // Catalog label and the popup's "all" entry use the same environment check, so the default
        // text and the "all" node name stay in sync.
        if (PlatformUrlUtils.isUnivEnvir()) {
            mTvCatalog.setText("全部课程");
        } else {
            mTvCatalog.setText("全部学科");
        }


        mIvActionBarRight.setImageResource(R.drawable.cpbase_top_white_search);
        mIvActionBarRight.setVisibility(View.VISIBLE);
        mIvActionBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSearchActivity.newInstance(getContext());

            }
        });

        mIvActionBarSetting.setImageResource(R.drawable.cprm_top_study_history);
        mIvActionBarSetting.setVisibility(View.VISIBLE);
        mIvActionBarSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryStudyRecordActivity.newInstance(getContext());

            }
        });


        ((TextView) findViewById(R.id.tv_custom_time_hint)).setText("发布时间范围");

    }

    @Override
    public void onClick(View v) {

        // One listener serves the catalog switch, filter icon, time buttons, date fields and the
        // reset/confirm buttons registered in initTimeClick, dispatched by view ID.
        if (v.getId() == R.id.fl_switch_catalog) {
            showSelectSubject(v);//选择学科
        } else if (v.getId() == R.id.tv_total_time) {
            // Time buttons only change the pending type and the custom row's visibility; the
            // committed type changes in filterSure.
            setCurrentTimeViewSelect(1);
        } else if (v.getId() == R.id.tv_week) {
            setCurrentTimeViewSelect(2);
        } else if (v.getId() == R.id.tv_month) {
            setCurrentTimeViewSelect(3);
        } else if (v.getId() == R.id.tv_custom) {
            setCurrentTimeViewSelect(4);
        } else if (v.getId() == R.id.tv_start_time) {
            //开始时间
            showStartTime();
        } else if (v.getId() == R.id.tv_end_time) {
            //结束时间
            showEndTime();
        } else if (v.getId() == R.id.tv_time_filter_reset) {
            //重置时间
            mCurrentTimeType = 1;
            // Reset clears the committed time range and type filter but keeps the subject choice.
            // mTmpTimeType is not touched here, but closing the drawer triggers
            // refreshRightFilterUI, which sets it back to 1.
            mStartTime = "";
            mEndTime = "";

            mTmpStartTime = "";
            mTmpEndTime = "";

            mCurrentRecomTypeId = "";
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshDataByNet();

        } else if (v.getId() == R.id.tv_time_filter_sure) {
            //确定时间
            filterSure();

        } else if (v.getId() == R.id.iv_filter) {
            //撑开
            mDrawerLayout.openDrawer(Gravity.RIGHT);

        }
    }

    private void showEndTime() {
        // Picker opens at the current temporary end date; the picked value is stored as
        // year-month-day joined by hyphens and only becomes committed through filterSure.
        PickerUtil.showDatePicker(this, mTmpEndTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvEndTime.setText(year + "-" + month + "-" + day);
                mTmpEndTime = year + "-" + month + "-" + day;
            }
        });
    }

    private void showStartTime() {
        PickerUtil.showDatePicker(this, mTmpStartTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvStartTime.setText(year + "-" + month + "-" + day);
                mTmpStartTime = year + "-" + month + "-" + day;

            }
        });
    }

    /**
     * Validates and commits the drawer's pending choices, then reloads from page 1 and closes the
     * drawer. For the custom type it requires both dates, and the end must not sort before the
     * start.
     */
    private void filterSure() {

        if (mTmpTimeType == 4) {

            if (TextUtils.isEmpty(mTmpStartTime)) {
                ToastUtil.toast("起始日期不能为空!");
                return;
            }
            if (TextUtils.isEmpty(mTmpEndTime)) {
                ToastUtil.toast("结束日期不能为空!");
                return;
            }

            // Dates are compared as strings, so the check follows the character order of the
            // year-month-day text built by the pickers.
            if (mTmpEndTime.compareTo(mTmpStartTime) < 0) {
                ToastUtil.toast("结束日期不能小于开始日期!");
                return;
            }
        }


        // Time types 2 and 3 are computed at confirm time, from the Monday of this week or the
        // first of this month up to today; type 4 takes the picked dates.
        mCurrentTimeType = mTmpTimeType;
        if (mCurrentTimeType == 1) {//全部
            mStartTime = "";
            mEndTime = "";
        } else if (mCurrentTimeType == 2) {//周
            mStartTime = DateUtils.getMondayOFWeek();
            mEndTime = DateUtils.getTodayDate();
        } else if (mCurrentTimeType == 3) {//月
            mStartTime = DateUtils.getFirstDayOfMonth();
            mEndTime = DateUtils.getTodayDate();
        }


        if (mCurrentTimeType == 4) {
            mStartTime = mTmpStartTime;
            mEndTime = mTmpEndTime;
        }

        // Scans every type entry, so if several are flagged the last one wins. If none is flagged,
        // the ID comes from this freshly created bean.
        RecomTypeBean recomTypeBean = new RecomTypeBean();
        for (RecomTypeBean typeBean : mRecomTypeList) {
            if (typeBean.isSelect()) {
                recomTypeBean = typeBean;
            }
        }

        if (recomTypeBean == null) {
            mCurrentRecomTypeId = "";
        } else {
            mCurrentRecomTypeId = recomTypeBean.getRecoTypeID();

        }


        refreshDataByNet();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Builds the popup items as an "all" node with an empty ID followed by one node per loaded
     * subject, marking the one matching mCurrentSubjectId as selected. When no subject is chosen,
     * only the "all" node is explicitly marked.
     */
    private void showSelectSubject(View v) {
        if (mSubjectList != null && mSubjectList.size() > 0) {
            List<CommonNodeBean> tmpList = new ArrayList<>();

            CommonNodeBean allBean = new CommonNodeBean();
            allBean.setNodeId("");
            if (PlatformUrlUtils.isUnivEnvir()) {
                allBean.setNodeName("全部课程");
            } else {
                allBean.setNodeName("全部学科");
            }
            allBean.setExpireCount(0);
            allBean.setType(1);


            //选中逻辑
            if (TextUtils.isEmpty(mCurrentSubjectId)) {
                allBean.setSelect(true);
            } else {
                allBean.setSelect(false);
            }
            tmpList.add(allBean);

            for (int i = 0; i < mSubjectList.size(); i++) {
                SubjectBean subjectBean = mSubjectList.get(i);
                CommonNodeBean bean = new CommonNodeBean();
                bean.setNodeName(subjectBean.getSubjectName());
                bean.setNodeId(subjectBean.getSubjectID());
                bean.setType(1);

                if (!TextUtils.isEmpty(mCurrentSubjectId)) {
                    if (mCurrentSubjectId.equalsIgnoreCase(subjectBean.getSubjectID())) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                }


                tmpList.add(bean);
            }


            // The popup is created once, with the item list from the first call, and reused
            // afterwards; the arrow icon flips on show and dismiss through the callback.
            if (subjectPopView == null) {
                subjectPopView = (CustomSelectListPopView) new XPopup.Builder(this).atView(v)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                                super.onShow();
                                mIvCatalogArrow.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                            }

                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                                mIvCatalogArrow.setBackgroundResource(R.drawable.cpbase_small_arrow_down);

                            }
                        })
                        .asCustom(new CustomSelectListPopView(this, tmpList));
            }

            subjectPopView.show();
            // The listener is replaced on every call and reads the tmpList built in this call, so
            // a selection sets mCurrentSubjectId (empty for "all") and triggers a full reload.
            subjectPopView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CommonNodeBean bean = tmpList.get(position);
                    mTvCatalog.setText(bean.getNodeName());
                    mCurrentSubjectId = bean.getNodeId();
                    refreshDataByNet();

                }
            });

        } else {
            if (PlatformUrlUtils.isUnivEnvir()) {
                ToastUtil.toast("暂无可选课程!");
            } else {
                ToastUtil.toast("暂无可选学科!");
            }
        }
    }

    @Override
    public void loadEmptyError(String errorMessage) {
        // Clears both refresh and load-more indicators, then disables load-more so an error page
        // cannot trigger further page requests.
        finishRefresh();

        mRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(1, errorMessage);

    }

    /**
     * Page 1 replaces the list, or shows the no-data view when it is empty, while later pages
     * append. Load-more stays enabled until the accumulated size reaches the server's total count.
     * For example, with pageSize 10 and totalCount 25, the sizes reach 10, then 20 (more enabled),
     * then 25, which ends load-more.
     */
    public void loadDetail(RecomListResultBean data) {

        finishRefresh();
        mEmptyLayout.setVisibility(View.GONE);
        List<RecommendBean> dataList = data.getList();
        // An empty first page returns before mDataList is touched, showing the no-data view and
        // disabling load-more.
        if (pageIndex == 1) {
            if (dataList == null || dataList.size() <= 0) {

                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyNoData(mEmptyLayout, "暂无推荐信息");
                return;
            } else {
                mDataList.clear();
            }

        }
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();

        int totalCount = data.getTotalCount();
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public void loadSubjectListSuccess(List<SubjectBean> result) {
        mSubjectList = result;
    }


    /**
     * Guarded because network callbacks can arrive before or after the refresh layout reference is
     * usable.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    public void getTypeList() {
        addDispose(RecommendSchedule.getNetApi().getRecommendTypeList(CurrentUser.UserID, CurrentUser.UserType, "", CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<List<RecomTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseNewResult<List<RecomTypeBean>> result) {
                        loadTypeSuccess(result.getData());
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                })
        );

    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // The String cast only runs when the code is 36, because && short-circuits; a matching
        // "recom_list_update" payload triggers a full reload.
        if (event.getCode() == 36 && ((String) event.getData()).equalsIgnoreCase("recom_list_update")) {
            refreshDataByNet();
        }
    }

    /**
     * Rebuilds the type list with a synthetic "all" entry (empty ID, pre-selected) first and the
     * server types after it. Other methods rely on index 0 and the empty ID meaning no type
     * filter.
     */
    public void loadTypeSuccess(List<RecomTypeBean> list) {
        mRecomTypeList.clear();
        RecomTypeBean recomTypeBean = new RecomTypeBean();
        recomTypeBean.setRecoTypeID("");
        recomTypeBean.setRecoTypeName("全部");
        recomTypeBean.setSelect(true);
        mRecomTypeList.add(recomTypeBean);
        mRecomTypeList.addAll(list);

        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isAddToolbar() {
        // Returns false; the action bar views used here are the ones looked up from the layout in
        // initToolView.
        return false;
    }
}
