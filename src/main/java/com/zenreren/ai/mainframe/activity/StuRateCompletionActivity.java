/*
 * Shows one student's homework completion for a chosen week as summary figures, a row of week tabs
 * and a table of subjects by weekday. initData reads the launch extras, sets them as presenter
 * parameters and calls loadData. The presenter answers through notifyData,
 * showProgress/hideProgress or loadFilure. notifyData fills the summary, builds the tabs only
 * while mFirstLoad is false, then rebuilds the table from the bean. Picking a later tab adds a
 * WeekNo parameter and reloads, so the same notifyData path redraws everything for that week.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TableRateCompletionAdapter;
import com.zenreren.ai.mainframe.bean.StuRateCompletionBean;
import com.zenreren.ai.mainframe.bean.TableItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.TableLayoutManager;
import com.zenreren.ai.mainframe.presenter.StuRateCompletionPresenter;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 学生作业完成率详情界面
 */

public class StuRateCompletionActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener,
        IContract.IView, View.OnClickListener {

    /**
     * Passed to TableLayoutManager; initViews also pins the first column, which holds the row
     * labels: the blank corner and the subject names.
     */
    public static final int COLUMN_COUNT = 8; // 横向展示8列

    /**
     * Extras go under the same keys initData reads back; a missing course-class flag is read as
     * false.
     */
    public static void startAction(Context context, String stuName, String stuID,
                                   String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, StuRateCompletionActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    private String mStuName;
    private String mStuID;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;

    private TextView mTvTotalWeek, mTvTotalWeekLabel,
            mTvTotalAveClass, mTvTotalAveClassLabel,
            mTvTotalRangeClass, mTvTotalRangeClassLabel,
            mTvTitle;

    private StuRateCompletionPresenter mPresenter;
    private StuRateCompletionBean mRateBean;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private LoadingDialog mLoading;
    private AITabLayout mTabLayout;
    private RecyclerView mRecyclerView;

    private TableRateCompletionAdapter mTableAdapter;
    private List<StuRateCompletionBean.StuRateWeekDetail> mStuRateWeekDetail;
    private List<StuRateCompletionBean.StuRateSubjectDetail> mStuRateSubjectDetails;
    private List<StuRateCompletionBean.StuRateDayDetail> mRateDayDetail;
    private List<StuRateCompletionBean.StuHomeWorkDetail> mRateHomeWorkDetail;

    private List<TableItem> mTableItems;

    /**
     * Stays false until onTabSelected has run once; while false, notifyData rebuilds the tabs and
     * onTabSelected skips the reload.
     */
    private boolean mFirstLoad = false;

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
        mStuRateWeekDetail = new ArrayList<>();
        mStuRateSubjectDetails = new ArrayList<>();
        mRateDayDetail = new ArrayList<>();
        mTableItems = new ArrayList<>();
        mRateHomeWorkDetail = new ArrayList<>();

        mTableAdapter = new TableRateCompletionAdapter(this);
        mPresenter = new StuRateCompletionPresenter(this);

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

        // The table has one fixed label column and a fixed header row, with 28dp and 38dp heights
        // converted to pixels.
        TableLayoutManager manager = new TableLayoutManager.Build(this)
                .setColumnCount(COLUMN_COUNT)
                .setFixColumnCount(1)
                .setFixHeader(true)
                .setHeadHeight(DensityUtil.dip2px(this, 28))
                .setRowHeight(DensityUtil.dip2px(this, 38))
                .setWidgetCount(3)
                .build();

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mTableAdapter);
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("完成率");
        mTvTotalAveClassLabel.setText("班级平均完成率");
        mTvTotalRangeClassLabel.setText("班级排名");

        // Extras are read here, after initViews, so the title and presenter parameters come
        // straight from the launching Intent; a null student name is shown as "null" by string
        // concatenation.
        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mTvTitle.setText(mStuName + "作业完成率详情");

        // The presenter keeps these parameters, so later loadData calls from retry or a tab change
        // reuse them; WeekNo is not set for the first load.
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.loadData();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first selection only sets the flag. Each later one clears the table, hides the
        // overlays and requests the chosen week. The tab position indexes mStuRateWeekDetail,
        // which initTabLayout sorted in the same order as the titles, so position 0 has the
        // highest week index.
        if (mFirstLoad) {
            mTableAdapter.clear();
            showDefultView();
            int weekNum = mStuRateWeekDetail.get(tab.getPosition()).getIndex();
            mPresenter.setParams("WeekNo", weekNum);
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object data) {
        // A null response shows the empty layout and leaves the summary figures unchanged.
        mRateBean = (StuRateCompletionBean) data;
        if (mRateBean != null) {
            // Each rate has trailing zeros stripped and a percent sign appended before reSizeStr
            // formats it; the rank is shown as plain text.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "%", "",
                    StringUtils.stripTrailingZeros(mRateBean.getFinishedRate()) + "%"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "%", "",
                    StringUtils.stripTrailingZeros(mRateBean.getAvgFinishedRate()) + "%"));
            mTvTotalRangeClass.setText(mRateBean.getRank() + "");

            // Tabs are built only before the first tab selection, so week reloads keep the
            // original tab list.
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        // Week details are copied and sorted by index in descending order, and the titles follow
        // that order. The first title reads 本周 and the rest read 第N周, each with its date range on
        // a second line. Example: indices 2, 4, 3 sort to 4, 3, 2, which gives 本周, 第3周, 第2周. A
        // null or empty week list gives no titles.
        mStuRateWeekDetail.clear();
        List<String> dateList = new ArrayList<>();
        if (mRateBean.getWeekDetail() != null) {
            mStuRateWeekDetail.addAll(mRateBean.getWeekDetail());
        }
        if (!mStuRateWeekDetail.isEmpty()) {
            Collections.sort(mStuRateWeekDetail, new Comparator<StuRateCompletionBean.StuRateWeekDetail>() {
                @Override
                public int compare(StuRateCompletionBean.StuRateWeekDetail o1,
                                   StuRateCompletionBean.StuRateWeekDetail o2) {
                    // Subtraction puts larger indexes first.
                    return o2.getIndex() - o1.getIndex();
                }
            });

            for (int i = 0; i < mStuRateWeekDetail.size(); i++) {
                StuRateCompletionBean.StuRateWeekDetail bean = mStuRateWeekDetail.get(i);
                String title = i == 0 ? "本周\n" + "(" + bean.getDateRange() + ")" :
                        "第" + bean.getIndex() + "周\n" + "(" + bean.getDateRange() + ")";
                dateList.add(title);
            }
        }
        mTabLayout.setTitles(dateList);
    }

    private void initWeekData() {
        // Header cells go in first and subject rows after. initDataIndex must run before
        // initLessonIndex, because initLessonIndex sizes each row from the mRateDayDetail list
        // that initDataIndex fills.
        mTableItems.clear();
        mTableItems.addAll(initDataIndex());
        mTableItems.addAll(initLessonIndex());
        if (mTableItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mTableAdapter.refresh(mTableItems);
        }
    }

    private List<TableItem> initDataIndex() {
        List<TableItem> dateIndex = new ArrayList<>();
        // A blank placeholder at position 0 fills the fixed label column, so day detail k of the
        // response sits at list position k+1. Example: five day details give six header cells, the
        // blank corner plus day labels for positions 1 to 5.
        mRateDayDetail.clear();
        mRateDayDetail.add(new StuRateCompletionBean.StuRateDayDetail());
        if (mRateBean.getDayDetail() != null) {
            mRateDayDetail.addAll(mRateBean.getDayDetail());
        }
        for (int i = 0; i < mRateDayDetail.size(); i++) {
            TableItem index = new TableItem();
            index.setShowContent(true);
            if (i == 0) {
                index.setName("");
                index.setStatus(-1);
                index.setShowBG(false);
                index.setCourseNum(true);
            } else {
                // Day headers are labelled by list position, not by the day's own dayInWeek value.
                index.setName("周" + StringUtils.formatWeekNum(i));
                index.setStatus(-1);
                index.setShowBG(false);
            }
            dateIndex.add(index);
        }
        return dateIndex;
    }

    private List<TableItem> initLessonIndex() {
        List<TableItem> lessonIndex = new ArrayList<>();
        // Both lists are rebuilt from the bean on each response; a null list counts as empty.
        mStuRateSubjectDetails.clear();
        mRateHomeWorkDetail.clear();
        if (mRateBean.getSubjectDetail() != null) {
            mStuRateSubjectDetails.addAll(mRateBean.getSubjectDetail());
        }
        if (mRateBean.getHomeWorkDetail() != null) {
            mRateHomeWorkDetail.addAll(mRateBean.getHomeWorkDetail());
        }
        Log.e("====HomeWorkDetail==", mRateBean.getHomeWorkDetail() + "");
        if (!mStuRateSubjectDetails.isEmpty()) {
            for (int i = 0; i < mStuRateSubjectDetails.size(); i++) {
                // Each subject gives one row, a name cell at j == 0 and one cell per day. A day
                // cell shows content only when that day's status is 0. It also carries the day's
                // dayInWeek and the subject id so that the homework pass below can find it.
                for (int j = 0; j < mRateDayDetail.size(); j++) {
                    TableItem item = new TableItem();
                    if (j == 0) {
                        item.setName(mStuRateSubjectDetails.get(i).getSubjectName());
                        item.setStatus(-1);
                        item.setCourseNum(true);
                        item.setShowBG(false);
                        item.setShowContent(true);
                    } else {
                        item.setStatus(-1);
                        Log.e("====mRateDayDetail=1=", mRateDayDetail.get(j).getStatus() + "");
                        if (mRateDayDetail.get(j).getStatus() == 0) {
                            item.setShowContent(true);
                        } else {
                            item.setShowContent(false);
                        }
                        item.setShowBG(true);
                        item.setDayInWeek(mRateDayDetail.get(j).getDayInWeek());
                        item.setId(mStuRateSubjectDetails.get(i).getSubjectId());
                    }
                    lessonIndex.add(item);
                }
            }
        }

        // Cells are matched to homework entries by dayInWeek and subject id; name cells get no id
        // here, and the empty-id check keeps any id-less cell from matching. A hidden cell stays
        // at status -1. A shown cell takes the entry's status and reads 完成 for 1 and 未完成
        // otherwise. If several entries match, the last one wins, because the inner loop does not
        // break.
        if (!mRateHomeWorkDetail.isEmpty()) {
            for (TableItem bean : lessonIndex) {
                for (StuRateCompletionBean.StuHomeWorkDetail commitDetail : mRateHomeWorkDetail) {
                    if (bean.getDayInWeek() == commitDetail.getDayInWeek()
                            && !TextUtils.isEmpty(bean.getId()) && bean.getId().equals(commitDetail.getSubjectId())) {
                        if (!bean.isShowContent()) {
                            bean.setStatus(-1);
                        } else {
                            bean.setStatus(commitDetail.getStatus());
                            Log.e("====getStatus==", commitDetail.getStatus() + "");
                            if (commitDetail.getStatus() == 1) {
                                bean.setName("完成");
                            } else {
                                bean.setName("未完成");
                            }
                        }
                    }
                }
            }
        }


        return lessonIndex;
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
        setLoadErrorMsg();
    }


    /**
     * Hides both overlays before a reload so that no empty or error layout from an earlier
     * response stays over new data.
     */
    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Showing the error layout also hides the empty layout, so the two never appear together here.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }
}
