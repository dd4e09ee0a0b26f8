/*
 * Shows one student's leave record: the total leave count, the class average per week, the class
 * rank in a red tone, and a vertical list of leave entries. startAction carries the student and
 * class keys in the Intent, and initData reads them back, passes them to StuLeaveActPresenter and
 * calls loadData. Results come back through the IContract.IView methods. notifyData fills the
 * figures and the list, loadFilure swaps in the tappable error layout, and tapping that layout
 * clears both overlays and reloads.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuLeaveAdapter;
import com.zenreren.ai.mainframe.bean.StuLeaveBean;
import com.zenreren.ai.mainframe.bean.StuLeavelItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuLeaveActPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生请假详细情况
 */
public class StuNewLeaveActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener {

    private TextView mTvTotalWeek, mTvTotalWeekLabel;
    private TextView mTvTotalAveClass, mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass, mTvTotalRangeClassLabel;
    private TextView mTvDateDes;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;

    private String mStuName, mStuID, mClassID, mGradeID;
    private boolean mIsCourseClass;

    private List<StuLeavelItem> mLeavelItems;
    private StuLeaveAdapter mAdapter;

    private StuLeaveActPresenter mPresenter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    private StuLeaveBean mLeaveBean;


    /**
     * The extra keys are read back verbatim in initData. If one is absent, the string arrives as
     * null and the flag as false.
     */
    public static void startAction(Context from, String stuName, String stuID, String classId, String gradeId, boolean isCourseClass) {
        Intent intent = new Intent(from, StuNewLeaveActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mIsCourseClass", isCourseClass);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_new_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);
        mLeavelItems = new ArrayList<>();
        mAdapter = new StuLeaveAdapter();
        // Created with this activity as its view before any view lookup; it is only asked to load
        // in initData.
        mPresenter = new StuLeaveActPresenter(this);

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

        // One leave entry per row, stacked vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The date label text depends on the course-class flag: true gives 请假日期, while false or
        // absent gives 申请日期.
        if (getIntent().getBooleanExtra("mIsCourseClass", false)) {
            mTvDateDes.setText("请假日期");
        } else {
            mTvDateDes.setText("申请日期");
        }

        mTvTotalWeekLabel.setText("请假次数");
        mTvTotalAveClassLabel.setText("班级平均请假");
        // Only the rank figure gets a fixed colour; the other figures keep their layout colour.
        mTvTotalRangeClass.setTextColor(Color.parseColor("#FF8484"));
        mTvTotalRangeClassLabel.setText("班级排名");

        mStuName = getIntent().getStringExtra("mStuName");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        // A missing name appears as the text null before the suffix.
        mTvTitle.setText(mStuName + "请假详情");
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
            // Both overlays are hidden before retrying, so only the next result decides what
            // shows.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object data) {
        // A non-null object of another type makes the cast throw; null shows the empty layout.
        mLeaveBean = (StuLeaveBean) data;
        if (mLeaveBean != null) {
            // The total is a count with 次 appended, for example 3 becomes 3次. The average below
            // uses the stripTrailingZeros output and adds 次/周. Both strings go through reSizeStr
            // with 10 and 次 as the marker.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "次", "", mLeaveBean.getAllLeaveCount() + "次"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "次","", StringUtils.stripTrailingZeros(mLeaveBean.getAvgClassLeaveCount()) + "次/周"));
            mTvTotalRangeClass.setText("" + mLeaveBean.getRank());

            // With no detail entries, the empty layout appears and the adapter keeps whatever it
            // held; the figures above still show.
            if (mLeaveBean.getLeaveDetail() != null && !mLeaveBean.getLeaveDetail().isEmpty()) {
                mAdapter.refresh(mLeaveBean.getLeaveDetail());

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
        // Every failure is treated the same, and the exception itself is not examined.
        setLoadErrorMsg();
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Hides the empty layout first so only the tappable error layout shows.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class finishes its own teardown.
        mPresenter.onDestory();
    }
}
