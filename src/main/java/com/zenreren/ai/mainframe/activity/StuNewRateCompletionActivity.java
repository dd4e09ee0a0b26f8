/*
 * Shows one student's homework completion: the student's rate, the class rate, the class rank, and
 * a four-column grid of homework entries. It reuses the attendance screen's layout, so the same
 * view ids are looked up and only the label texts differ. startAction stores the student and class
 * keys in the Intent, and initData reads them, passes them to StuRateCompletionPresenter and calls
 * loadData. The presenter answers through the IContract.IView methods, and a tap on the error
 * layout retries the load.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuRateCompletionAdapter;
import com.zenreren.ai.mainframe.bean.StuRateCompletionBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuRateCompletionPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

/**
 * 作业详细完成情况
 */
public class StuNewRateCompletionActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener {

    private TextView mTvTotalWeek, mTvTotalWeekLabel;
    private TextView mTvTotalAveClass, mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass, mTvTotalRangeClassLabel;

    private RecyclerView mRecyclerView;
    private TextView mTvTitle;

    private String mStuName, mStuID, mClassID, mGradeID;
    private boolean mIsCourseClass;

    private StuRateCompletionAdapter mAdapter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    private StuRateCompletionPresenter mPresenter;

    private StuRateCompletionBean mRateBean;

    /**
     * Extra keys must match those read in initData. Absent strings come back as null, and an
     * absent flag as false.
     */
    public static void startAction(Context from, String stuName, String stuID, String classId, String gradeId, boolean isCourseClass) {
        Intent intent = new Intent(from, StuNewRateCompletionActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mIsCourseClass", isCourseClass);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Same layout resource as the attendance details, and the view ids looked up below match
        // the ones that screen uses.
        return R.layout.activity_attendance_new_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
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
        mAdapter = new StuRateCompletionAdapter();

        // Four homework cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Labels are fixed text set before any data arrives, so they show even when loading fails.
        mTvTotalWeekLabel.setText("完成率");
        mTvTotalAveClassLabel.setText("班级作业完成率");
        mTvTotalRangeClassLabel.setText("班级排名");

        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        // A missing name shows as null before the suffix.
        mTvTitle.setText(mStuName + "作业完成率详情");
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
            // Both overlays are cleared first, so only the outcome of the new load decides which
            // one returns.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object data) {
        // The cast throws for a non-null object of another type; null shows the empty layout.
        mRateBean = (StuRateCompletionBean) data;
        if (mRateBean != null) {
            // Each rate is the stripTrailingZeros output plus a percent sign, for example 80
            // becomes 80%. The text is then passed to reSizeStr with 10 and the % marker.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "%", "",StringUtils.stripTrailingZeros(mRateBean.getFinishedRate()) + "%"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "%", "", StringUtils.stripTrailingZeros(mRateBean.getAvgFinishedRate()) + "%"));
            mTvTotalRangeClass.setText("" + mRateBean.getRank());

            // Writes the detail list at error level under a fixed tag each time data arrives.
            Log.e("===========","--->"+mRateBean.getHomeWorkDetail());

            // A null or empty detail list shows the empty layout, leaves the adapter as it was,
            // and keeps the figures above.
            if (mRateBean.getHomeWorkDetail() != null && !mRateBean.getHomeWorkDetail().isEmpty()) {
                mAdapter.refresh(mRateBean.getHomeWorkDetail());
            } else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }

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

    @Override
    public void loadFilure(Exception e) {
        // All failures are handled alike, and the exception is not used.
        setLoadErrorMsg();
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Hides the empty layout so only the tappable error layout is visible.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base class's own teardown.
        mPresenter.onDestory();
    }
}
