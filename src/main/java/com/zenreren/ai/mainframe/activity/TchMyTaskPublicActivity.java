/*
 * Shows homework-publishing statistics for one week (publish count, subject count and subject
 * rank) above a list of published homework, with one tab per week. initViews wires the views,
 * adapter and presenter, and initData sets the fixed labels and starts the first load. The
 * presenter answers through IContract.IView: notifyData fills the numbers and list, and loadFilure
 * shows the error view. Week tabs are built from the returned week list, sorted by descending
 * index, until the first tab selection sets mFirstLoad. After that, each selection clears the list
 * and reloads with that week's index as WeekNo.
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
import com.zenreren.ai.mainframe.adapters.TchMyTaskPublicAdapter;
import com.zenreren.ai.mainframe.bean.TchMyTaskPublicBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyTaskPublicPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TchMyTaskPublicActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener,
        IContract.IView, View.OnClickListener {

    private TextView mTvDateDes;
    private TextView mTvTitle;
    private TextView mTvTotalWeek;
    private TextView mTvTotalWeekLabel;
    private TextView mTvTotalAveClass;
    private TextView mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass;
    private TextView mTvTotalRangeClassLabel;
    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;
    private TchMyTaskPublicAdapter mAdapter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutEmpty;

    /**
     * False until the first onTabSelected call; while it is false, each non-null result rebuilds
     * the week tabs, and afterwards the tabs stay as built.
     */
    private boolean mFirstLoad = false;
    private TchMyTaskPublicPresenter mPresenter;

    //week detail
    private List<TchMyTaskPublicBean.TchMyWeekDetail> mWeekDetails;
    //发布作业列表
    private List<TchMyTaskPublicBean.TchMyTeaHomeworkDetail> mHomeworkDetail;
    /**
     * Latest result from notifyData; initTabLayout takes the week list from it, so it has to be
     * assigned before the tabs are built.
     */
    private TchMyTaskPublicBean mTaskPublicBean;

    /**
     * Starts this screen with a plain intent and no extras.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, TchMyTaskPublicActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_task_tch;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);
        // Sorted into tab order by initTabLayout, so tab positions index this list directly.
        mWeekDetails = new ArrayList<>();
        mHomeworkDetail = new ArrayList<>();

        mAdapter = new TchMyTaskPublicAdapter();
        mPresenter = new TchMyTaskPublicPresenter(this);

        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTabLayout = findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);

        mTvDateDes = findView(R.id.tv_leave_date_des);//重要信息的描述
        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalAveClass = findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvTitle = findView(R.id.tv_title_center);

        mRecyclerView = findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("发布作业次数");
        mTvTotalAveClassLabel.setText("学科发布作业数");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("发布作业详情");

        // The initial load is made without this class setting WeekNo.
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if(i == R.id.ll_load_fail){
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object object) {

        // Only a TchMyTaskPublicBean or null is accepted here; any other object throws
        // ClassCastException on the cast.
        mTaskPublicBean = (TchMyTaskPublicBean) object;
        if (mTaskPublicBean != null) {
            // The count gets its unit "次" before going to StringUtils.reSizeStr with 10 and that
            // unit. For example, 7 becomes "7次", and the average is suffixed "次/人".
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "次", "", mTaskPublicBean.getAllCount() + "次"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "次", "", mTaskPublicBean.getAvgGroupCount() + "次/人"));
            // The empty-string concatenation passes the rank to setText as a String.
            mTvTotalRangeClass.setText(mTaskPublicBean.getRank() + "");
            // With no homework rows, the empty view is shown, but the tabs are still built below.
            if(mTaskPublicBean.getTeaHomeworkDetail() != null && !mTaskPublicBean.getTeaHomeworkDetail().isEmpty()){
                mAdapter.refresh(mTaskPublicBean.getTeaHomeworkDetail());
            }else{
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
            if (!mFirstLoad) {
                initTabLayout();
            }
        }else{
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List<String> titles = new ArrayList<>();
        if (mTaskPublicBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mTaskPublicBean.getWeekDetail());
        }
        if (!mWeekDetails.isEmpty()) {
            // Orders weeks by index, largest first, so indexes 2, 6, 4 become 6, 4, 2.
            Collections.sort(mWeekDetails, new Comparator<TchMyTaskPublicBean.TchMyWeekDetail>() {
                @Override
                public int compare(TchMyTaskPublicBean.TchMyWeekDetail o1, TchMyTaskPublicBean.TchMyWeekDetail o2) {
                    return o2.getIndex() - o1.getIndex();
                }
            });
            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyTaskPublicBean.TchMyWeekDetail weekDetail = mWeekDetails.get(i);
                // Tab 0 is titled 本周 and the rest are titled 第N周 from their index, each with the
                // date range in parentheses on a new line.
                String title = (i == 0) ? ("本周\n" + "(" + weekDetail.getDateRange() + ")") :
                        ("第" + weekDetail.getIndex() + "周" + "\n" + "(" + weekDetail.getDateRange() + ")");
                titles.add(title);
            }
        }
        // The title list may be empty if the result carried no weeks.
        mTabLayout.setTitles(titles);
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
        // The failure itself is ignored; the screen switches from the empty view to the error
        // view.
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
        // The presenter is told to tear down once the base class has finished onDestroy.
        mPresenter.onDestory();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first selection only flips the flag; later selections clear the rows, hide the
        // overlays and load the selected week.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // The tab position is a valid index here because the titles were added in the order of
            // the sorted mWeekDetails.
            TchMyTaskPublicBean.TchMyWeekDetail detailWeek = mWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", detailWeek.getIndex());
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }
}
