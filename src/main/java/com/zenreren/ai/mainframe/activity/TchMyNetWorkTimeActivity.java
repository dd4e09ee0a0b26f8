/*
 * Shows a teacher's online working time for one week. It has summary values, week tabs, and a
 * per-day list that merges two day lists from TchMyNetWorkBean. initData starts the first load.
 * The first notifyData sorts the weeks newest-first and builds the tab titles. Each later tab
 * selection sends that week's index to TchMyNetWorkTimePresenter as WeekNo and reloads. Every
 * response copies the day lists, which initWeekData joins by day of week into TchTimeWorkOnlieItem
 * rows for TchOnlineWorkAdapter.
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
import com.zenreren.ai.mainframe.adapters.TchOnlineWorkAdapter;
import com.zenreren.ai.mainframe.bean.TchMyNetWorkBean;
import com.zenreren.ai.mainframe.bean.TchTimeWorkOnlieItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyNetWorkTimePresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：网上工作时长详情_老师
 */
public class TchMyNetWorkTimeActivity extends MainBaseActivity implements  AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {
    private AITabLayout mTabLayout;
    private TextView mTvTotalWeek,mTvTotalWeekLabel;
    private TextView mTvTotalAveClass,mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass,mTvTotalRangeClassLabel;
    private RecyclerView mRecyclerView;
    private TchOnlineWorkAdapter mAdapter;
    private TchMyNetWorkTimePresenter mPresenter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private TextView mTvTitle;
    /**
     * Weeks from the first response, sorted highest index first. Position i here is tab i, which
     * onTabSelected relies on.
     */
    private List<TchMyNetWorkBean.NetWorkWeekDetail> mWeekDetails;
    private List<TchMyNetWorkBean.NetWorkDayDetail> mDayDetail;
    private List<TchMyNetWorkBean.NetWorkDetail> mOnlineDayDetail;
    private List<TchTimeWorkOnlieItem> mWorkOnlieItems;
    private TchMyNetWorkBean mNetWorkBean;
    /**
     * Stays false until the first tab selection event. That event is swallowed, and while the flag
     * is false notifyData also rebuilds the tabs.
     */
    private boolean mFirstLoad = false;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, TchMyNetWorkTimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_online_tch;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mWeekDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mOnlineDayDetail = new ArrayList<>();
        mWorkOnlieItems = new ArrayList<>();
        mPresenter = new TchMyNetWorkTimePresenter(this);
        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);

        mTvTotalAveClass = findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = findView(R.id.tv_num_label_ave_class);

        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvTitle = findView(R.id.tv_title_center);
        mRecyclerView = findView(R.id.recycler_view);
        mTabLayout = findView(R.id.tab_layout);
        // Registers this activity for tab changes, which drive the per-week reloads.
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new TchOnlineWorkAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }
    @Override
    protected void initData() {
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTvTotalWeekLabel.setText("网上工作时长");
        mTvTotalAveClassLabel.setText("学科平均时长");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("网上工作时长详情");
        mPresenter.loadData();
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
//        点击其余 Tab 执行网络请求
        if (mFirstLoad) {
            mAdapter.clear();  // 先清空一次数据
            showDefultView();
            int index = tab.getPosition();
            TchMyNetWorkBean.NetWorkWeekDetail weekItem = mWeekDetails.get(index);
            int weekIndex = weekItem.getIndex();
            mPresenter.setParams("WeekNo", weekIndex);
            mPresenter.loadData();
        }
        mFirstLoad = true;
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
    public void notifyData(Object object) {
        // The cast expects a TchMyNetWorkBean; any other type throws ClassCastException, and null
        // shows the empty panel.
        mNetWorkBean = (TchMyNetWorkBean) object;
        if (mNetWorkBean!=null){
            // An all-length of 90 becomes "90min" before StringUtils.reSizeStr formats it with
            // size 10 and that unit.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10,"min","",mNetWorkBean.getAllLength()+"min"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10,"min","",mNetWorkBean.getAvgGroupLength()+"min/d"));
            mTvTotalRangeClass.setText(mNetWorkBean.getRank()+"");

            // Both day lists are refilled from scratch on every response, so a week without data
            // keeps no rows from the previous week.
            mDayDetail.clear();
            if (mNetWorkBean.getDayDetail()!=null)
                mDayDetail.addAll(mNetWorkBean.getDayDetail());

            mOnlineDayDetail.clear();
            if (mNetWorkBean.getOnlineDayDetail()!=null)
                mOnlineDayDetail.addAll(mNetWorkBean.getOnlineDayDetail());

            // Tabs are built only until the first selection is handled. Switching weeks then
            // reloads the numbers and rows but keeps the tab titles from the first response.
            if (!mFirstLoad)
                initTabLayout();

            initWeekData();

        }else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List<String> tabNames = new ArrayList<>();
        if (mNetWorkBean.getWeekDetail() != null)
            mWeekDetails.addAll(mNetWorkBean.getWeekDetail());

        // With no weeks, sorting and naming are skipped, and setTitles still gets an empty list.
        if (!mWeekDetails.isEmpty()) {
            Collections.sort(mWeekDetails, new Comparator<TchMyNetWorkBean.NetWorkWeekDetail>() {
                @Override
                public int compare(TchMyNetWorkBean.NetWorkWeekDetail o1, TchMyNetWorkBean.NetWorkWeekDetail o2) {
                    return o2.getIndex() - o1.getIndex();   // 按照 周次来 降序排列
                }
            });
            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyNetWorkBean.NetWorkWeekDetail weekItem = mWeekDetails.get(i);
                String weekDes = "";
                // Tab 0, the highest index after sorting, gets a fixed label instead of its week
                // number. Every title puts the date range on a second line, e.g. index 12 gives
                // "第12周", a newline, and the range in parentheses.
                if (i == 0) {
                    weekDes = "本周" + "\n(" + weekItem.getDateRange() + ")";
                } else {
                    weekDes = "第" + weekItem.getIndex() + "周" + "\n(" + weekItem.getDateRange() + ")";
                }
                tabNames.add(weekDes);
            }
        }
        mTabLayout.setTitles(tabNames);
    }

    /**
     * Joins the two day lists on getDayInWeek. Each entry of mDayDetail yields one row in the same
     * order, taking its online time from the matching mOnlineDayDetail entry; if several share a
     * day, the last one wins. Days 1 and 2 with online data only for day 2 give two rows, and only
     * the second has a time set.
     */
    private void initWeekData() {
        mWorkOnlieItems.clear();
        for (int i=0;i<mDayDetail.size();i++){
            TchMyNetWorkBean.NetWorkDayDetail dayDetail = mDayDetail.get(i);
            TchTimeWorkOnlieItem item = new TchTimeWorkOnlieItem();
            for (int j=0;j<mOnlineDayDetail.size();j++){
                TchMyNetWorkBean.NetWorkDetail netWorkDetail = mOnlineDayDetail.get(j);
                if (dayDetail.getDayInWeek() == netWorkDetail.getDayInWeek()) {
                    item.setTime_onlie(netWorkDetail.getValue());
                }
            }
            item.setDayInWeek(mDayDetail.get(i).getDayInWeek());
            item.setWeek(mDayDetail.get(i).getText());
            mWorkOnlieItems.add(item);
        }

        // Empty only when the response had no day details; online data alone produces no rows.
        if (mWorkOnlieItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.refresh(mWorkOnlieItems);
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

    private void showDefultView(){
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void setLoadErrorMsg(){
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }

}
