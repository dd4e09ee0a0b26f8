/*
 * Shows a paged list of homework tasks for the current user, filtered by a subject picked in a
 * popup and by a publish-time range set in a right-hand drawer. Every fetch goes through the
 * presenter's getTaskList with the committed filter fields (mCurrentSubjectId, mCurrentTimeType,
 * mStartTime, mEndTime) and the page counter, and the presenter answers through loadDetail,
 * loadEmptyError and loadSubjectListSuccess. The drawer edits only the draft fields (mTmpTimeType,
 * mTmpStartTime, mTmpEndTime) until its confirm button copies them into the committed fields and
 * reloads from page 1. onCreate must bind views before wiring listeners, because initView and
 * initTimeClick both use the fields that initToolView assigns.
 */
package com.zenreren.cpk12.homework.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseMvpActivity;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.CommonNodeBean;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.view.AutoBgImageView;
import com.zenreren.cpk12.baselibrary.view.CustomSelectListPopView;
import com.zenreren.cpk12.baselibrary.view.DrawableStatusListener;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.homework.R;
import com.zenreren.cpk12.homework.adapter.HomeworkAdapter;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;
import com.zenreren.cpk12.homework.contract.HomeworkContract;
import com.zenreren.cpk12.homework.contract.HomeworkPresenter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view callback and as the one click listener for the drawer
 * buttons, the filter icon and the subject switcher; onClick dispatches on the view id.
 */
public class HomeWorkActivity extends BaseMvpActivity<HomeworkPresenter> implements HomeworkContract.HomeView, View.OnClickListener {

    private DrawerLayout mDrawerLayout;

    //top
    private AutoBgImageView mIvActionBarLeft;
    private TextView mTvActionBarCenter;
    private AutoBgImageView mIvActionBarRight;

    //filter view

    private FrameLayout mLlSwitchCatalog;
    private TextView mTvCatalog;
    private ImageView mIvCatalogArrow;
    private ImageView mIvFilter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;

    /**
     * Backing list shared by reference with mAdapter. loadDetail changes it in place and then
     * notifies, so it must not be reassigned after initView, and item clicks index into it by
     * adapter position.
     */
    private List<NewHomeListBean.ListBean> mDataList;
    private HomeworkAdapter mAdapter;
    /**
     * One-based page counter that every full refresh resets to 1; each request asks for pageSize
     * (10) items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Stays null until the presenter delivers subjects. While it is null the search and applets
     * buttons ignore taps, and the subject popup shows a toast instead of opening when it is null
     * or empty.
     */
    private List<SubjectBean> mSubjectList;

    /**
     * Committed filter sent with every request. An empty subject id means all subjects, and time
     * type 1 travels with empty start and end strings, as filterSure and the reset button set
     * them.
     */
    private String mCurrentSubjectId = "";
    private String mStartTime = "";
    private String mEndTime = "";
    private int mCurrentTimeType = 1;

    private TextView mTvTotalTime, mTvWeek, mTvMonth, mTvCustom;
    private LinearLayout mLlCustomTime;
    private TextView mTvStartTime, mTvEndTime, mTvTimeFilterReset, mTvTimeFilterSure;
    /**
     * Drafts edited by the date pickers and time buttons; they reach the committed fields only
     * through filterSure. Each drawer state change rewrites mTmpTimeType from mCurrentTimeType, so
     * a type tapped but not confirmed is dropped when the drawer closes, while the date drafts
     * keep their picked values.
     */
    private String mTmpStartTime, mTmpEndTime;
    private int mTmpTimeType;

    private ImageView mIvActionBarSetting;

    /**
     * Holds only the latest popup; showSelectSubject builds a new one on each tap.
     */
    private CustomSelectListPopView subjectPopView;


    @Override
    protected HomeworkPresenter createPresenter() {
        return new HomeworkPresenter(this);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cphw_activity_home_work);

