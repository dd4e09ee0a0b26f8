/*
 * Shows one student's attendance for a chosen week as a table: a header row of weekdays, then one
 * row per lesson whose cells carry an attendance label. initData passes the intent extras to
 * StuAttendancePresenter as request parameters, fetches the server time first, and only then asks
 * the presenter to load; the presenter answers through notifyData, which fills the summary
 * figures, builds the week tabs on the first response only, and rebuilds the table. Picking
 * another tab sets WeekNo and reloads. The server date and time kept in mSysTemDate and
 * mSysTemTime decide which cells may show a status.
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
import com.zenreren.ai.mainframe.bean.StuAttendanceBean;
import com.zenreren.ai.mainframe.bean.SysTimeBean;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.TableLayoutManager;
import com.zenreren.ai.mainframe.presenter.StuAttendancePresenter;
import com.zenreren.ai.mainframe.presenter.SystemTimePresenter;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StuAttendanceActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    /**
     * Eight columns with the first one fixed; each table row built below holds one item per
     * mDayDetail entry, and the first of those entries is a blank placeholder for the lesson label
     * column.
     */
    public static final int COLUMN_COUNT = 8;

    private AITabLayout mTabLayout;
    private RecyclerView mRecyclerView;

    /**
     * Week entries sorted by descending index, so tab position N maps to element N here.
     */
    private List<StuAttendanceBean.StuWeekDetail> mStuWeekDetails;
    private List<StuAttendanceBean.StuLessonDetail> mStuLessonDetails;
    /**
     * Header source: index 0 is an empty placeholder and the remaining entries are the days
     * returned by the server; initLessonIndex walks this same list for every lesson row.
     */
    private List<StuAttendanceBean.StuDayDetail> mDayDetail;
    private List<StuAttendanceBean.StuAttendanceDetail> mAttendanceDetails;
    private List<TableItem> mTableItems;

    private StuAttendanceBean mAttendanceBean;
    private TableAdapter mTableAdapter;
    private StuAttendancePresenter mPresenter;

    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private TextView mTvTotalWeek, mTvTotalWeekLabel, mTvTotalAveClass, mTvTotalAveClassLabel,
            mTvTotalRangeClass,mTvTotalRangeClassLabel,mTvTitle;
    /**
     * Stays false until the first onTabSelected call; while false, notifyData builds the tabs and
     * tab selection loads nothing.
     */
    private boolean mFirstLoad = false;

    private String mStuName,mStuID,mClassID,mGradeID;
    private boolean mIsCourseClass;

    private SystemTimePresenter mSystemTimePresenter;
    /**
     * Server date and time taken from the last successful time request; an empty date in onClick
     * means the time was never obtained.
     */
    private String mSysTemDate = "";
    private String mSysTemTime = "";

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void startAction(Context mContext, String StuName, String StudentId, String ClassId,String GradeId,boolean isCourseClass) {
        Intent mIntent = new Intent(mContext, StuAttendanceActivity.class);
        mIntent.putExtra("mStuName", StuName);
        mIntent.putExtra("mStuID", StudentId);
        mIntent.putExtra("mClassID", ClassId);
        mIntent.putExtra("mGradeID", GradeId);
        mIntent.putExtra("mIsCourseClass", isCourseClass);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);

        mStuWeekDetails = new ArrayList<>();
        mStuLessonDetails = new ArrayList<>();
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

        // The header and row heights are converted from dp to pixels for the current screen
        // density.
        TableLayoutManager mTableLayoutManager = new TableLayoutManager.Build(this)
                .setColumnCount(COLUMN_COUNT)
                .setFixColumnCount(1)
                .setFixHeader(true)
                .setHeadHeight(DensityUtil.dip2px(this, 28f))
                .setRowHeight(DensityUtil.dip2px(this, 38f))
                .setWidgetCount(3)
                .build();
        mRecyclerView.setLayoutManager(mTableLayoutManager);
        // Both presenters are created here because the base class always runs initViews before
        // initData, which uses them.
        mPresenter = new StuAttendancePresenter(this);
        mSystemTimePresenter = new SystemTimePresenter();
    }

    @Override
    protected void initData() {

        mTvTotalWeekLabel.setText("出勤率");
        mTvTotalAveClassLabel.setText("班级平均出勤率");
        mTvTotalRangeClassLabel.setText("班级排名");

        mTableAdapter = new TableAdapter(this);
        mRecyclerView.setAdapter(mTableAdapter);

        // initData is also rerun by the retry button, so the adapter is replaced and the extras
        // are read again each time.
        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mTvTitle.setText(mStuName + "出勤率详情");

        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);

        mLoading.show();
        // Attendance is requested only after the server time arrives, because building cells
        // compares against that time; a null time bean still triggers the load with the previous
        // values.
        mSystemTimePresenter.loadSysTime(new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                SysTimeBean sysTimeBean = (SysTimeBean) data;
                if(sysTimeBean!=null){
                    mSysTemDate = StringUtils.getYearAndDay(sysTimeBean.getDate());
                    mSysTemTime = StringUtils.getHourAndMin(sysTimeBean.getDate());
                }
                mPresenter.loadData();

            }

            @Override
            public void onFailure(Exception e) {
                // The loading dialog is dismissed here only on failure.
                setLoadErrorMsg();
                mLoading.dismiss();
            }
        });

    }

    /**
     * 初始化符合表格格式的数据
     */
    private void initWeekData() {

        // The header items are added before the lesson rows because initLessonIndex iterates
        // mDayDetail, which initDataIndex refills.
        mTableItems.clear();

        /**
         * 表头（星期）
         */
        mTableItems.addAll(initDataIndex());

        /**
         * 行索引
         */
        mTableItems.addAll(initLessonIndex());

        if (mTableItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);

        } else {
            mTableAdapter.refresh(mTableItems);
        }
    }

    private void initTabLayout() {

        mStuWeekDetails.clear();

        List<String> mDateList = new ArrayList<>();
        /**
         * 周列表
         */
        if (mAttendanceBean.getWeekDetail() != null)
            mStuWeekDetails.addAll(mAttendanceBean.getWeekDetail());
        // The sort compares by subtracting week indexes, so tab 0 is the largest index. Example:
        // indexes 3, 1, 2 become 3, 2, 1, labelled this week, week 2, week 1, each followed by its
        // date range on a new line.
        if (!mStuWeekDetails.isEmpty()) {

            /**
             * 降序排序
             */
            Collections.sort(mStuWeekDetails, new Comparator<StuAttendanceBean.StuWeekDetail>() {
                @Override
                public int compare(StuAttendanceBean.StuWeekDetail t1, StuAttendanceBean.StuWeekDetail t2) {
                    return t2.getIndex() - t1.getIndex();
                }
            });

            for (int i = 0; i < mStuWeekDetails.size(); i++) {

                StuAttendanceBean.StuWeekDetail mDetail = mStuWeekDetails.get(i);
                String mText = "";

                if (i == 0)
                    mText = "本周" + "\n(" + mDetail.getDateRange() + ")";
                else
                    mText = "第" + mDetail.getIndex() + "周" + "\n(" + mDetail.getDateRange() + ")";

                // The label is stored on the entry as well as passed to the tab titles, so tab
                // positions and list positions stay aligned.
                mDetail.setText(mText);

                mDateList.add(mText);
            }

        }

        mTabLayout.setTitles(mDateList);

    }

    private List<TableItem> initLessonIndex() {

        List<TableItem> mTableList = new ArrayList<>();

        mStuLessonDetails.clear();
        mAttendanceDetails.clear();

        /**
         * 课节列表
         */
        if (mAttendanceBean.getLessonDetail() != null)
            mStuLessonDetails.addAll(mAttendanceBean.getLessonDetail());
        /**
         * 考勤列表
         */
        if (mAttendanceBean.getAttendanceDetail() != null)
            mAttendanceDetails.addAll(mAttendanceBean.getAttendanceDetail());


        if (!mStuLessonDetails.isEmpty()) {
            // Builds the lesson rows row by row: for lesson i, j runs over every mDayDetail entry,
            // and j of 0 is the placeholder column holding the lesson's own text.
            for (int i = 0; i < mStuLessonDetails.size(); i++) {
                for (int j = 0; j < mDayDetail.size(); j++) {
                    TableItem mItem = new TableItem();
                    if (j == 0) {
                        mItem.setName(mStuLessonDetails.get(i).getText());
                        mItem.setStatus(0);
                        mItem.setCourseNum(true);
                        mItem.setShowBG(false);
                        mItem.setShowContent(true);
                    } else {
                        mItem.setStatus(0);
                        // A day with status 0 is judged against server time, comparing the strings
                        // from StringUtils: an earlier date shows content and a later date hides
                        // it. On the same date, the cell shows only once the server time has
                        // reached the lesson's end time. A day with status 1 is always hidden.
                        if (mDayDetail.get(j).getStatus() == 0) {
                            String mStuLessonTime = StringUtils.getYearAndDay(mDayDetail.get(j).getDate());
                            if (mSysTemDate.compareTo(mStuLessonTime) > 0) {
                                mItem.setName("");
                                mItem.setShowContent(true);
                            } else if (mSysTemDate.compareTo(mStuLessonTime) < 0) {
                                mItem.setName("");
                                mItem.setShowContent(false);
                            } else if (mSysTemDate.compareTo(mStuLessonTime) == 0) {
                                String mEndTime = mStuLessonDetails.get(i).getEndTime();
                                if (mSysTemTime.compareTo(mEndTime) >= 0) {
                                    mItem.setName("");
                                    mItem.setShowContent(true);
                                } else {
                                    mItem.setName("");
                                    mItem.setShowContent(false);
                                }
                            }

                        }else if (mDayDetail.get(j).getStatus() == 1){
                            mItem.setName("");
                            mItem.setShowContent(false);
                        }

                        mItem.setShowBG(true);
                        // Weekday and lesson index are what the attendance records are matched on
                        // below.
                        mItem.setDayInWeek(mDayDetail.get(j).getDayInWeek());
                        mItem.setLessonIndex(mStuLessonDetails.get(i).getLessonIndex());
                    }

                    mTableList.add(mItem);
                }
            }
        }

        // Overlays the attendance records by matching weekday and lesson index, checking every
        // cell against every record. A hidden cell is reset to status 0 with no text. A shown cell
        // takes the record's status and label: 4 absent, 2 late, 3 left early, 5 on leave, 1
        // normal. Example: a past lesson with a status 2 record shows "迟到".
        if (!mAttendanceDetails.isEmpty()) {

            for (TableItem mTableItem : mTableList) {
                for (StuAttendanceBean.StuAttendanceDetail mAttendanceDetail : mAttendanceDetails) {
                    if (mTableItem.getDayInWeek() == mAttendanceDetail.getDayInWeek() &&
                            mTableItem.getLessonIndex() == mAttendanceDetail.getLessonIndex()) {
                        if (!mTableItem.isShowContent()) {
                            mTableItem.setStatus(0);
                            mTableItem.setName("");
                        } else {
                            mTableItem.setStatus(mAttendanceDetail.getStatus());
                            if (mAttendanceDetail.getStatus() == 4)
                                mTableItem.setName("缺勤");
                            else if (mAttendanceDetail.getStatus() == 2)
                                mTableItem.setName("迟到");
                            else if (mAttendanceDetail.getStatus() == 3)
                                mTableItem.setName("早退");
                            else if (mAttendanceDetail.getStatus() == 5)
                                mTableItem.setName("请假");
                            else if (mAttendanceDetail.getStatus() == 1)
                                mTableItem.setName("正常");
                        }

                    }
                }
            }

        }

        return mTableList;
    }

    private List<TableItem> initDataIndex() {

        List<TableItem> mTableList = new ArrayList<>();
        mDayDetail.clear();
        // The placeholder is added first so day columns start at index 1, lining up with j in
        // initLessonIndex.
        mDayDetail.add(new StuAttendanceBean.StuDayDetail());
        if (mAttendanceBean.getDayDetail() != null) {

            mDayDetail.addAll(mAttendanceBean.getDayDetail());

        }

        for (int i = 0; i < mDayDetail.size(); i++) {
            TableItem item = new TableItem();
            item.setShowContent(true);
            if (i == 0) {
                item.setName("");
                item.setStatus(0);
                item.setShowBG(false);
                item.setCourseNum(true);
            } else {
                // The header text comes from the position i, not from the day entry's own fields,
                // so days are labelled in the order the server sends them.
                item.setName("周" + StringUtils.formatWeekNum(i));
                item.setStatus(0);
                item.setShowBG(false);
            }
            mTableList.add(item);
        }

        return mTableList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            // With no server date the whole setup is rerun, time request included; otherwise only
            // the attendance is requested again.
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

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The first call only arms the flag. Later calls clear the table and the overlays, then
        // set WeekNo from the sorted week list at the tab's position.
        if (mFirstLoad) {
            mTableAdapter.clear();
            showDefultView();

            int index = mStuWeekDetails.get(tab.getPosition()).getIndex();
            mPresenter.setParams("WeekNo", index);

            // Position 0 is the current week, whose cells depend on the present moment, so the
            // server time is fetched again before loading; earlier weeks reload straight away.
            if(tab.getPosition() == 0){
                mLoading.show();
                mSystemTimePresenter.loadSysTime(new LoadingListener() {
                    @Override
                    public void onSucess(Object data) {
                        SysTimeBean sysTimeBean = (SysTimeBean) data;
                        if(sysTimeBean!=null){
                            mSysTemDate = StringUtils.getYearAndDay(sysTimeBean.getDate());
                            mSysTemTime = StringUtils.getHourAndMin(sysTimeBean.getDate());
                        }
                        mPresenter.loadData();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        setLoadErrorMsg();
                        mLoading.dismiss();
                    }
                });
            }else{
                mPresenter.loadData();
            }
        }

        mFirstLoad = true;

    }

    @Override
    public void notifyData(Object data) {

        mAttendanceBean = (StuAttendanceBean) data;

        if (mAttendanceBean != null) {

            // The rate has its trailing zeros stripped and a percent sign appended, and the string
            // is then passed to StringUtils.reSizeStr; the class average is formatted the same way
            // below.
            CharSequence StuAtteRatio = StringUtils.reSizeStr(10,"%","",StringUtils.stripTrailingZeros(mAttendanceBean.getAttendanceRate())+"%");
            mTvTotalWeek.setText(StuAtteRatio);

            CharSequence ClassAveAtteRatio = StringUtils.reSizeStr(10,"%","",StringUtils.stripTrailingZeros(mAttendanceBean.getAvgAttendanceRate())+"%");
            mTvTotalAveClass.setText(ClassAveAtteRatio);

            mTvTotalRangeClass.setText(mAttendanceBean.getRank()+"");

            // Tabs are built from the first response only, so reloading a week keeps the tab
            // titles and their order.
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            // A null response leaves the previous bean unchanged and only shows the empty layout.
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
    public void loadFilure(Exception e) {
        // Shows the retry layout; tapping it reruns the load through onClick.
        setLoadErrorMsg();
    }

    @Override
    protected void onDestroy() {
        // The base class unregisters this activity from LCActivitysManager before the presenter is
        // released.
        super.onDestroy();
        mPresenter.onDestory();
    }
}
