/*
 * Shows a teacher's in-school time for each weekday of a week. The presenter loads a
 * TchMyTimeSchoolBean, and notifyData fills the summary labels and copies the day and in-school
 * lists. initWeekData then joins those two lists into one StuInSchoolItem row per day for the
 * adapter. The week tabs are built only from the first result. Choosing a later tab clears the
 * rows, sets the "WeekNo" parameter from that week's index and loads again. The mFirstLoad flag
 * ties these steps together, and the presenter's view callbacks switch the loading dialog, empty
 * layout and failure layout.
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
import com.zenreren.ai.mainframe.adapters.StuTimeSchoolAdapter;
import com.zenreren.ai.mainframe.bean.StuInSchoolItem;
import com.zenreren.ai.mainframe.bean.TchMyTimeSchoolBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMyTimeSchoolPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TchMyTimeSchoolActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    private RecyclerView mRecyclerView;

    private TextView mTvTotalWeek;

    private TextView mTvTotalWeekLabel;

    private TextView mTvTotalRangeClass;

    private TextView mTvTotalRangeClassLabel;

    private TextView mTvInSchool;

    private TextView mTvOutSchool;

    private TextView mTvInSchoolLength;

    private AITabLayout mTabLayout;

    private TextView mTvTitle;

    private TchMyTimeSchoolPresenter mPresenter;

    private LinearLayout mLayoutEmpty;

    private LinearLayout mLayoutError;

    private LoadingDialog mLoading;

    private StuTimeSchoolAdapter mAdapter;

    /**
     * Latest result from notifyData; initTabLayout reads its week list, so this must be assigned
     * before the tabs are built.
     */
    private TchMyTimeSchoolBean mTimeSchoolBean;

    /**
     * Rows handed to the adapter, rebuilt from scratch by each initWeekData call.
     */
    private List<StuInSchoolItem> mInSchool;

    private List<TchMyTimeSchoolBean.TchSchoolDayDetail> mDayDetail;

    /**
     * Kept sorted newest week first, so a tab's position indexes straight into this list in
     * onTabSelected.
     */
    private List<TchMyTimeSchoolBean.TchSchoolWeekDetail> mWeekDetails;

    private List<TchMyTimeSchoolBean.TchInSchoolDetail> mInSchoolDetail;

    /**
     * False until the first tab selection callback; while it is false notifyData builds the tabs
     * and onTabSelected does not reload.
     */
    private boolean mFirstLoad = false;

    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;
    private String mStuID;
    private String mStuName;

    /**
     * No extras are passed, so the first load runs without a WeekNo parameter set by this screen.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, TchMyTimeSchoolActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_time_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mWeekDetails = new ArrayList<>();
        mDayDetail = new ArrayList<>();
        mInSchoolDetail = new ArrayList<>();
        mInSchool = new ArrayList<>();
        mPresenter = new TchMyTimeSchoolPresenter(this);
        mTvTotalWeek = findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = findView(R.id.tv_num_label_act);
        mTvTotalRangeClass = findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = findView(R.id.tv_range_label_act);
        mTvInSchool = findView(R.id.tv_in_school);
        mTvOutSchool = findView(R.id.tv_out_school);
        mTvInSchoolLength = findView(R.id.tv_in_school_length);
        mTvTitle = findView(R.id.tv_title_center);
        mRecyclerView = findView(R.id.recycler_view);
        mTabLayout = findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new StuTimeSchoolAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        mTvTotalWeekLabel.setText("平均在校时长");
        mTvTotalRangeClassLabel.setText("学科排名");
        mTvTitle.setText("在校时长详情");
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Hides both overlays before retrying so that a fresh failure or empty result can show
            // again.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first selection callback only sets the flag; each later one clears the rows, hides
        // the overlays and reloads for the week at the same position in mWeekDetails as the tab.
        if (mFirstLoad) {
            mAdapter.clear();
            showDefultView();
            TchMyTimeSchoolBean.TchSchoolWeekDetail detail = mWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", detail.getIndex());
            mPresenter.loadData();
        }
        mFirstLoad = true;
    }

    @Override
    public void notifyData(Object o) {
        mTimeSchoolBean = (TchMyTimeSchoolBean) o;
        if (mTimeSchoolBean != null) {
            // The average is shown with a "小时/天" suffix, for example 8.5 becomes "8.5小时/天" before
            // StringUtils resizes it; the rank is converted to text by string concatenation.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "小时", "", mTimeSchoolBean.getAvgAllLength() + "小时/天"));
            mTvTotalRangeClass.setText(mTimeSchoolBean.getRank() + "");
            mTvInSchool.setText("入校时间");
            mTvOutSchool.setText("出校时间");
            mTvInSchoolLength.setText("时长(小时)");
            mDayDetail.clear();
            if (mTimeSchoolBean.getDayDetail() != null) {
                mDayDetail.addAll(mTimeSchoolBean.getDayDetail());

            }
            mInSchoolDetail.clear();
            if (mTimeSchoolBean.getInSchoolDetail() != null) {
                mInSchoolDetail.addAll(mTimeSchoolBean.getInSchoolDetail());
            }
            // Tabs are built only while mFirstLoad is false, so reloads for a chosen week keep the
            // tab titles from the first result.
            if (!mFirstLoad) {
                initTabLayout();
            }
            initWeekData();
        } else {
            // A null result shows a zero average and the empty layout.
            mTvTotalWeek.setText("0小时/天");
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mWeekDetails.clear();
        List list = new ArrayList<>();
        if (mTimeSchoolBean.getWeekDetail() != null) {
            mWeekDetails.addAll(mTimeSchoolBean.getWeekDetail());
        }
        if (!mWeekDetails.isEmpty()) {
            // Sorts by index descending: indexes 3, 5, 4 become 5, 4, 3, so tab 0 is labelled 本周
            // with week 5's date range and the next tabs read 第4周 and 第3周, each followed by its
            // date range on a second line.
            Collections.sort(mWeekDetails, new Comparator<TchMyTimeSchoolBean.TchSchoolWeekDetail>() {
                @Override
                public int compare(TchMyTimeSchoolBean.TchSchoolWeekDetail o1, TchMyTimeSchoolBean.TchSchoolWeekDetail o2) {
                    return o2.getIndex() - o1.getIndex();
                }
            });
            for (int i = 0; i < mWeekDetails.size(); i++) {
                TchMyTimeSchoolBean.TchSchoolWeekDetail detail = mWeekDetails.get(i);
                String week = i == 0 ? "本周" + "\n" + "(" + detail.getDateRange() + ")" : "第" + detail.getIndex() + "周" + "\n" + "(" + detail.getDateRange() + ")";
                list.add(week);
            }
        }
        // A missing or empty week list still passes an empty title list.
        mTabLayout.setTitles(list);
    }

    private void initWeekData() {
        mInSchool.clear();
        // Each day yields one row, whose times come from the in-school detail with the same
        // dayInWeek; if several details share a day the last one wins. A match without school
        // access writes empty strings, and a day with no match keeps the item's initial values.
        for (int i = 0; i < mDayDetail.size(); i++) {
            TchMyTimeSchoolBean.TchSchoolDayDetail dayDetail = mDayDetail.get(i);
            StuInSchoolItem item = new StuInSchoolItem();
            for (int j = 0; j < mInSchoolDetail.size(); j++) {
                TchMyTimeSchoolBean.TchInSchoolDetail inSchoolDetail = mInSchoolDetail.get(j);
                if (dayDetail.getDayInWeek() == inSchoolDetail.getDayInWeek()) {
                    if (inSchoolDetail.isAccessSchool()) {
                        item.setTime_in(inSchoolDetail.getBegin());
                        item.setTime_out(inSchoolDetail.getEnd());
                        item.setTime_length(inSchoolDetail.getLength());
                    } else {
                        item.setTime_in("");
                        item.setTime_out("");
                        item.setTime_length("");
                    }
                }
            }
            item.setDayInWeek(mDayDetail.get(i).getDayInWeek());
            item.setWeek(mDayDetail.get(i).getText());
            mInSchool.add(item);
        }
        // An empty day list shows the empty layout and does not refresh the adapter.
        if (mInSchool.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.refresh(mInSchool);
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
    public void loadFilure(Exception result) {
        setLoadErrorMsg();
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void setLoadErrorMsg() {
        // Failure hides the empty layout so that only the retry layout shows; tapping it reaches
        // onClick.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the screen goes away.
        mPresenter.onDestory();
    }
}
