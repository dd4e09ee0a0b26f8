/*
 * Displays one student's canteen meals: total count, class average and class rank, a tab for each
 * week, and one row per day with breakfast, lunch and dinner spending. startAction packs the ids
 * into extras, and initData copies them into presenter params before the first load. Each result
 * comes back through notifyData, which fills the summary views and rebuilds the day rows from the
 * day and meal lists. Tabs are built from a result only while mFirstLoad is false. The first
 * onTabSelected call just sets that flag; later selections add a WeekNo param and reload, and the
 * new result is drawn into the same views.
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
import com.zenreren.ai.mainframe.adapters.StuDinnerSchoolAdapter;
import com.zenreren.ai.mainframe.bean.StuDinnerBean;
import com.zenreren.ai.mainframe.bean.StuDinnerItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuDinnerPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the presenter's view, receiving results, progress and failures through the
 * IContract.IView callbacks, and as the tab layout's selection listener.
 */
public class StuCanteenActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    private TextView mTvTitle, mTvTotalWeek, mTvTotalWeekLabel, mTvTotalAveClass;
    private TextView mTvTotalAveClassLabel, mTvTotalRangeClass, mTvTotalRangeClassLabel;
    private TextView mTvInSchool, mTvOutSchool, mTvInSchoolLength;
    private String mStuName, mStuID, mClassID, mGradeID;
    private boolean mIsCourseClass;
    /**
     * While false, notifyData rebuilds the tabs and onTabSelected skips loading; it turns true on
     * the first selection event and stays true.
     */
    private boolean mFirstLoad = false;
    /**
     * Sorted newest week first by initTabLayout, so index i here is tab position i, which
     * onTabSelected relies on to pick the WeekNo.
     */
    private List<StuDinnerBean.StuDinnerWeekDetail> mWeekDetails;
    private List<StuDinnerBean.StuDinnerDayDetail>  mDayDetail;
    private List<StuDinnerBean.StuDinnerDetail> mDinnerDetail;
    private List<StuDinnerItem> mDinners;
    private StuDinnerSchoolAdapter mAdapter;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private LoadingDialog mLoading;
    private StuDinnerPresenter mPresenter;
    private StuDinnerBean mDinnerBean;
    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;

    /**
     * The extra keys must match those read in initData; a missing course-class flag reads back as
     * false.
     */
    public static void startAction(Context context, String stuName, String stuID, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, StuCanteenActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_canteen_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(StuCanteenActivity.this);
        mWeekDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mDinnerDetail = new ArrayList<>();
        mDinners = new ArrayList<>();
        mPresenter = new StuDinnerPresenter(this);
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalAveClass = findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvInSchool = findView(R.id.tv_in_school);
        mTvOutSchool = findView(R.id.tv_out_school);
        mTvInSchoolLength = findView(R.id.tv_in_school_length);
        mTvTitle = findView(R.id.tv_title_center);
        mRecyclerView = findView(R.id.recycler_view);
        mTabLayout = findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new StuDinnerSchoolAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(StuCanteenActivity.this));
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("总次数");
        mTvTotalAveClassLabel.setText("班级平均次数");
        mTvTotalRangeClassLabel.setText("班级排名");

        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mTvTitle.setText(mStuName + "食堂就餐详情");
        // No WeekNo is set here, so the first request carries none; onTabSelected adds it for
        // later loads and it stays in the params afterwards.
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
        // Old rows and overlays are cleared before the request so the previous week's data is not
        // shown under the new tab. Example: selecting position 1 when the weeks are indexed 5,4,3
        // sends WeekNo 4.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // Precondition: the tab position must exist in mWeekDetails, that is, tabs and list
            // must come from the same initTabLayout call.
            StuDinnerBean.StuDinnerWeekDetail detail = mWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", detail.getIndex());
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object object) {
        // A null result shows the empty layout and leaves the earlier summary and rows in place.
        this.mDinnerBean = (StuDinnerBean) object;
        if (mDinnerBean != null) {
            mTvTotalWeek.setText(mDinnerBean.getCount() + "");
            mTvTotalAveClass.setText(StringUtils.stripTrailingZeros(mDinnerBean.getAvgClassCount()));
            mTvTotalRangeClass.setText(mDinnerBean.getRank() + "");
            // The three header views are reused as the breakfast, lunch and dinner column labels.
            mTvInSchool.setText("早餐");
            mTvOutSchool.setText("午餐");
            mTvInSchoolLength.setText("晚餐");
            // Both lists are replaced wholesale on each result, and a null list from the bean
            // counts as empty.
            mDayDetail.clear();
            if (mDinnerBean.getDayDetail() != null) {
                mDayDetail.addAll(mDinnerBean.getDayDetail());
            }

            mDinnerDetail.clear();
            if (mDinnerBean.getDetail() != null) {
                mDinnerDetail.addAll(mDinnerBean.getDetail());
            }

            // Only the first result builds tabs, so reloading a week keeps the existing tabs and
            // selection.
            if (!mFirstLoad) {
                initTabLayout();
            }

            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // The week list is refilled from the current bean, and an absent week list produces an
        // empty tab set.
        mWeekDetails.clear();
        List<String> titles = new ArrayList<>();
        if (mDinnerBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mDinnerBean.getWeekDetail());
        }
        if (!mWeekDetails.isEmpty()) {
            Collections.sort(mWeekDetails, new Comparator<StuDinnerBean.StuDinnerWeekDetail>() {
                @Override
                public int compare(StuDinnerBean.StuDinnerWeekDetail o1, StuDinnerBean.StuDinnerWeekDetail o2) {
                    // Descending by index: indexes 3,5,4 become 5,4,3.
                    return o2.getIndex() - o1.getIndex();
                }
            });

            for (int i = 0; i < mWeekDetails.size(); i++) {
                StuDinnerBean.StuDinnerWeekDetail detail = mWeekDetails.get(i);
                // Position 0 is always titled 本周 whatever its index; index 4 with range R gives
                // "第4周\n(R)".
                titles.add(i == 0 ? "本周\n(" + detail.getDateRange() + ")" : "第" + detail.getIndex() + "周\n(" + detail.getDateRange() + ")");
            }
        }
        mTabLayout.setTitles(titles);
    }

    /**
     * 初始化周表格数据
     */
    private void initWeekData() {
        // Builds one row per day entry by scanning every meal record for the same dayInWeek. Type
        // 1, 2 or 3 fills the breakfast, lunch or dinner text. Example: day 2 with a type-1 and a
        // type-3 record gets breakfast and dinner text and no lunch text.
        mDinners.clear();
        for (int i = 0; i < mDayDetail.size(); i++) {
            StuDinnerBean.StuDinnerDayDetail detail = mDayDetail.get(i);
            StuDinnerItem item = new StuDinnerItem();
            for (int j = 0; j < mDinnerDetail.size(); j++) {
                StuDinnerBean.StuDinnerDetail dinnerDetail = mDinnerDetail.get(j);
                if (detail.getDayInWeek() == dinnerDetail.getDayInWeek()) {
                    if (dinnerDetail.getType() == 1) {
                        item.setMorning("消费" + StringUtils.stripTrailingZeros(dinnerDetail.getMoney()) + "元");
                    } else if (dinnerDetail.getType() == 2) {
                        item.setAfternoon("消费" + StringUtils.stripTrailingZeros(dinnerDetail.getMoney()) + "元");
                    } else if (dinnerDetail.getType() == 3) {
                        item.setEvening("消费" + StringUtils.stripTrailingZeros(dinnerDetail.getMoney()) + "元");
                    }
                    // With several matching records, type and money keep the values of the last
                    // one scanned, and that includes a record whose type is outside 1 to 3.
                    item.setType(dinnerDetail.getType());
                    item.setMoney(dinnerDetail.getMoney());
                }
            }
            item.setDayInWeek(mDayDetail.get(i).getDayInWeek());
            item.setWeek(mDayDetail.get(i).getText());
            mDinners.add(item);
        }
        // The empty layout depends only on the day list; meal records with no matching day entry
        // never produce a row.
        if (mDinners.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.refresh(mDinners);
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
        // The presenter is released after the base class finishes its own teardown.
        mPresenter.onDestory();
    }

}
