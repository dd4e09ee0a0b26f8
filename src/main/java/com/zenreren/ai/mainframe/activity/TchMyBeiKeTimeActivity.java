/*
 * Shows a teacher's lesson-preparation time for one week, as totals plus a per-day list, with one
 * tab per week. initViews wires the views, lists, presenter and adapter; initData then asks the
 * presenter for data, and the presenter calls back through the IContract.IView methods
 * (showProgress, hideProgress, notifyData, loadFilure). The first notifyData builds the week tabs
 * from the response. After the first tab event, selecting a tab sets the presenter's WeekNo
 * parameter and reloads. Each response refills the shared day and detail lists, which initWeekData
 * joins into adapter rows.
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
import com.zenreren.ai.mainframe.bean.TchMyBeiKeBean;
import com.zenreren.ai.mainframe.bean.TchTimeWorkOnlieItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyBeiKeTimePresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
备课时长
 */
public class TchMyBeiKeTimeActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    private TextView mTvTotalWeek, mTvTotalAveClass, mTvTotalRangeClass,
            mTvTotalAveClassLabel, mTvTotalRangeClassLabel, mTvTotalWeekLabel, mTvTitle;

    private RecyclerView mRecyclerView;

    private AITabLayout mTabLayout;
    /**
     * Week entries kept in the same descending-index order as the tab titles, so a tab position
     * indexes straight into this list.
     */
    private List<TchMyBeiKeBean.BeiKeWeekDetail> mWeekDetails;
    private List<TchTimeWorkOnlieItem> mWorkOnlieItems;
    private List<TchMyBeiKeBean.BeiKeDetail> mDetail;

    /**
     * Stays false until the first onTabSelected call; while false, notifyData rebuilds the tabs
     * and tab events load nothing.
     */
    private boolean mFirstLoad = false;

    private TchMyBeiKeTimePresenter mPresenter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutEmpty;
    private List<TchMyBeiKeBean.BeiKeDayDetail> mDayDetail;
    private TchOnlineWorkAdapter mAdapter;
    private TchMyBeiKeBean mBeiKeBean;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, TchMyBeiKeTimeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_online_tch;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        // Shown and hidden only through showProgress and hideProgress, which the presenter drives.
        mLoading = new LoadingDialog(this);

        mWeekDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mDetail = new ArrayList<>();
        mWorkOnlieItems = new ArrayList<>();

        mPresenter = new TchMyBeiKeTimePresenter(this);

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

        mAdapter = new TchOnlineWorkAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);

        mTvTotalWeekLabel.setText("备课时长");
        mTvTotalAveClassLabel.setText("学科平均时长");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("备课时长详情");

        // Uses whatever parameters the presenter already holds, since no WeekNo has been set yet
        // on this path.
        mPresenter.loadData();
    }

    @Override
    public void onClick(View view) {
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
        // The first call only arms the flag below, so it never triggers a load; each later call
        // clears the list and fetches the chosen week.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // Tab position 0 maps to the highest week index because initTabLayout sorted
            // mWeekDetails in descending order.
            int weekIndex = mWeekDetails.get(tab.getPosition()).getIndex();

            mPresenter.setParams("WeekNo", weekIndex);
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object model) {
        // A null model, including a failed cast from a null response, falls to the else branch and
        // shows the empty layout.
        mBeiKeBean = (TchMyBeiKeBean) model;

        if (mBeiKeBean != null) {
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "min", "", mBeiKeBean.getAllLength() + "min"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "min", "", mBeiKeBean.getAvgGroupLength() + "min/d"));
            // Concatenating with an empty string turns the rank into text, whatever its numeric
            // type.
            mTvTotalRangeClass.setText(mBeiKeBean.getRank() + "");

            // Both lists are cleared before refilling, so a missing section in a response leaves
            // them empty rather than holding the previous week's rows.
            mDayDetail.clear();
            if (mBeiKeBean.getDayDetail() != null) {
                mDayDetail.addAll(mBeiKeBean.getDayDetail());
            }

            mDetail.clear();
            if (mBeiKeBean.getPrepareDetail() != null) {
                mDetail.addAll(mBeiKeBean.getPrepareDetail());
            }

            // Tabs are built only from the first response; later week loads keep the existing
            // titles and mWeekDetails order.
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

        List<String> list = new ArrayList<>();
        if (mBeiKeBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mBeiKeBean.getWeekDetail());
        }

        if (!mWeekDetails.isEmpty()) {
            Collections.sort(mWeekDetails, new Comparator<TchMyBeiKeBean.BeiKeWeekDetail>() {
                @Override
                public int compare(TchMyBeiKeBean.BeiKeWeekDetail arg0, TchMyBeiKeBean.BeiKeWeekDetail arg1) {
                    // Sorts by index, largest first. For example, indices 3, 5, 4 become 5, 4, 3,
                    // so position 0 is week 5.
                    return arg1.getIndex() - arg0.getIndex();
                }
            });

            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyBeiKeBean.BeiKeWeekDetail weekDetail = mWeekDetails.get(i);
                String weekNum;
                // Only the first (newest) entry gets the fixed label without a number; the rest
                // show their index. Every title adds the date range on a second line.
                if (i == 0) {
                    weekNum = "本周\n(" + weekDetail.getDateRange() + ")";
                } else {
                    weekNum = "第" + weekDetail.getIndex() + "周\n(" + weekDetail.getDateRange() + ")";
                }
                list.add(weekNum);
            }
        }
        // Runs even when there are no weeks, so the tab layout then gets an empty title list.
        mTabLayout.setTitles(list);
    }

    private void initWeekData() {
        mWorkOnlieItems.clear();
        for (int i = 0; i < mDayDetail.size(); i++) {
            TchMyBeiKeBean.BeiKeDayDetail dayDetail = mDayDetail.get(i);
            TchTimeWorkOnlieItem item = new TchTimeWorkOnlieItem();
            // Scans every detail for each day. If several details share a dayInWeek, the last one
            // wins; a day with no match keeps the item's default time.
            for (int j = 0; j < mDetail.size(); j++) {
                TchMyBeiKeBean.BeiKeDetail detail = mDetail.get(j);
                if (dayDetail.getDayInWeek() == detail.getDayInWeek()) {
                    item.setTime_onlie(detail.getValue());
                }
            }
            item.setDayInWeek(mDayDetail.get(i).getDayInWeek());
            item.setWeek(mDayDetail.get(i).getText());
            mWorkOnlieItems.add(item);
        }
        // An empty result shows the empty layout without refreshing the adapter. This relies on
        // onTabSelected having already cleared the adapter.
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
    public void loadFilure(Exception t) {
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
        // Lets the presenter release what it holds once the activity is gone.
        mPresenter.onDestory();
    }
}
