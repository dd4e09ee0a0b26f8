/*
 * Shows one student's online time for a week: the student's and the class's averages and the class
 * rank at the top, a tab per week, and a list with one row per weekday whose three value slots are
 * filled from per-platform records. initData reads the extras written by startAction, passes them
 * to StuTimeNetPresenter and starts a load. The result arrives in notifyData, which copies the
 * bean's lists into the member lists and then builds rows in initWeekData. Tab titles come from
 * the early responses, and later tab selections reload with a WeekNo taken from mNetWeekDetails,
 * so that list must stay in the same sorted order as the titles.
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
import com.zenreren.ai.mainframe.adapters.StuTimeNetAdapter;
import com.zenreren.ai.mainframe.bean.StuTimeActItem;
import com.zenreren.ai.mainframe.bean.StuTimeNetBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuTimeNetPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 学生个人上网时长
 */
public class StuTimeNetActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {
    private TextView mTvTitle, mTvTotalWeek,mTvTotalWeekLabel, mTvTotalAveClass,mTvTotalAveClassLabel, mTvTotalRangeClass,mTvTotalRangeClassLabel,mTvColumn1, mTvColumn2, mTvColumn3;
    private RecyclerView mRecyclerView;
    private LoadingDialog mLoading;
    private AITabLayout mTabLayout;
    private StuTimeNetAdapter mAdapter;
    /**
     * Sorted by descending index in initTabLayout. Tab positions are looked up in this list, so it
     * and the tab titles must always be rebuilt together.
     */
    private List<StuTimeNetBean.StuNetWeekDetail> mNetWeekDetails;//周详情
    private List<StuTimeNetBean.StuNetDayDetail> mNetDayDetail;//周几
    private List<StuTimeNetBean.StuNetPlatformDetail> mNetPlatformDetail;//平台
    private List<StuTimeNetBean.StuNetDetail> mNetDetail;//上网时长详情
    private List<StuTimeActItem> mTimeActItems;
    private StuTimeNetBean mTimeNetBean;
    private StuTimeNetPresenter mPresenter;
    private LinearLayout mLayoutError, mLayoutEmpty;

    //整个页面的数据
    private String mStuID,mStuName,mClassID,mGradeID;
    private boolean mIsCourseClass;
    //第一次加载
    private boolean mFirstLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_time_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mNetWeekDetails = new ArrayList<>();
        mNetDayDetail = new ArrayList<>();
        mNetPlatformDetail = new ArrayList<>();
        mNetDetail = new ArrayList<>();
        mTimeActItems = new ArrayList<>();
        mPresenter = new StuTimeNetPresenter(this);
        mTvTotalWeek = (TextView) findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = (TextView) findView(R.id.tv_num_label_act);
        mTvTotalAveClass = (TextView) findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = (TextView) findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = (TextView) findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = (TextView) findView(R.id.tv_range_label_act);
        mTvColumn1 = (TextView) findView(R.id.tv_title_1);
        mTvColumn2 = (TextView) findView(R.id.tv_title_2);
        mTvColumn3 = (TextView) findView(R.id.tv_title_3);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mTabLayout = (AITabLayout) findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new StuTimeNetAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void initData() {
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTvTotalWeekLabel.setText("平均网上时长");
        mTvTotalAveClassLabel.setText("班级平均网上时长");
        mTvTotalRangeClassLabel.setText("班级排名");

        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        // A missing name extra is concatenated as the text "null".
        mTvTitle.setText(mStuName + "网上时长详情");
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        // The first load sends no WeekNo parameter; that key is set only once a tab is chosen.
        mPresenter.loadData();
    }


