/*
 * Shows upload statistics for one week (upload count, subject average and subject rank) above a
 * list of uploads, with one tab per week. initViews wires the views, adapter and presenter, and
 * initData sets the fixed labels and asks the presenter to load. Results come back as
 * IContract.IView calls: notifyData fills the numbers and list, and loadFilure shows the error
 * view. Until the first tab selection, each non-null result also rebuilds the week tabs, sorted by
 * descending index. After that, each tab selection clears the list and reloads with the chosen
 * week's index as the WeekNo parameter.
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
import com.zenreren.ai.mainframe.adapters.TchMyResUploadAdapter;
import com.zenreren.ai.mainframe.bean.TchMyResUploadBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyResUploadPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TchMyResUploadActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener,
        IContract.IView, View.OnClickListener {

    private TextView mTvDateDes;
    private TextView mTvTotalWeek;
    private TextView mTvTotalWeekLabel;
    private TextView mTvTotalAveClass;
    private TextView mTvTotalAveClassLabel;
    private TextView mTvTotalRangeClass;
    private TextView mTvTotalRangeClassLabel;
    private TextView mTvTitle;

    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;
    private TchMyResUploadAdapter mAdapter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutEmpty;

    /**
     * Starts false, so notifyData builds the tabs. The first onTabSelected call only sets it to
     * true, and from then on results no longer rebuild the tabs.
     */
    private boolean mFirstLoad = false;

    private TchMyResUploadPresenter mPresenter;

    //week detail
    private List<TchMyResUploadBean.ResUploadWeekDetail> mWeekDetails;
    //上传资料列表
    private List<TchMyResUploadBean.ResUploadDetail> mHomeworkDetail;
    /**
     * Holds the latest result given to notifyData; initTabLayout reads its week list, so this must
     * be set before the tabs are built.
     */
    private TchMyResUploadBean mResUploadBean;

    /**
     * Opens this screen with an intent that carries no extras; the week is chosen later through
     * the tabs.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, TchMyResUploadActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_upload_tch;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);
        // After initTabLayout this list is kept in tab order, so onTabSelected can use a tab's
        // position as an index into it.
        mWeekDetails = new ArrayList<>();
        mHomeworkDetail = new ArrayList<>();

        mAdapter = new TchMyResUploadAdapter();
        mPresenter = new TchMyResUploadPresenter(this);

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
        mTvTotalWeekLabel.setText("资料上传数");
        mTvTotalAveClassLabel.setText("学科平均上传数");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("资料上传详情");

        // This first load is made before this class has set any WeekNo parameter; the reply
        // arrives through notifyData or loadFilure.
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object object) {
        // The cast accepts a TchMyResUploadBean or null; null goes to the else branch, and any
        // other type throws ClassCastException.
        mResUploadBean = (TchMyResUploadBean) object;
        if (mResUploadBean != null) {
            // The unit is appended before the text is passed to StringUtils.reSizeStr with 10 and
            // "个". For example, an all-count of 12 gives "12个", and the average gets the suffix
            // "个/人".
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "个", "", mResUploadBean.getAllCount() + "个"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "个", "", mResUploadBean.getAvgGroupCount() + "个/人"));
            // Appending an empty string turns the rank into a String before it reaches setText.
            mTvTotalRangeClass.setText(mResUploadBean.getRank() + "");
            // A missing or empty upload list shows the empty view, but the code still goes on to
            // build the tabs, so other weeks stay selectable.
            if (mResUploadBean.getUploadDetail() != null && !mResUploadBean.getUploadDetail().isEmpty()) {
                mAdapter.refresh(mResUploadBean.getUploadDetail());
            } else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
            if (!mFirstLoad) {
                initTabLayout();
            }
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List<String> titles = new ArrayList<>();
        if (mResUploadBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mResUploadBean.getWeekDetail());
        }
        if (!mWeekDetails.isEmpty()) {
            // Sorts by index, highest first: indexes 3, 5, 4 become 5, 4, 3.
            Collections.sort(mWeekDetails, new Comparator<TchMyResUploadBean.ResUploadWeekDetail>() {
                @Override
                public int compare(TchMyResUploadBean.ResUploadWeekDetail o1, TchMyResUploadBean.ResUploadWeekDetail o2) {
                    return o2.getIndex() - o1.getIndex();
                }
            });
            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyResUploadBean.ResUploadWeekDetail weekDetail = mWeekDetails.get(i);
                // The first, highest-index week is labelled 本周; every other week is labelled 第N周.
                // Each title puts its date range in parentheses on a second line, so index 4 gives
                // 第4周 followed by its range.
                String title = (i == 0) ? ("本周\n" + "(" + weekDetail.getDateRange() + ")") :
                        ("第" + weekDetail.getIndex() + "周" + "\n" + "(" + weekDetail.getDateRange() + ")");
                titles.add(title);
            }
        }
        // This runs even when no weeks came back, in which case the tab layout gets an empty title
        // list.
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
        // The exception is not inspected: any failure hides the empty view and shows the error
        // view, and a click on the error view retries the load.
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
        // Hands teardown to the presenter after the base class has finished its own onDestroy.
        mPresenter.onDestory();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first call only sets the flag and loads nothing; every later call clears the old
        // rows and overlays, then loads the chosen week.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            // The position maps straight into mWeekDetails because the titles were built from this
            // list in the same sorted order.
            TchMyResUploadBean.ResUploadWeekDetail detailWeek = mWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", detailWeek.getIndex());
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }
}
