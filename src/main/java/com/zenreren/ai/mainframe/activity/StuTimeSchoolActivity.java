/*
 * Shows one student's time at school for a chosen week: a header with the average daily length and
 * class rank, one tab per week, and a list with one row per day. initData passes the student,
 * class, grade and course-class values from the launch intent to the presenter and starts a load.
 * The presenter reports back through notifyData, showProgress, hideProgress or loadFilure.
 * notifyData fills the header, builds the tabs only while mFirstLoad is false, and then joins the
 * day and attendance lists into rows. Each later tab selection adds a WeekNo parameter and reloads
 * through the same path.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuTimeSchoolAdapter;
import com.zenreren.ai.mainframe.bean.StuInSchoolItem;
import com.zenreren.ai.mainframe.bean.StuTimeSchoolBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuTimeSchoolPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StuTimeSchoolActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {
    TextView mTvTotalWeek, mTvTotalRangeClass, mTvInSchool, mTvOutSchool, mTvInSchoolLength, mTvTotalWeekLabel, mTvTotalRangeClassLabel;
    private StuTimeSchoolBean mTimeSchoolBean;
    /**
     * Holds the week entries in tab order once initTabLayout has sorted them, so a tab position
     * indexes straight into this list.
     */
    private List<StuTimeSchoolBean.StuSchoolWeekDetail> mWeekDetails;
    private List<StuTimeSchoolBean.StuSchoolDayDetail> mDayDetail;
    private List<StuTimeSchoolBean.StuInSchoolDetail> mInSchoolDetail;
    private List<StuInSchoolItem> mInSchool;

    private StuTimeSchoolPresenter mPresenter;
    private AITabLayout mTabLayout;
    private LinearLayout mLayoutEmpty, mLayoutError;
    RecyclerView mRecyclerView;
    private StuTimeSchoolAdapter mAdapter;
    private LoadingDialog mLoading;
    private String mStuName;
    private String mStuID;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;
    private TextView mTvTitle;
    /**
     * Stays false until the first onTabSelected call. While it is false, notifyData rebuilds the
     * tabs, and that first call only sets the flag without reloading.
     */
    private boolean mFirstLoad = false;

    /**
     * Each extra is keyed by the name of the field it fills, and initData reads it back with the
     * same key, so the two places must change together.
     */
    public static void startAction(Context context, String stuName, String stuID, String classID, String gradeId, boolean isCourse) {
        Intent intent = new Intent(context, StuTimeSchoolActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mIsCourseClass", isCourse);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_time_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mWeekDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mInSchoolDetail = new ArrayList<>();
        mInSchool = new ArrayList<>();
        // The presenter gets this activity as its view and answers through the IContract.IView
        // callbacks below.
        mPresenter = new StuTimeSchoolPresenter(this);
        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvInSchool = findView(R.id.tv_in_school);
        mTvOutSchool = findView(R.id.tv_out_school);
        mTvInSchoolLength = findView(R.id.tv_in_school_length);
        mTvTitle = findView(R.id.tv_title_center);
        mRecyclerView = findView(R.id.recycler_view);

        mTabLayout = findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new StuTimeSchoolAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("平均在校时长");
        mTvTotalRangeClassLabel.setText("班级排名");
        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTvTitle.setText(mStuName + "在校时长详情");
        // Retries and tab reloads call loadData without setting these again, so they depend on the
        // presenter keeping them.
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View view) {
        // Only the error layout is registered with this listener here. Tapping it hides both
        // status views and calls loadData again with the parameters already set.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first callback only flips the flag. Every later selection clears the old rows and
        // hides the status views before asking for that week.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // The tab position maps to mWeekDetails because the titles were built from this list
            // in the same sorted order. For example, with weeks 5, 4 and 3, tab 1 sends WeekNo 4.
            StuTimeSchoolBean.StuSchoolWeekDetail weekDetail = mWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", weekDetail.getIndex());
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object object) {
        // A null result shows only the empty view and leaves the header and list as they were.
        mTimeSchoolBean = (StuTimeSchoolBean) object;
        if (mTimeSchoolBean != null) {
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "小时", "", StringUtils.stripTrailingZeros(mTimeSchoolBean.getAvgLength()) + "小时/天"));
            mTvTotalRangeClass.setText(mTimeSchoolBean.getRank() + "");
            mTvInSchool.setText("入校时间");
            mTvOutSchool.setText("出校时间");
            mTvInSchoolLength.setText("时长(小时)");
            mDayDetail.clear();
            if (mTimeSchoolBean.getDayDetail() != null) {
                mDayDetail.addAll(mTimeSchoolBean.getDayDetail());
            }
            mInSchoolDetail.clear();
            if (mTimeSchoolBean.getInSchoolDetail() != null) {
                mInSchoolDetail.addAll(mTimeSchoolBean.getInSchoolDetail());
            }
            // Tabs are rebuilt only before the first tab callback, so reloading a single week
            // keeps the tab titles and positions stable.
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);

        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List<String> stringList = new ArrayList<>();
        if (mTimeSchoolBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mTimeSchoolBean.getWeekDetail());
        }
        if (!mWeekDetails.isEmpty()) {
            // newest week first
            Collections.sort(mWeekDetails, new Comparator<StuTimeSchoolBean.StuSchoolWeekDetail>() {
                @Override
                public int compare(StuTimeSchoolBean.StuSchoolWeekDetail stuSchoolWeekDetail, StuTimeSchoolBean.StuSchoolWeekDetail t1) {
                    // Subtracting in reverse order puts larger indexes first; for example, 3, 5, 4
                    // becomes 5, 4, 3.
                    return t1.getIndex() - stuSchoolWeekDetail.getIndex();
                }
            });
            for (int i = 0; i < mWeekDetails.size(); i++) {
                StuTimeSchoolBean.StuSchoolWeekDetail weekDetail = mWeekDetails.get(i);
                // After sorting, the first tab (the highest index) is labelled as the current
                // week. The others show their week number, each with its date range on a second
                // line.
                stringList.add(i == 0 ? "本周\n(" + weekDetail.getDateRange() + ")" : "第" + weekDetail.getIndex() + "周\n(" + weekDetail.getDateRange() + ")");
            }
        }
        // An empty week list still reaches setTitles, passed as an empty title list.
        mTabLayout.setTitles(stringList);
    }

    /**
     * Builds one row per day entry by scanning every attendance entry for the same dayInWeek.
     */
    private void initWeekData() {
        mInSchool.clear();
        for (int i = 0; i < mDayDetail.size(); i++) {
            StuTimeSchoolBean.StuSchoolDayDetail dayDetail = mDayDetail.get(i);
            StuInSchoolItem inSchoolItem = new StuInSchoolItem();
            for (int j = 0; j < mInSchoolDetail.size(); j++) {
                StuTimeSchoolBean.StuInSchoolDetail inSchoolDetail = mInSchoolDetail.get(j);
                // If several attendance entries share a day, the last one wins. A day with no
                // match keeps whatever times a new StuInSchoolItem starts with. For example, a
                // day-2 entry with access true copies begin, end and length, while one with access
                // false sets all three to empty strings.
                if (dayDetail.getDayInWeek() == inSchoolDetail.getDayInWeek()) {
                    if (inSchoolDetail.isAccessSchool()) {
                        inSchoolItem.setTime_in(inSchoolDetail.getBegin());
                        inSchoolItem.setTime_out(inSchoolDetail.getEnd());
                        inSchoolItem.setTime_length(inSchoolDetail.getLength());
                    } else {
                        inSchoolItem.setTime_length("");
                        inSchoolItem.setTime_in("");
                        inSchoolItem.setTime_out("");
                    }
                }
            }
            // The day number and label always come from the day entry, whether or not any
            // attendance entry matched.
            inSchoolItem.setDayInWeek(mDayDetail.get(i).getDayInWeek());
            inSchoolItem.setWeek(mDayDetail.get(i).getText());
            mInSchool.add(inSchoolItem);
        }
        // When there are no rows the adapter is not refreshed. On a tab change, onTabSelected has
        // already cleared it.
        if (mInSchool.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.refresh(mInSchool);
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
        setLoadErrorMsg();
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
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that the view is going away, after the base class has run its own
        // teardown.
        mPresenter.onDestory();
    }
}
