/*
 * Shows a paged list of the current user's past recommendation tasks, filtered by a time range
 * picked in a popup. Choices made in the popup are held in the mTmp fields and copied to the
 * mCurrent fields only when confirmed, after which the list reloads from page one. getDataFromNet
 * sends the applied type, range and page to the history API. loadDataSuccess then replaces or
 * appends rows and, using the server's total count, turns load-more on or off. Pull-to-refresh
 * restarts at page 1, while load-more moves pageIndex forward before it requests.
 */
package com.zenreren.cpk12.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.PickerUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WindowUtil;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.zenreren.cpk12.recommend.R;
import com.zenreren.cpk12.recommend.adapter.RecommendAdapter;
import com.zenreren.cpk12.recommend.bean.RecomListResultBean;
import com.zenreren.cpk12.recommend.bean.RecommendBean;
import com.zenreren.cpk12.recommend.util.RecommendSchedule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryStudyRecordActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerData;
    private EmptyLayout mEmptyLayout;
    /**
     * Empty strings mean no explicit range; they are sent as they are when the applied type is 1.
     */
    private String mCurrentStartTime = "";
    private String mCurrentEndTime = "";

    /**
     * One-based page number, set back to 1 by refreshUiByNet and raised by one before each
     * load-more request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private RecommendAdapter mAdapter;
    List<RecommendBean> mDataList;
    private PopupWindow popWindow;
    private TextView mTvToday;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private TextView mTvCustom;
    private LinearLayout mLlCustomTime;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvTimeFilterReset;
    private TextView mTvTimeFilterSure;
    /**
     * Type highlighted in the open popup but not yet applied; it becomes mCurrentType only in
     * sureTime.
     */
    private int mTmpType;
    /**
     * Applied filter sent with every request; the popup highlights it again each time it opens.
     */
    private int mCurrentType = 1;//1今天 2本周 3本月 4自定义
    /**
     * Dates picked in the popup as year-month-day text; they persist across popup openings, and
     * resetTime leaves them unchanged.
     */
    private String mTmpStartTime;
    private String mTmpEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cprm_activity_study_history_record);
        initToolView();
        initView();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerData = findViewById(R.id.recycler_data);
        mEmptyLayout = findViewById(R.id.emptyLayout);

        mDataList = new ArrayList<>();
        mAdapter = new RecommendAdapter(mDataList, 2);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerData.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page uses the applied filter. Because pageIndex is no longer 1,
                // loadDataSuccess appends rather than replaces.
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 without a progress dialog.
                refreshUiByNet(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendDetailActivity.newInstance(getContext(), mDataList.get(position).getTaskID());
            }
        });

        // The first load shows a dialog and runs with the default filter (type 1, empty range).
        refreshUiByNet(true);
    }

    /**
     * 从第一页重新加载
     */
    private void refreshUiByNet(boolean isShowDialog) {
        pageIndex = 1;
        getDataFromNet(isShowDialog);
    }

    private void getDataFromNet(boolean isShowDialog) {
        // Arguments in order: user id, an empty string, school id, type, start, end, page size and
        // page index.
        addDispose(RecommendSchedule.getNetApi().getHistoryList(
                CurrentUser.UserID, "", CurrentUser.SchoolID,
                mCurrentType, mCurrentStartTime, mCurrentEndTime, pageSize, pageIndex)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RecomListResultBean>>(isShowDialog ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<RecomListResultBean> t) {
                        // Both header and footer are finished on every response, so whichever
                        // gesture started the request stops.
                        finishRefresh();
                        if (t.getData() != null && t.getData().getList() != null) {
                            loadDataSuccess(t.getData().getList(), t.getData().getTotalCount());
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mRefreshLayout.setEnableLoadMore(false);
                            mEmptyLayout.setErrorType(6, "暂无学习推荐信息");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        finishRefresh();
                        // Rows already loaded are kept; only the empty layout with error type 1
                        // and the server message is shown.
                        mRefreshLayout.setEnableLoadMore(false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(1, msg);
                    }
                }));
    }

    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadDataSuccess(List<RecommendBean> dataList, int totalCount) {
        mEmptyLayout.setVisibility(View.GONE);
        // On page 1, an empty result shows the empty state and returns early, while a non-empty
        // one clears the list before adding. Later pages always append.
        if (pageIndex == 1) {
            if (dataList == null || dataList.size() <= 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                mEmptyLayout.setErrorType(6, "暂无学习推荐信息");
                return;
            } else {
                mDataList.clear();
            }
        }
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        // Example with totalCount 45 and pageSize 20: after page 1 there are 20 rows, so load-more
        // is on; after page 2 there are 40, still on; after page 3 there are 45, so it finishes
        // with no more data.
        if (mDataList.size() >= totalCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    private void initToolView() {
        setCenterTitle("历史学习记录");
        setRightIcon(R.drawable.cprm_top_time_filter);
        setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimes(v);
            }
        });
    }

    private void showSelectTimes(View v) {
        // A fresh popup is inflated on each tap, and the view fields are rebound to it.
        // setCurrentViewSelect therefore always acts on the latest popup, and it must not run
        // before the first one exists.
        View popView = View.inflate(this, R.layout.cprm_dialog_time_filter, null);
        popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popWindow = WindowUtil.getPopupWindow(getContext(), v, popView);

        mTvToday = popView.findViewById(R.id.tv_today);
        mTvWeek = popView.findViewById(R.id.tv_week);
        mTvMonth = popView.findViewById(R.id.tv_month);
        mTvCustom = popView.findViewById(R.id.tv_custom);
        mLlCustomTime = popView.findViewById(R.id.ll_custom_time);
        mTvStartTime = popView.findViewById(R.id.tv_start_time);
        mTvEndTime = popView.findViewById(R.id.tv_end_time);
        // Placeholder text is shown when no date has been picked yet.
        if (!TextUtils.isEmpty(mTmpStartTime)){
            mTvStartTime.setText(mTmpStartTime);
        }else {
            mTvStartTime.setText("起始时间");
        }
        if (!TextUtils.isEmpty(mTmpEndTime)){
            mTvEndTime.setText(mTmpEndTime);
        }else {
            mTvEndTime.setText("结束时间");
        }
        mTvTimeFilterReset = popView.findViewById(R.id.tv_time_filter_reset);
        mTvTimeFilterSure = popView.findViewById(R.id.tv_time_filter_sure);

        // Re-highlights the applied type and also resets mTmpType to it, so an unconfirmed choice
        // from an earlier opening is dropped.
        setCurrentViewSelect(mCurrentType);

        mTvToday.setOnClickListener(new TimeClickListener(popWindow));
        mTvWeek.setOnClickListener(new TimeClickListener(popWindow));
        mTvMonth.setOnClickListener(new TimeClickListener(popWindow));
        mTvCustom.setOnClickListener(new TimeClickListener(popWindow));
        mTvStartTime.setOnClickListener(new TimeClickListener(popWindow));
        mTvEndTime.setOnClickListener(new TimeClickListener(popWindow));
        mTvTimeFilterReset.setOnClickListener(new TimeClickListener(popWindow));
        mTvTimeFilterSure.setOnClickListener(new TimeClickListener(popWindow));
    }

    /**
     * One listener class serves all eight popup views and dispatches on the clicked view's id.
     */
    public class TimeClickListener implements View.OnClickListener {

        private PopupWindow popWindow;

        public TimeClickListener(PopupWindow popWindow) {
            this.popWindow = popWindow;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_today) {
                setCurrentViewSelect(1);
            } else if (v.getId() == R.id.tv_week) {
                setCurrentViewSelect(2);
            } else if (v.getId() == R.id.tv_month) {
                setCurrentViewSelect(3);
            } else if (v.getId() == R.id.tv_custom) {
                setCurrentViewSelect(4);
            } else if (v.getId() == R.id.tv_start_time) {
                showStartTime();
            } else if (v.getId() == R.id.tv_end_time) {
                showEndTime();
            } else if (v.getId() == R.id.tv_time_filter_reset) {
                // Reset closes the popup and reverts the applied filter to type 1. autoRefresh
                // then animates the header and fires onRefresh, which reloads page 1.
                popWindow.dismiss();
                resetTime();
            } else if (v.getId() == R.id.tv_time_filter_sure) {
                sureTime(popWindow);
            }
        }
    }

    /**
     * Only the pending type and the highlight states change here, and nothing is requested. A
     * value outside 1 to 4 leaves the highlights as they are but hides the custom-range row.
     */
    public void setCurrentViewSelect(int type) {
        mTmpType = type;
        //1今天 2本周 3本月 4自定义
        if (mTmpType == 1) {
            mTvToday.setSelected(true);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
        } else if (mTmpType == 2) {
            mTvToday.setSelected(false);
            mTvWeek.setSelected(true);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(false);
        } else if (mTmpType == 3) {
            mTvToday.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(true);
            mTvCustom.setSelected(false);
        } else if (mTmpType == 4) {
            mTvToday.setSelected(false);
            mTvWeek.setSelected(false);
            mTvMonth.setSelected(false);
            mTvCustom.setSelected(true);
        }

        if (mTmpType == 4) {
            mLlCustomTime.setVisibility(View.VISIBLE);
        } else {
            mLlCustomTime.setVisibility(View.GONE);
        }
    }

    private void sureTime(PopupWindow popWindow) {
        // Only the custom type is checked. Any failed check shows a toast and keeps the popup open
        // with nothing applied. The end-before-start check uses String.compareTo on the picked
        // text.
        if (mTmpType == 4) {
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

        popWindow.dismiss();
        mCurrentType = mTmpType;
        // Type 1 clears the range; types 2 and 3 run from DateUtils' seven-days-ago or month-ago
        // date up to today; type 4 copies the picked dates.
        if (mCurrentType == 1) {
            mCurrentStartTime = "";
            mCurrentEndTime = "";
        } else if (mCurrentType == 2) {
            mCurrentStartTime = DateUtils.getBefore7Date();
            mCurrentEndTime = DateUtils.getTodayDate();
        } else if (mCurrentType == 3) {
            mCurrentStartTime = DateUtils.getMonthAgo();
            mCurrentEndTime = DateUtils.getTodayDate();
        } else if (mCurrentType == 4) {
            mCurrentStartTime = mTmpStartTime;
            mCurrentEndTime = mTmpEndTime;
        }

        // Reloads from page 1 with a dialog, so the list matches the new filter.
        refreshUiByNet(true);
    }

    /**
     * Only the applied filter is reset. The picked custom dates and the popup's highlight are left
     * as they are until the next opening.
     */
    private void resetTime() {
        mCurrentStartTime = "";
        mCurrentEndTime = "";
        mCurrentType = 1;
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void showEndTime() {
        // The current start date is handed to PickerUtil along with the callback. The chosen date
        // is joined with hyphens and written both to the label and to mTmpEndTime.
        PickerUtil.showDatePicker(this, mTmpStartTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvEndTime.setText(year + "-" + month + "-" + day);
                mTmpEndTime = year + "-" + month + "-" + day;
            }
        });
    }

    private void showStartTime() {
        // Mirrors showEndTime, passing the current end date and storing the pick in mTmpStartTime.
        PickerUtil.showDatePicker(this, mTmpEndTime, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mTvStartTime.setText(year + "-" + month + "-" + day);
                mTmpStartTime = year + "-" + month + "-" + day;
            }
        });
    }

    /**
     * Starts the screen with no extras; nothing from the Intent is read in onCreate.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, HistoryStudyRecordActivity.class);
        context.startActivity(intent);
    }
}
