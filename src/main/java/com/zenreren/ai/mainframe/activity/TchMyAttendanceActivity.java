/*
 * Shows a teacher's own attendance for one week as a timetable grid, with summary rates and rank
 * above it and one tab per week. Loading is two-stage: the server time is fetched first and stored
 * as date and time strings, then the presenter loads the attendance data, which arrives in
 * notifyData. notifyData builds the week tabs once, then rebuilds the grid. The grid is a header
 * row from initDataIndex followed by one row per lesson from initLessonIndex, and the second step
 * reads the mDayDetail list the first one fills. Selecting a later tab sets the presenter's WeekNo
 * parameter and reloads; the first tab also refreshes the server time first.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TableAdapter;
import com.zenreren.ai.mainframe.bean.SysTimeBean;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.bean.TchMyAttendanceBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.TableLayoutManager;
import com.zenreren.ai.mainframe.presenter.SystemTimePresenter;
import com.zenreren.ai.mainframe.presenter.TchMyAttendancePresenter;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 教师个人考勤
 */
public class TchMyAttendanceActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    /**
     * Stays false until the first onTabSelected call, which only sets it and loads nothing. While
     * false, notifyData builds the tabs; once true, tabs are left alone and each later selection
     * triggers a reload.
     */
    private boolean mFirstLoad = false;

    private TextView mTvTotalWeek; //一周考勤率
    private TextView mTvTotalWeekLabel; //一周考勤率标题
    private TextView mTvTotalAveClass; //学科平均出勤率
    private TextView mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass; //考勤排名
    private TextView mTvTotalRangeClassLabel;
    private TextView mTvTitle;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;

    private LoadingDialog mLoading;

    private TchMyAttendancePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;
    private TableAdapter mTableAdapter;

    private String mGradeID;
    private String mClassID;
    private String mStuName;
    private String mStuID;
    private boolean mIsCourseClass;

    /**
     * Column count handed to TableLayoutManager; the grid's first column is fixed.
     */
    public static final int COLUMN_COUNT = 8;

    /**
     * Server date and time strings; these are what grid cells are compared against, not the device
     * clock. The date stays empty until a time response with a non-null bean arrives, and onClick
     * uses that to decide how much to retry.
     */
    private String mSysTemDate = "";
    private String mSysTemTime = "";
    private SystemTimePresenter mSystemTimePresenter;

    //考勤数据
    private TchMyAttendanceBean mAttendanceBean;
    /**
     * Working copies of the bean's lists, cleared and refilled on every data load so rows from a
     * previous week never linger.
     */
    private List<TchMyAttendanceBean.TchMyWeekDetail> mWeekDetails;
    private List<TchMyAttendanceBean.TchMyLessonDetail> mLessonDetails;
    private List<TchMyAttendanceBean.TchMyAttendanceDetail> mAttendanceDetails;
    /**
     * Index 0 is a blank placeholder, so day columns line up with grid columns: cell m of every
     * row belongs to mDayDetail.get(m).
     */
    private List<TchMyAttendanceBean.TchMyDayDetail> mDayDetail;

    private List<TableItem> mTableItems;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, TchMyAttendanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_stu;
    }

    /**
     * Binds views and configures the table layout; runs before initData, which needs the adapter
     * target, presenters and loading dialog created here.
     */
    @Override
    protected void initViews() {

        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);

        mWeekDetails = new ArrayList<>();
        mLessonDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mTableItems = new ArrayList<>();
        mAttendanceDetails = new ArrayList<>();

        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);

        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalAveClass = findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvTitle = findView(R.id.tv_title_center);

        mRecyclerView = findView(R.id.recycler_view);
        mTabLayout = findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);

        // A 28dp fixed header row with 38dp body rows and one fixed column, so the lesson-name
        // column and the weekday header stay in place while the grid scrolls.
        TableLayoutManager layoutManager = new TableLayoutManager.Build(this)
                .setColumnCount(COLUMN_COUNT)
                .setFixColumnCount(1)
                .setFixHeader(true)
                .setHeadHeight(DensityUtil.dip2px(this, 28))
                .setRowHeight(DensityUtil.dip2px(this, 38))
                .setWidgetCount(3)
                .build();

        mRecyclerView.setLayoutManager(layoutManager);

        mPresenter = new TchMyAttendancePresenter(this);

        mSystemTimePresenter = new SystemTimePresenter();

    }

    /**
     * Starts the first load, and is re-run by a retry when no server date has been stored yet.
     * Each run creates a fresh TableAdapter.
     */
    @Override
    protected void initData() {

        mTvTotalWeekLabel.setText("出勤率");
        mTvTotalAveClassLabel.setText("学科平均出勤率");
        mTvTotalRangeClassLabel.setText("学科排名");

        mTableAdapter = new TableAdapter(this);
        mRecyclerView.setAdapter(mTableAdapter);

        mTvTitle.setText("出勤率详情");

        // Only the failure branch dismisses the dialog here; on success it stays shown while
        // loadData runs.
        mLoading.show();
        mSystemTimePresenter.loadSysTime(new LoadingListener() {
            @Override
            public void onSucess(Object o) {

                SysTimeBean sysTimeBean = (SysTimeBean) o;
                if (sysTimeBean != null) {
                    // Both strings come from the same server timestamp, so a date and time
                    // comparison in initLessonIndex always refers to one instant.
                    mSysTemDate = StringUtils.getYearAndDay(sysTimeBean.getDate());
                    mSysTemTime = StringUtils.getHourAndMin(sysTimeBean.getDate());
                }

                // Data is requested only after the time is known, because initLessonIndex compares
                // every cell against mSysTemDate and mSysTemTime.
                mPresenter.loadData();
            }

            @Override
            public void onFailure(Exception e) {
                //加载失败显示错误
                setLoadErrorMsg();
                mLoading.dismiss();
            }
        });

    }

    /**
     * Rebuilds the whole grid item list in row-major order. The header cells must come first,
     * because initDataIndex refills mDayDetail, which initLessonIndex then iterates.
     */
    private void initWeekData() {

        mTableItems.clear();
        mTableItems.addAll(initDataIndex());
        mTableItems.addAll(initLessonIndex());

        if (mTableItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }

        mTableAdapter.refresh(mTableItems);

    }

    //动态初始化tab
    private void initTabLayout() {

        // Builds tab titles from the bean's week list, sorted by index from high to low. The
        // highest index is labelled this week, and the others by their number. For indexes 3, 5
        // and 4 the tabs read this week, week 4, week 3, each with its date range on a second
        // line.
        mWeekDetails.clear();

        List<String> titles = new ArrayList<>();

        if (mAttendanceBean.getWeekDetail() != null) {
            //WeekNo字段降序
            mWeekDetails.addAll(mAttendanceBean.getWeekDetail());
        }

        // An empty title list is still passed on, so tabs from an earlier state are replaced.
        if (mWeekDetails.isEmpty()) {
            mTabLayout.setTitles(titles);
            return;
        }

        Collections.sort(mWeekDetails, new Comparator<TchMyAttendanceBean.TchMyWeekDetail>() {
            @Override
            public int compare(TchMyAttendanceBean.TchMyWeekDetail o1, TchMyAttendanceBean.TchMyWeekDetail o2) {
                return o2.getIndex() - o1.getIndex();
            }
        });

        for (int i = 0; i < mWeekDetails.size(); i++) {

            TchMyAttendanceBean.TchMyWeekDetail weekDetail = mWeekDetails.get(i);
            String tabName = "";
            if (i == 0) {
                tabName = "本周" + "\n(" + weekDetail.getDateRange() + ")";
            } else {
                tabName = "第" + weekDetail.getIndex() + "周" + "\n(" + weekDetail.getDateRange() + ")";
            }

            // The title is also stored on the week entry. onTabSelected maps a tab position back
            // to its week through the same sorted mWeekDetails list.
            weekDetail.setText(tabName);
            titles.add(tabName);

        }

        mTabLayout.setTitles(titles);
    }

    //课程编号
    private List<TableItem> initLessonIndex() {

        // Produces one row per lesson, with mDayDetail.size() cells, so each row matches the
        // header row's width. It first decides cell visibility from the day status and server
        // time, then fills visible cells from matching attendance records.
        List<TableItem> indexItems = new ArrayList<>();

        mLessonDetails.clear();
        mAttendanceDetails.clear();

        if (mAttendanceBean.getLessonDetail() != null) {
            mLessonDetails.addAll(mAttendanceBean.getLessonDetail());
        }
        if (mAttendanceBean.getAttendanceDetail() != null) {
            mAttendanceDetails.addAll(mAttendanceBean.getAttendanceDetail());
        }

        if (mLessonDetails.isEmpty()) {
            return indexItems;
        }

        // Cell 0 of each row holds the lesson's name. The other cells carry dayInWeek and
        // lessonIndex so the second pass can match attendance records to them.
        for (int n = 0; n < mLessonDetails.size(); n++) {

            for (int m = 0; m < mDayDetail.size(); m++) {

                TableItem tableItem = new TableItem();
                if (m == 0) {
                    //课程编号
                    tableItem.setName(mLessonDetails.get(n).getText());
                    tableItem.setStatus(0);
                    tableItem.setCourseNum(true);
                    tableItem.setShowBG(false);
                    tableItem.setShowContent(true);

                } else {
                    tableItem.setStatus(0);
                    if (mDayDetail.get(m).getStatus() == 0) {
                        //正常

                        //假如是今天 要考虑一下时间
                        String week = StringUtils.getYearAndDay(mDayDetail.get(m).getDate());

                        // Dates are compared as strings produced by the same formatter, so
                        // ordering follows character order. A past day shows its content, a future
                        // day hides it, and today depends on the lesson's end time.
                        if (mSysTemDate.compareTo(week) > 0) {
                            //已过期
                            tableItem.setName("");
                            tableItem.setShowContent(true);
                        } else if (mSysTemDate.compareTo(week) < 0) {
                            //日期小 说明没过期
                            tableItem.setName("");
                            tableItem.setShowContent(false);
                        } else if (mSysTemDate.compareTo(week) == 0) {
                            //今天
                            String endTime = mLessonDetails.get(n).getEndTime();
                            // Today's lesson becomes visible once the server time is at or past
                            // the lesson's end time. A lesson still running or not yet started
                            // stays blank.
                            if (mSysTemTime.compareTo(endTime) >= 0) {
                                tableItem.setName("");
                                tableItem.setShowContent(true);
                            } else {
                                tableItem.setName("");
                                tableItem.setShowContent(false);
                            }
                        }

                    } else if (mDayDetail.get(m).getStatus() == 1) {
                        //休息
                        tableItem.setName("");
                        tableItem.setShowContent(false);
                    }

                    // Only day cells get a background. Day statuses other than 0 and 1 keep the
                    // TableItem's default content visibility.
                    tableItem.setShowBG(true);
                    tableItem.setDayInWeek(mDayDetail.get(m).getDayInWeek());
                    tableItem.setLessonIndex(mLessonDetails.get(n).getLessonIndex());

                }

                indexItems.add(tableItem);
            }

        }

        // With no attendance records, every cell keeps the blank name and status 0 set above.
        if (mAttendanceDetails.isEmpty()) {

            return indexItems;
        }


        for (TableItem item : indexItems) {


            for (TchMyAttendanceBean.TchMyAttendanceDetail detail : mAttendanceDetails) {

                if (item.getDayInWeek() == detail.getDayInWeek() && item.getLessonIndex() == detail.getLessonIndex()) {

                    // Cells hidden by the visibility pass stay blank even if a record exists, so a
                    // future lesson never shows a status early.
                    if (!item.isShowContent()) {
                        item.setStatus(0);
                        item.setName("");
                        continue;
                    }


                    if (detail.getStatus() != null && !detail.getStatus().isEmpty()) {

                        // A single status code becomes the cell's status and its label: 1 normal,
                        // 2 late, 3 left early, 4 absent, 5 leave. Any other code sets the status
                        // but leaves the name blank.
                        if (detail.getStatus().size() == 1) {
                            int status = detail.getStatus().get(0);

                            item.setStatus(status);
                            if (status == 4) {
                                item.setName("缺勤");
                            } else if (status == 2) {
                                item.setName("迟到");
                            } else if (status == 3) {
                                item.setName("早退");
                            } else if (status == 5) {
                                item.setName("请假");
                            } else if (status == 1) {
                                item.setName("正常");
                            }

                        } else {

                            List<Integer> statusList = detail.getStatus();

                            // Several records for one slot are flagged with status 11, and their
                            // labels are joined with the ideographic comma.
                            item.setStatus(11);

                            StringBuilder sb = new StringBuilder();

                            for (Integer status : statusList) {
                                if (status == 1) {
                                    sb.append("正常、");
                                } else if (status == 2) {
                                    sb.append("迟到、");
                                } else if (status == 3) {
                                    sb.append("早退、");
                                } else if (status == 4) {
                                    sb.append("缺勤、");
                                } else if (status == 5) {
                                    sb.append("请假、");
                                }

                            }

                            // Cuts off the trailing separator: codes 2 and 3 build 迟到、早退、, which
                            // becomes 迟到、早退.
                            String name = sb.toString().substring(0, sb.toString().lastIndexOf("、"));
                            item.setName(name);

                        }
                    }


                }

            }

        }


        return indexItems;

    }

    /**
     * Builds the header row and resets mDayDetail to the placeholder plus the bean's days. Cell 0
     * is the blank corner above the lesson column, and cell i is labelled 周 plus
     * StringUtils.formatWeekNum(i), so day columns are labelled by position, not by the day's own
     * fields.
     */
    private List<TableItem> initDataIndex() {

        List<TableItem> items = new ArrayList<>();

        mDayDetail.clear();
        mDayDetail.add(new TchMyAttendanceBean.TchMyDayDetail());

        if (mAttendanceBean.getDayDetail() != null) {
            mDayDetail.addAll(mAttendanceBean.getDayDetail());
        }

        for (int i = 0; i < mDayDetail.size(); i++) {
            TableItem tabelItem = new TableItem();
            tabelItem.setShowContent(true);
            if (i == 0) {
                tabelItem.setName("");
                tabelItem.setStatus(0);
                tabelItem.setShowBG(false);
                tabelItem.setCourseNum(true);
            } else {
                tabelItem.setName("周" + StringUtils.formatWeekNum(i));
                tabelItem.setStatus(0);
                tabelItem.setShowBG(false);
            }

            items.add(tabelItem);

        }

        return items;
    }


    /**
     * Handles the back button and tapping the error view to retry.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            // An empty server date means no time has been stored, so the retry restarts from
            // initData. Otherwise the time is kept and only the data is reloaded.
            if (mSysTemDate.isEmpty()) {
                initData();
            } else {
                mPresenter.loadData();
            }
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

    /**
     * Clears the grid and reloads data for the selected week. The first call only sets mFirstLoad.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (mFirstLoad) {
            mTableAdapter.clear();
            showDefultView();
            // The tab position indexes the same descending list that produced the titles, giving
            // the week's index number for the WeekNo request parameter.
            int index = mWeekDetails.get(tab.getPosition()).getIndex();
            mPresenter.setParams("WeekNo", index);

            // The current-week tab gets fresh server time before loading, because its cells depend
            // on the present date and time. Older weeks reuse the stored time.
            if (tab.getPosition() == 0) {
                //本周 从新获取时间、再加载
                mLoading.show();
                mSystemTimePresenter.loadSysTime(new LoadingListener() {
                    @Override
                    public void onSucess(Object o) {

                        SysTimeBean sysTimeBean = (SysTimeBean) o;
                        if (sysTimeBean != null) {
                            mSysTemDate = StringUtils.getYearAndDay(sysTimeBean.getDate());
                            mSysTemTime = StringUtils.getHourAndMin(sysTimeBean.getDate());
                        }
                        mPresenter.loadData();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        //加载失败显示错误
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

    /**
     * Receives the loaded bean. A null bean shows the empty view and leaves the existing tabs and
     * grid untouched.
     */
    @Override
    public void notifyData(Object o) {
        mAttendanceBean = (TchMyAttendanceBean) o;
        if (mAttendanceBean != null) {
            // Rates are passed through StringUtils.stripTrailingZeros, then have a percent sign
            // appended before StringUtils.reSizeStr is applied.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "%", "", StringUtils.stripTrailingZeros(mAttendanceBean.getAttendanceRate()) + "%"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "%", "", StringUtils.stripTrailingZeros(mAttendanceBean.getAvgAttendanceRate()) + "%"));

            mTvTotalRangeClass.setText(mAttendanceBean.getRank() + "");

            // Tabs are built only before the first tab selection. Later loads are for a selected
            // week and must not reset the tab strip.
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

    /**
     * Shows the error view for a failed data load; the loading dialog is not dismissed here.
     */
    @Override
    public void loadFilure(Exception e) {
        setLoadErrorMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work through its onDestory method once the activity is
        // being destroyed.
        mPresenter.onDestory();
    }
}