        // Binding comes first because initView and initTimeClick dereference the view fields it
        // assigns.
        initToolView();
        initView();
        initTimeClick();
        // The first load passes true to show a loading dialog, unlike pull-to-refresh and
        // load-more, which pass false and rely on the refresh layout's own indicator.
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
    }

    private void initView() {
        mDataList = new ArrayList<>();
        mAdapter = new HomeworkAdapter(mDataList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page index is raised before the request is made, and a failed load-more
                // lowers it again. The next load-more therefore asks for the same page again.
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDataFromNet(false);
                // A pull-to-refresh also reloads the subject list, so the popup and the search and
                // applets buttons see current subjects.
                mPresenter.getSubjectList(CurrentUser.UserID);
            }
        });


        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position maps straight into mDataList because the adapter was built on that same
            // list.
            NewHomeListBean.ListBean bean = mDataList.get(position);
            TaskDetailActivity.newInstance(getContext(), bean.getTaskID(), bean.getTaskOrigin());
        });

        // Any drawer state change (opening, dragging, closing) re-syncs the drawer controls and
        // the filter icon from the committed state.
        mDrawerLayout.addDrawerListener(new DrawableStatusListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                refreshRightFilterUI();
            }
        });
        ((TextView)findViewById(R.id.tv_custom_time_hint)).setText("发布时间范围");
    }

    /**
     * Selects the button for the committed time type, shows the date drafts, and swaps the filter
     * icon: the no-filter drawable for type 1, the filter drawable for any other type. Null
     * drafts, as before any pick, are shown as empty text.
     */
    private void refreshRightFilterUI() {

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
        if (mCurrentTimeType == 1) {
            mIvFilter.setImageResource(R.drawable.cpbase_no_filter);
        } else {
            mIvFilter.setImageResource(R.drawable.cpbase_filter);
        }

    }

    /**
     * Marks exactly one of the four time buttons as selected and records the type in mTmpTimeType,
     * showing the custom date row only for type 4. A value outside 1 to 4 changes neither the
     * selection nor mTmpTimeType, but still hides the custom row.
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


    /**
     * Full reload used by the first load, confirm, reset, a subject pick and the update event:
     * back to page 1 with a loading dialog, plus a fresh subject list.
     */
    private void refreshDataByNet() {
        pageIndex = 1;
        getDataFromNet(true);
        mPresenter.getSubjectList(CurrentUser.UserID);
    }

    /**
     * Sends the committed filter and the current pageIndex, so callers must set pageIndex before
     * calling.
     */
    private void getDataFromNet(boolean isShowDialog) {

        mPresenter.getTaskList(mCurrentSubjectId, mCurrentTimeType, mStartTime, mEndTime, "", pageIndex, pageSize, isShowDialog);
    }

    private void initToolView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mIvActionBarLeft = (AutoBgImageView) findViewById(R.id.ivActionBarLeft);
        mTvActionBarCenter = (TextView) findViewById(R.id.tvActionBarCenter);
        mIvActionBarRight = (AutoBgImageView) findViewById(R.id.ivActionBarRight);
        mIvActionBarSetting = (ImageView) findViewById(R.id.ivActionBarSetting);

        mLlSwitchCatalog = (FrameLayout) findViewById(R.id.fl_switch_catalog);
        mTvCatalog = (TextView) findViewById(R.id.tv_catalog);
        mIvCatalogArrow = (ImageView) findViewById(R.id.iv_catalog_arrow);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerData = (RecyclerView) findViewById(R.id.recycler_data);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);

        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mTvWeek = (TextView) findViewById(R.id.tv_week);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvCustom = (TextView) findViewById(R.id.tv_custom);
        mLlCustomTime = (LinearLayout) findViewById(R.id.ll_custom_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvTimeFilterReset = (TextView) findViewById(R.id.tv_time_filter_reset);
        mTvTimeFilterSure = (TextView) findViewById(R.id.tv_time_filter_sure);


        mIvFilter.setOnClickListener(this);

        // The same environment check picks the label here, for the popup's first entry and for the
        // empty-subject toast, so the three texts stay consistent.
        if(PlatformUrlUtils.isUnivEnvir()){
            mTvCatalog.setText("全部课程");
        }else {
            mTvCatalog.setText("全部学科");
        }

        mIvActionBarLeft.setOnClickListener(view -> {
            finish();
        });
        mTvActionBarCenter.setText("课后作业");

        mIvActionBarRight.setImageResource(R.drawable.cphw_search);
        // Taps do nothing until loadSubjectListSuccess has stored a non-null list.
        mIvActionBarRight.setOnClickListener(view -> {
            if (mSubjectList == null) {
                return;
            }
            HomeworkSearchActivity.newInstance(getContext());
        });
        mIvActionBarSetting.setImageResource(R.drawable.cphw_top_applets);
        // The same null guard as the search button.
        mIvActionBarSetting.setOnClickListener(view -> {
            if (mSubjectList == null) {
                return;
            }
            AppletsActivity.newInstance(mContext);
        });

    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_switch_catalog) {
            showSelectSubject(view);
        } else if (view.getId() == R.id.tv_total_time) {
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
            // Reset commits "no time restriction" directly, without going through filterSure,
            // clears both drafts and reloads; mTmpTimeType goes back to 1 on the next drawer state
            // change.
            mCurrentTimeType = 1;
            mStartTime = "";
            mEndTime = "";
            mTmpStartTime = "";
            mTmpEndTime = "";
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            refreshDataByNet();
        } else if (view.getId() == R.id.tv_time_filter_sure) {
            filterSure();
        } else if (view.getId() == R.id.iv_filter) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);

        }
    }

    private void showEndTime() {
        // The current draft is passed to the picker, and the result is stored as year-month-day
        // joined with hyphens, with no zero padding added here; the same string is shown and later
        // sent as mEndTime for type 4.
        PickerUtil.showDatePicker(this, mTmpEndTime, (year, month, day) -> {
            mTvEndTime.setText(year + "-" + month + "-" + day);
            mTmpEndTime = year + "-" + month + "-" + day;
        });
    }

    private void showStartTime() {
        // Mirrors showEndTime for the start-date draft.
        PickerUtil.showDatePicker(this, mTmpStartTime, (year, month, day) -> {
            mTvStartTime.setText(year + "-" + month + "-" + day);
            mTmpStartTime = year + "-" + month + "-" + day;
        });
    }

    /**
     * For a custom range both drafts must be set, otherwise a toast is shown and nothing is
     * committed. Types 2 and 3 compute their range when confirm is pressed: type 2 runs from
     * DateUtils.getMondayOFWeek() to getTodayDate(), and type 3 from getFirstDayOfMonth() to
     * today. It then reloads from page 1 and closes the drawer.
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
        }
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
        } else if (mCurrentTimeType == 4) {
            mStartTime = mTmpStartTime;
            mEndTime = mTmpEndTime;
        }
        // The refresh is started before the drawer closes; the close triggers
        // refreshRightFilterUI, which shows the newly committed type.
        refreshDataByNet();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }


    private void showSelectSubject(View v) {
        // Builds the popup rows: an "all" entry with an empty id first, then one entry per subject
        // in list order, so with 3 subjects there are 4 rows and row i+1 is mSubjectList[i].
        if (mSubjectList != null && mSubjectList.size() > 0) {
            List<CommonNodeBean> nodeBeanList = new ArrayList<>();

            CommonNodeBean nodeBean = new CommonNodeBean();

            nodeBean.setNodeId("");
            if(PlatformUrlUtils.isUnivEnvir()){
                nodeBean.setNodeName("全部课程");
            }else {
                nodeBean.setNodeName("全部学科");
            }
            nodeBean.setExpireCount(0);
            nodeBean.setType(1);
            // The "all" row counts as selected exactly when no subject is committed.
            if (TextUtils.isEmpty(mCurrentSubjectId)) {
                nodeBean.setSelect(true);
            } else {
                nodeBean.setSelect(false);
            }
            nodeBeanList.add(nodeBean);


            for (int i = 0; i < mSubjectList.size(); i++) {
                SubjectBean bean = mSubjectList.get(i);

                CommonNodeBean nodeBean1 = new CommonNodeBean();
                nodeBean1.setNodeName(bean.getSubjectName());
                nodeBean1.setNodeId(bean.getSubjectID());
                nodeBean1.setType(1);
                // Subject rows match the committed id without regard to case; when no subject is
                // committed their select flag is never set here.
                if (!TextUtils.isEmpty(mCurrentSubjectId)) {
                    if (mCurrentSubjectId.equalsIgnoreCase(bean.getSubjectID())) {
                        nodeBean1.setSelect(true);
                    } else {
                        nodeBean1.setSelect(false);
                    }
                }
                nodeBeanList.add(nodeBean1);

            }


            subjectPopView = (CustomSelectListPopView) new XPopup.Builder(HomeWorkActivity.this)
                    .atView(v)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            super.onShow();
                            // The arrow points up while the popup is shown and down again once it
                            // is dismissed.
                            mIvCatalogArrow.setBackgroundResource(R.drawable.cphw_arrow_up);

                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            mIvCatalogArrow.setBackgroundResource(R.drawable.cphw_arrow_down);

                        }
                    })
                    .asCustom(new CustomSelectListPopView(HomeWorkActivity.this, nodeBeanList));

            subjectPopView.show();
            // The position indexes nodeBeanList, so row 0 commits the empty id ("all"). Each pick
            // updates the label and reloads from page 1.
            subjectPopView.setOnItemClickListener((adapter, view, position) -> {
                CommonNodeBean nodeBean1 = nodeBeanList.get(position);
                mTvCatalog.setText(nodeBean1.getNodeName());
                mCurrentSubjectId = nodeBean1.getNodeId();
                refreshDataByNet();
            });
        } else {
            if(PlatformUrlUtils.isUnivEnvir()){
                ToastUtil.toast("暂无可选课程!");
            }else {
                ToastUtil.toast("暂无可选学科!");
            }
        }
    }


    @Override
    public void loadEmptyError(String content, boolean isShowLoadMore, boolean isNetError) {
        // Stops both refresh and load-more animations before the empty state is shown.
        finishRefresh();
        // Only a page above 1 is lowered, so the counter never drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (isNetError) {
            // Network errors and other errors get different EmptyLayout error types, each showing
            // the given content.
            mEmptyLayout.setErrorType(1, content);
        } else {
            mEmptyLayout.setErrorType(7, content);
        }
        // The presenter decides through isShowLoadMore whether both refresh and load-more gestures
        // stay available on this error screen.
        mRefreshLayout.setEnableRefresh(isShowLoadMore);
        mRefreshLayout.setEnableLoadMore(isShowLoadMore);
    }

    @Override
    public void loadDetail(NewHomeListBean bean) {
        finishRefresh();
        // Only 1 shows the right icon and only 0 hides it; any other value leaves its visibility
        // as it was.
        if (bean.getIsHaveApplets() == 1) {
            mIvActionBarRight.setVisibility(View.VISIBLE);
        } else if (bean.getIsHaveApplets() == 0) {
            //隐藏搜索按钮
            mIvActionBarRight.setVisibility(View.GONE);
        }
        mEmptyLayout.setVisibility(View.GONE);
        // The server time from each response goes to the adapter.
        mAdapter.setServiceTime(bean.getServerTime());
        List<NewHomeListBean.ListBean> list = bean.getList();
        // On page 1 an empty or null list shows the empty state and turns off load-more without
        // touching mDataList. A non-empty page 1 replaces the old items, and later pages are
        // appended.
        if (pageIndex == 1) {
            if (list == null || list.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
                loadEmptyNoData(mEmptyLayout, "暂无作业信息");
                return;
            }
            mDataList.clear();
        }
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        int totalCount = bean.getTotalCount();
        // Paging ends when the loaded count reaches the server total. Example: total 23, pages of
        // 10, so after two pages 20 < 23 keeps load-more on; page 3 adds 3, making 23 >= 23, which
        // marks no more data.
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }


    }

    @Override
    public void loadSubjectListSuccess(List<SubjectBean> subjectBeanList) {
        // Stored as delivered; it gates the search and applets buttons and fills the subject
        // popup.
        this.mSubjectList = subjectBeanList;

    }

    /**
     * Ends both animations whichever one was running, so success and error callbacks do not need
     * to know which gesture started the request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // Reloads from page 1 when an event with code 4 carries the string "update", matched
        // without regard to case. The payload is cast to String, so code 4 events must carry a
        // string.
        if (msg.getCode() == 4) {
            String msgStr = (String) msg.getData();
            if (msgStr.equalsIgnoreCase("update")) {
                refreshDataByNet();//重新获取数据
            }
        }
    }
}
