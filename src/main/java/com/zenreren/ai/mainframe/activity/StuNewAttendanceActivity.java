/*
 * Shows one student's attendance: a rate, the class average rate, the class rank, and a
 * four-column grid of detail entries. startAction packs the student and class keys into the
 * Intent, and initData reads them back, hands them to StuAttendancePresenter as parameters and
 * starts loadData. The presenter reports back through the IContract.IView methods. notifyData
 * fills the screen, loadFilure shows a tappable error layout, and tapping that layout clears the
 * overlays and loads again.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuAttendanceAdapter;
import com.zenreren.ai.mainframe.bean.StuAttendanceBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuAttendancePresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

/**
 * 出勤率详细情况
 */
public class StuNewAttendanceActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener {

    private TextView mTvTotalWeek, mTvTotalWeekLabel;
    private TextView mTvTotalAveClass, mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass, mTvTotalRangeClassLabel;

    private RecyclerView mRecyclerView;
    private TextView mTvTitle;

    private String mStuName, mStuID, mClassID, mGradeID;
    private boolean mIsCourseClass;

    private StuAttendanceAdapter mAdapter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    private StuAttendanceBean mAttendanceBean;

    private StuAttendancePresenter mPresenter;

    /**
     * The extra keys must match the ones read in initData. A missing string extra reads back as
     * null, and a missing flag as false.
     */
    public static void startAction(Context from, String stuName, String stuID, String classId, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(from, StuNewAttendanceActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_new_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);

        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);

        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalAveClass = findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = findView(R.id.tv_num_label_ave_class);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);

        mTvTitle = findView(R.id.tv_title_center);

        mRecyclerView = findView(R.id.recycler_view);
        mAdapter = new StuAttendanceAdapter();

        // Four detail cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new StuAttendancePresenter(this);
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("出勤率");
        mTvTotalAveClassLabel.setText("班级平均出勤率");
        mTvTotalRangeClassLabel.setText("班级排名");

        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        // The presenter receives the same four values under its own key names, with the flag
        // passed as a boolean rather than as text.
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);

        // String concatenation, so a missing name shows as the text null before the suffix.
        mTvTitle.setText(mStuName + "出勤率详情");
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Both the error and empty layouts are cleared before retrying, so only the result of
            // the new load decides which one, if any, appears again.
            showDefultView();
            mPresenter.loadData();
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
    public void notifyData(Object data) {
        // The cast throws ClassCastException for any non-null object of another type; null falls
        // through to the empty layout.
        mAttendanceBean = (StuAttendanceBean) data;
        if (mAttendanceBean != null) {
            // The rate text is whatever stripTrailingZeros returns plus a percent sign, for
            // example a returned 95 becomes 95%. That text is then passed to reSizeStr with 10 and
            // the % marker.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "%", "",StringUtils.stripTrailingZeros(mAttendanceBean.getAttendanceRate()) + "%"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "%", "", StringUtils.stripTrailingZeros(mAttendanceBean.getAvgAttendanceRate()) + "%"));
            // Concatenating with an empty string turns the rank into text whatever its type.
            mTvTotalRangeClass.setText("" + mAttendanceBean.getRank());

            // A null or empty detail list shows the empty layout and leaves the adapter unchanged,
            // while the summary figures above are still filled in.
            if (mAttendanceBean.getAttendanceDetail() != null && !mAttendanceBean.getAttendanceDetail().isEmpty()) {
                mAdapter.refresh(mAttendanceBean.getAttendanceDetail());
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

    /**
     * Any failure shows the error layout and hides the empty one; the exception itself is not
     * inspected.
     */
    @Override
    public void loadFilure(Exception e) {
        setLoadErrorMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the presenter after the base class has done its own.
        mPresenter.onDestory();
    }
}