    /**
     * The extra keys written here must match the ones initData reads; a missing boolean falls back
     * to false there.
     */
    public static void startAction(Context context, String mStuName, String mStuID, String mClassID, String mGradeID, boolean mIsCourseClass) {
        Intent intent = new Intent(context, StuTimeNetActivity.class);
        intent.putExtra("mStuName", mStuName);
        intent.putExtra("mStuID", mStuID);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mIsCourseClass", mIsCourseClass);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Hides both the empty and error layouts, then retries with the parameters last set,
            // including any WeekNo from a tab chosen earlier.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // The tab position indexes mNetWeekDetails directly, which works because initTabLayout
            // added the titles in this list's sorted order; a position past the end of the list
            // would throw IndexOutOfBoundsException.
            StuTimeNetBean.StuNetWeekDetail weekDetail = mNetWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", weekDetail.getIndex());
            mPresenter.loadData();
        }
        // The flag is set after the check, so the first selection does not start a second load of
        // the data already shown.
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object objectBean) {
        // A null result shows the empty layout and leaves every list and label as it was.
        mTimeNetBean = (StuTimeNetBean) objectBean;
        if (mTimeNetBean != null) {
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "min", "",StringUtils.stripTrailingZeros(mTimeNetBean.getAvgLength())+"min/d"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "min", "",StringUtils.stripTrailingZeros(mTimeNetBean.getClassAvgLength())+"min/d"));
            // Appending an empty string makes the rank text, so setText does not treat a number as
            // a resource id.
            mTvTotalRangeClass.setText(mTimeNetBean.getRank() + "");
            mNetDayDetail.clear();
            if (mTimeNetBean.getDayDetail() != null) {
                mNetDayDetail.addAll(mTimeNetBean.getDayDetail());
            }
            mNetPlatformDetail.clear();
            if (mTimeNetBean.getPlatformDetail() != null) {
                mNetPlatformDetail.addAll(mTimeNetBean.getPlatformDetail());
                // Only the first three platforms name the column headers, each with the suffix
                // "(min)". Extra entries are ignored, and with fewer than three entries the unused
                // headers keep their earlier text.
                for (int i = 0; i < mNetPlatformDetail.size(); i++) {
                    StuTimeNetBean.StuNetPlatformDetail netPlatformDetail = mNetPlatformDetail.get(i);
                    if (i == 0) {
                        mTvColumn1.setText(netPlatformDetail.getName() + "(min)");
                    } else if (i == 1) {
                        mTvColumn2.setText(netPlatformDetail.getName() + "(min)");
                    } else if (i == 2) {
                        mTvColumn3.setText(netPlatformDetail.getName() + "(min)");
                    }
                }
            }
            mNetDetail.clear();
            if (mTimeNetBean.getOnlineDayDetail() != null) {
                mNetDetail.addAll(mTimeNetBean.getOnlineDayDetail());
            }
            //各个数据均到位后才加载tab_layout
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mNetWeekDetails.clear();
        List<String> strings = new ArrayList<>();
        if (mTimeNetBean.getWeekDetail() != null) {
            mNetWeekDetails.addAll(mTimeNetBean.getWeekDetail());
        }
        if(!mNetWeekDetails.isEmpty()) {
            // Sorts by descending index, so the highest week comes first. For indexes 3, 1 and 2
            // the order becomes 3, 2, 1, and the titles read 本周, 第2周, 第1周, each followed by its
            // date range on a second line.
            Collections.sort(mNetWeekDetails, new Comparator<StuTimeNetBean.StuNetWeekDetail>() {
                @Override
                public int compare(StuTimeNetBean.StuNetWeekDetail o1, StuTimeNetBean.StuNetWeekDetail o2) {
                    return o2.getIndex()-o1.getIndex();
                }
            });
            for (int i = 0; i < mNetWeekDetails.size(); i++) {
                StuTimeNetBean.StuNetWeekDetail weekDetail = mNetWeekDetails.get(i);
                if (i == 0) {
                    strings.add("本周\n"+"("+weekDetail.getDateRange()+")");
                } else {
                    strings.add("第" + weekDetail.getIndex() + "周\n"+"("+weekDetail.getDateRange()+")");
                }
            }
        }
        // With no week details the tab layout receives an empty title list.
        mTabLayout.setTitles(strings);
    }

    /**
     * Builds one row per weekday entry. For each entry it scans every online record with the same
     * day-in-week value and stores the record's value in one of three slots, chosen by its
     * platform id, so the work grows with days times records.
     */
    private void initWeekData() {
        mTimeActItems.clear();
        for (int i = 0; i < mNetDayDetail.size(); i++) {
            StuTimeNetBean.StuNetDayDetail netDayDetail = mNetDayDetail.get(i);
            StuTimeActItem actItem = new StuTimeActItem();
            //平台
            for (int n = 0; n < mNetDetail.size(); n++) {
                StuTimeNetBean.StuNetDetail netDetail = mNetDetail.get(n);
                if (netDayDetail.getDayInWeek() == netDetail.getDayInWeek()) {//相同时
                    // A record whose platform id matches none of the three strings is skipped; if
                    // two records for the same day match one slot, the later one wins.
                    if ("300".equals(netDetail.getPlatformId())) {
                        actItem.setTime_morning(netDetail.getValue());
                    } else if ("D21".equals(netDetail.getPlatformId())) {
                        actItem.setTime_am(netDetail.getValue());
                    } else if ("C10".equals(netDetail.getPlatformId())) {
                        actItem.setTime_pm(netDetail.getValue());
                    }
                }
            }
            actItem.setDayInWeek(mNetDayDetail.get(i).getDayInWeek());
            actItem.setWeek(mNetDayDetail.get(i).getText());
            mTimeActItems.add(actItem);
        }
        // With no weekday entries the adapter is not refreshed and keeps what it held before;
        // onTabSelected clears it before reloading.
        if(mTimeActItems.isEmpty())
        {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }else{
            mAdapter.refresh(mTimeActItems);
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
        // Clearing the adapter keeps rows from an earlier load from staying visible behind the
        // error layout.
        mAdapter.clear();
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
        mPresenter.onDestory();
    }
}
