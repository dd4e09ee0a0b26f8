/*
 * Shows a teacher's class-activity scores for one week as a table, with one column per
 * lesson-number column and one per weekday, plus summary totals and week tabs. A separate
 * presenter first loads the server time into mSysTemDate and mSysTemTime, then the main presenter
 * loads the week's data. That order matters because each table cell decides whether to show its
 * score by comparing its day and lesson end time with that server time. notifyData builds the tabs
 * once and then rebuilds the table. initDataIndex must run before initLessonIndex, because it
 * rebuilds mDayDetail, which initLessonIndex uses for its columns.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TchMyClassActiveTableAdapter;
import com.zenreren.ai.mainframe.bean.SysTimeBean;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.bean.TchMyClassActiveBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.TableLayoutManager;
import com.zenreren.ai.mainframe.presenter.SystemTimePresenter;
import com.zenreren.ai.mainframe.presenter.TchMyClassActivePresenter;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.AlertDialogNoticeExMsg;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
课堂活跃度详情
 */
public class TchMyClassActiveActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTvTotalWeek, mTvTotalAveClass, mTvTotalRangeClass,
            mTvTotalAveClassLabel, mTvTotalRangeClassLabel, mTvTotalWeekLabel, mTvTitle;

    private AITabLayout mTabLayout;

    /**
     * Kept in descending week-index order, matching the tab titles, so tab position indexes into
     * it.
     */
    private List<TchMyClassActiveBean.ClassActiveWeekDetail> mWeekDetails;
    private List<TchMyClassActiveBean.ClassActiveLessonDetail> mLessonDetails;
    /**
     * Its first entry is always an empty placeholder for the lesson-number column, added by
     * initDataIndex. Column j of the table therefore corresponds to mDayDetail.get(j).
     */
    private List<TchMyClassActiveBean.ClassActiveDayDetail> mDayDetail;
    private List<TableItem> mTableItems;

    private List<TchMyClassActiveBean.ClassActiveDetail> mActiveDetails;
    /**
     * False until the first onTabSelected call. While false, notifyData builds the tabs and tab
     * events do not load.
     */
    private boolean mFirstLoad = false;
    /**
     * The table width: one fixed lesson column plus the day columns. For example, 7 day entries
     * plus the placeholder give 8 items per row.
     */
    public static final int COLUMN_COUNT = 8;

    private TchMyClassActivePresenter mPresenter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutEmpty;

    private TchMyClassActiveTableAdapter mTableAdapter;
    private TchMyClassActiveBean mActiveBean;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, TchMyClassActiveActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_class;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);

        mWeekDetails = new ArrayList<>();
        mLessonDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mTableItems = new ArrayList<>();
        mActiveDetails = new ArrayList<>();

        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);

        mTvTotalWeek = (TextView) findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = (TextView) findView(R.id.tv_num_label_act);
        mTvTotalAveClass = (TextView) findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = (TextView) findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = (TextView) findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = (TextView) findView(R.id.tv_range_label_act);
        mTvTitle = (TextView) findView(R.id.tv_title_center);

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);

        mTabLayout = (AITabLayout) findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);

        //Table
        TableLayoutManager tableLayoutManager = new TableLayoutManager.Build(this)
                .setColumnCount(COLUMN_COUNT)
                .setFixColumnCount(1)
                .setFixHeader(true)
                .setHeadHeight(DensityUtil.dip2px(this, 28))
                .setRowHeight(DensityUtil.dip2px(this, 38))
                .setWidgetCount(3)
                .build();
        // Set here, but the adapter is only attached in initData, which can run again on retry and
        // then replaces it.
        mRecyclerView.setLayoutManager(tableLayoutManager);

        mPresenter = new TchMyClassActivePresenter(this);
        mSystemTimePresenter = new SystemTimePresenter();
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("课堂活跃度");
        mTvTotalAveClassLabel.setText("学科平均课堂活跃度");
        mTvTotalRangeClassLabel.setText("学科排名");

        mTableAdapter = new TchMyClassActiveTableAdapter(this);
        mRecyclerView.setAdapter(mTableAdapter);
        mTvTitle.setText("课堂活跃度详情");
        // Shown here and dismissed only on time failure or through hideProgress, because the data
        // load follows the time load inside the callback.
        mLoading.show();

        mSystemTimePresenter.loadSysTime(new LoadingListener() {
            @Override
            public void onSucess(Object model) {
                SysTimeBean timeBean = (SysTimeBean) model;
                if (timeBean != null) {
                    // When the time bean is null, both strings keep their previous values; on the
                    // first load that is the empty string.
                    mSysTemDate = StringUtils.getYearAndDay(timeBean.getDate());
                    mSysTemTime = StringUtils.getHourAndMin(timeBean.getDate());
                }
                // The data request starts only after the time request succeeds, so every cell
                // comparison sees a loaded time when possible.
                mPresenter.loadData();
            }

            @Override
            public void onFailure(Exception e) {
                setLoadErrorMsg();
                mLoading.dismiss();
            }
        });
    }

    private void initWeekData() {
        mTableItems.clear();
        // The header row goes first; it also refills mDayDetail, which the lesson rows below
        // depend on.
        mTableItems.addAll(initDataIndex());
        mTableItems.addAll(initLessonIndex());
        if (mTableItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // An empty result shows the empty layout without refreshing. onTabSelected clears the
            // adapter beforehand, so no old rows remain.
            mTableAdapter.refresh(mTableItems);
        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List<String> list = new ArrayList<>();
        if (mActiveBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mActiveBean.getWeekDetail());
        }

        if (!mWeekDetails.isEmpty()) {
            Collections.sort(mWeekDetails, new Comparator<TchMyClassActiveBean.ClassActiveWeekDetail>() {
                @Override
                public int compare(TchMyClassActiveBean.ClassActiveWeekDetail arg0, TchMyClassActiveBean.ClassActiveWeekDetail arg1) {
                    // Largest index first. For example, indices 3, 5, 4 become 5, 4, 3, so tab 0
                    // is week 5.
                    return arg1.getIndex() - arg0.getIndex();
                }
            });

            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyClassActiveBean.ClassActiveWeekDetail weekDetail = mWeekDetails.get(i);
                String weekNum;
                if (i == 0) {
                    weekNum = "本周\n(" + weekDetail.getDateRange() + ")";
                } else {
                    weekNum = "第" + weekDetail.getIndex() + "周\n(" + weekDetail.getDateRange() + ")";
                }
                list.add(weekNum);
            }
        }
        mTabLayout.setTitles(list);
    }


    private List<TableItem> initLessonIndex() {
        List<TableItem> list = new ArrayList<>();
        mLessonDetails.clear();
        mActiveDetails.clear();

        if (mActiveBean.getLessonDetail() != null) {
            mLessonDetails.addAll(mActiveBean.getLessonDetail());
        }
        if (mActiveBean.getActiveDetail() != null) {
            mActiveDetails.addAll(mActiveBean.getActiveDetail());
        }

        // Builds one row per lesson with mDayDetail.size() cells. For example, 2 lessons and 7
        // days give 2 × 8 = 16 cells after the 8 header cells.
        if (!mLessonDetails.isEmpty()) {
            for (int i = 0; i < mLessonDetails.size(); i++) {
                for (int j = 0; j < mDayDetail.size(); j++) {
                    TableItem model = new TableItem();
                    // Column 0 is the fixed lesson-name cell. It gets no dayInWeek or lessonIndex,
                    // so it is not matched by those values below.
                    if (j == 0) {
                        model.setName(mLessonDetails.get(i).getText());
                        model.setStatus(0);
                        model.setCourseNum(true);
                        model.setShowBG(false);
                        model.setShowContent(true);
                    } else {
                        model.setStatus(0);
                        // On a status-0 day, visibility follows the server time. A day before
                        // today shows content, a day after today hides it, and on today a lesson
                        // shows only once the server time reaches its end time.
                        if (mDayDetail.get(j).getStatus() == 0) {
                            String sysTemDate = StringUtils.getYearAndDay(mDayDetail.get(j).getDate());
                            // The formatted date strings are compared lexicographically; a
                            // positive result means the server date sorts after this day's date.
                            if (mSysTemDate.compareTo(sysTemDate) > 0) {
                                model.setName("");
                                model.setShowContent(true);
                            } else if (mSysTemDate.compareTo(sysTemDate) < 0) {
                                model.setName("");
                                model.setShowContent(false);
                            } else if (mSysTemDate.compareTo(sysTemDate) == 0) {
                                String endTime = mLessonDetails.get(i).getEndTime();
                                if (mSysTemTime.compareTo(endTime) >= 0) {
                                    model.setName("");
                                    model.setShowContent(true);
                                } else {
                                    model.setName("");
                                    model.setShowContent(false);
                                }
                            }

                        } else if (mDayDetail.get(j).getStatus() == 1) {
                            model.setName("");
                            model.setShowContent(false);
                        }
                        model.setShowBG(true);
                        model.setDayInWeek(mDayDetail.get(j).getDayInWeek());
                        model.setLessonIndex(mLessonDetails.get(i).getLessonIndex());
                    }
                    list.add(model);
                }
            }
        }


        // Second pass: fills in scores for cells whose day and lesson match an activity entry.
        // Matched cells that were hidden get an empty name instead of the score.
        if (!mActiveDetails.isEmpty()) {
            for (TableItem model : list) {
                for (TchMyClassActiveBean.ClassActiveDetail activeDetail : mActiveDetails) {
                    if (model.getDayInWeek() == activeDetail.getDayInWeek()) {
                        if (model.getLessonIndex() == activeDetail.getLessonIndex()) {
                            if (!model.isShowContent()) {
                                model.setStatus(0);
                                model.setName("");
                            } else {
                                model.setName("" + StringUtils.stripTrailingZeros(activeDetail.getValue()));
                            }
                        }
                    }

                }
            }
        }

        return list;
    }


    private List<TableItem> initDataIndex() {
        List<TableItem> list = new ArrayList<>();
        mDayDetail.clear();
        // Placeholder for the lesson-number column
        mDayDetail.add(new TchMyClassActiveBean.ClassActiveDayDetail());
        if (mActiveBean.getDayDetail() != null) {
            mDayDetail.addAll(mActiveBean.getDayDetail());
        }

        for (int i = 0; i < mDayDetail.size(); i++) {
            TableItem model = new TableItem();
            model.setShowContent(true);
            if (i == 0) {
                model.setName("");
                model.setStatus(0);
                model.setShowBG(false);
                model.setCourseNum(true);
            } else {
                // The label comes from the column position i, not the entry's dayInWeek, so it
                // relies on the day entries arriving in weekday order.
                model.setName("周" + StringUtils.formatWeekNum(i));
                model.setStatus(0);
                model.setShowBG(false);
            }
            list.add(model);
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            // An empty date means the time was never loaded, so the full initData sequence reruns
            // (time, then data). Otherwise only the data is reloaded with the current WeekNo.
            if (mSysTemDate.isEmpty()) {
                initData();
            } else {
                mPresenter.loadData();
            }
        } else if (id == R.id.tv_menu_label) {
            // Opens a notice dialog whose body is the class_active string resource.
            AlertDialogNoticeExMsg.handleNotice(TchMyClassActiveActivity.this,
                    "课堂活跃度判定标准", getString(R.string.class_active));
        }
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mFirstLoad) {
            mTableAdapter.clear();
            showDefultView();
            int weekIndex = mWeekDetails.get(tab.getPosition()).getIndex();

            mPresenter.setParams("WeekNo", weekIndex);

            // Only the newest week (position 0) fetches the server time again, since only its
            // cells can change between shown and hidden as time passes. Older weeks reuse the
            // cached time.
            if (tab.getPosition() == 0) {
                mLoading.show();
                mSystemTimePresenter.loadSysTime(new LoadingListener() {
                    @Override
                    public void onSucess(Object model) {
                        SysTimeBean timeBean = (SysTimeBean) model;
                        if (timeBean != null) {
                            mSysTemDate = StringUtils.getYearAndDay(timeBean.getDate());
                            mSysTemTime = StringUtils.getHourAndMin(timeBean.getDate());
                        }
                        // Loads data even when the time bean is null, using the previously cached
                        // time strings.
                        mPresenter.loadData();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        setLoadErrorMsg();
                        mLoading.dismiss();
                    }
                });
            } else {
                mPresenter.loadData();
            }
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object model) {
        // A null model shows the empty layout and leaves the previous totals and table untouched.
        mActiveBean = (TchMyClassActiveBean) model;

        if (mActiveBean != null) {
            Log.e("TAG", "TchMyAttendanceModel: --0-" + mActiveBean.getDayDetail());
            Log.e("TAG", "TchMyAttendanceModel: --1-" + mActiveBean.getLessonDetail());
            Log.e("TAG", "TchMyAttendanceModel: --2-" + mActiveBean.getActiveDetail());

            // Both rates pass through stripTrailingZeros, the same formatting used for the cell
            // scores.
            mTvTotalWeek.setText(StringUtils.stripTrailingZeros(mActiveBean.getActiveRate()));
            mTvTotalAveClass.setText(StringUtils.stripTrailingZeros(mActiveBean.getAvgActiveRate()));
            mTvTotalRangeClass.setText(mActiveBean.getRank() + "");

            // Tabs come only from the first response; later week loads reuse the existing titles
            // and order.
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    @Override
    public void loadFilure(Exception t) {
        setLoadErrorMsg();
    }

    /**
     * The time strings start empty rather than null, so isEmpty in onClick and compareTo in
     * initLessonIndex can run before any time has loaded.
     */
    private SystemTimePresenter mSystemTimePresenter;
    private String mSysTemDate = "";
    private String mSysTemTime = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the main presenter is released here; mSystemTimePresenter gets no matching call.
        mPresenter.onDestory();
    }
}
