/*
 * Shows a teacher's course statistics screen. initViews looks up the summary text views, the empty
 * and failure panels, and a vertical RecyclerView bound to TchMyCourseBestAdapter. initData then
 * fills the fixed labels and asks TchMyCourseBestPresenter to load. The presenter is built with
 * this activity as its view and reports back through the IContract.IView callbacks: notifyData
 * fills three summary values and the list, showProgress and hideProgress drive the LoadingDialog,
 * and loadFilure reveals the failure panel. Tapping that panel hides both status panels and
 * repeats the load.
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
import com.zenreren.ai.mainframe.adapters.TchMyCourseBestAdapter;
import com.zenreren.ai.mainframe.bean.TchMyCourseBestBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyCourseBestPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：课程精品 老师详情
 */
public class TchMyCourseBestActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView,View.OnClickListener{
    private TextView mTvDateDes;
    private TextView mTvTotalWeek, mTvTotalWeekLabel;
    private TextView mTvTotalAveClass,mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass,mTvTotalRangeClassLabel;
    private RecyclerView mRecyclerView;
    private TchMyCourseBestAdapter mAdapter;
    private TchMyCourseBestPresenter mPresenter;
    private List<TchMyCourseBestBean.TchCourseDetail> mCourseDetails;
    private TchMyCourseBestBean mCourseBean;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private TextView mTvTitle;
    private boolean mFirstLoad = false;

    /**
     * Starts this screen with no extras, so everything it shows comes from the presenter's own
     * request.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, TchMyCourseBestActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_best_tch;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        // The failure panel doubles as a retry button; onClick matches its id and starts a fresh
        // load.
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mCourseDetails = new ArrayList<>();
        mAdapter = new TchMyCourseBestAdapter();
        // The presenter holds this activity as its view, so it must exist before initData calls
        // loadData.
        mPresenter = new TchMyCourseBestPresenter(this);

        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTvDateDes = findView(R.id.tv_leave_date_des);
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
        mTvTotalWeekLabel.setText("精品课程数");
        mTvTotalAveClassLabel.setText("学科精品课程数");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("精品课程详情");
        mPresenter.loadData();
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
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
        // The cast expects the presenter to deliver a TchMyCourseBestBean; any other type throws
        // ClassCastException, while null falls through to the empty panel.
        mCourseBean = (TchMyCourseBestBean) object;
        if (mCourseBean!=null){
            // The unit is appended before formatting, e.g. an all-count of 5 becomes "5个", which
            // is handed to StringUtils.reSizeStr with size 10 and that same unit.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10,"个","",mCourseBean.getAllCount()+"个"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10,"个","",mCourseBean.getAvgGroupCount()+"个/人"));
            // Appending an empty string turns the rank into text; passing the bare int to setText
            // would make TextView read it as a resource id.
            mTvTotalRangeClass.setText(mCourseBean.getRank()+"");

            // A null or empty detail list leaves the adapter untouched and only shows the empty
            // panel.
            if (mCourseBean.getCourseDetail()!=null && !mCourseBean.getCourseDetail().isEmpty()){
                mAdapter.refresh(mCourseBean.getCourseDetail());
            }else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
        }else {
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
