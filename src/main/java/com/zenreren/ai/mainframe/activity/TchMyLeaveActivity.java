/*
 * Shows a teacher's leave statistics: a total leave count, a weekly average and a rank above a
 * list of StuLeavelItem rows. initViews wires the summary views, the empty and failure panels, and
 * a vertical RecyclerView with TchMyLeaveAdapter. initData sets the fixed labels, recolours the
 * rank value and calls TchMyLeavePresenter.loadData. Results come back through the IContract.IView
 * callbacks: notifyData fills the summary and the list, and loadFilure swaps in a failure panel
 * that reloads when tapped.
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
import com.zenreren.ai.mainframe.adapters.TchMyLeaveAdapter;
import com.zenreren.ai.mainframe.bean.StuLeavelItem;
import com.zenreren.ai.mainframe.bean.TchMyLeaveBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyLeavePresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TchMyLeaveActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener {
    private TextView mTvDateDes;
    private TextView mTvTotalWeek, mTvTotalWeekLabel;
    private TextView mTvTotalAveClass,mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass,mTvTotalRangeClassLabel;
    private RecyclerView mRecyclerView;
    private TchMyLeaveAdapter mAdapter;
    private TchMyLeavePresenter mPresenter;
    private List<StuLeavelItem> mLeavelItems;
    private TchMyLeaveBean mLeaveBean;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private TextView mTvTitle;
    private String mClassID, mGradeID, mStuID, mStuName;
    private boolean mIsCourseClass;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, TchMyLeaveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_new_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        // Tapping the failure panel is the retry path handled in onClick.
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mLeavelItems = new ArrayList<>();
        mAdapter = new TchMyLeaveAdapter();
        // Built with this activity as its view, before initData triggers the first load.
        mPresenter = new TchMyLeavePresenter(this);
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
        mTvTotalWeekLabel.setText("请假次数");
        mTvTotalAveClassLabel.setText("学科平均请假");
        // Color.parseColor takes a #RRGGBB string, so only the rank value is recoloured, not its
        // label.
        mTvTotalRangeClass.setTextColor(Color.parseColor("#FF8484"));
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("请假详情");
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        // Both status panels are hidden before the reload so an earlier empty or error state does
        // not cover the new result.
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
        // The cast expects a TchMyLeaveBean; any other type throws ClassCastException, and null
        // shows the empty panel.
        mLeaveBean = (TchMyLeaveBean) object;
        if (mLeaveBean!=null){
            // An all-leave count of 4 becomes "4次" before StringUtils.reSizeStr formats it with
            // size 10 and the same unit.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10,"次","",mLeaveBean.getAllLeaveCount()+"次"));
            // The average is passed through StringUtils.stripTrailingZeros before the per-week
            // unit is appended. The result is then formatted like the total above it.
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10,"次","",StringUtils.stripTrailingZeros(mLeaveBean.getAvgLeaveCount())+"次/周"));
            // Concatenating with an empty string makes the rank text; setText with a bare int
            // would be read as a resource id.
            mTvTotalRangeClass.setText(mLeaveBean.getRank()+"");

            // A null or empty leave list leaves the adapter as it was and only shows the empty
            // panel.
            if (mLeaveBean.getLeaveDetail()!=null && !mLeaveBean.getLeaveDetail().isEmpty()){
                mAdapter.refresh(mLeaveBean.getLeaveDetail());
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
        // Lets the presenter tear down once the activity is destroyed.
        mPresenter.onDestory();
    }
}
