/*
 * Shows one student's activity-duration breakdown for a week. The student and class ids arrive as
 * intent extras and are handed to StuTimeActPresenter, and the presenter's reply comes back
 * through notifyData as a StuTimeActBean. notifyData fills the summary figures and period headers,
 * copies the bean's lists into the activity's own lists, and builds the week tabs from the first
 * reply only. initWeekData then folds the day and detail lists into one table row per day for
 * StuTimeActAdapter. Selecting a later tab sets WeekNo on the presenter and reloads, so each week
 * is a fresh request that replaces the shared lists, while loadFilure and the retry click switch
 * between the error layout and the normal view.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuTimeActAdapter;
import com.zenreren.ai.mainframe.bean.StuTimeActBean;
import com.zenreren.ai.mainframe.bean.StuTimeActItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.StuTimeActPresenter;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AITabLayout;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StuTimeActActivity extends MainBaseActivity implements AITabLayout.OnSelectedListener, IContract.IView, View.OnClickListener {

    private TextView mTvTitle;//标题
    private LinearLayout mLayoutEmpty, mLayoutError;

    private String mStuName, mStuID, mClassID, mGradeID;
    private boolean mIsCourseClass;
    /**
     * Stays false until the first onTabSelected call, which only sets it. While it is false,
     * notifyData builds the tabs; once it is true, each tab selection triggers a reload instead.
     */
    private boolean mFirstLoad = false;
    private LoadingDialog mLoading;
    private StuTimeActPresenter mPresenter;
    private TextView mTvTotalWeek, mTvTotalWeekLabel, mTvTotalAveClass, mTvTotalAveClassLabel, mTvTotalRangeClass, mTvTotalRangeClassLabel;
    private TextView mTvMorning, mTvAM, mTvPM, mTvAfterNoon;

    private RecyclerView mRecyclerView;
    private AITabLayout mTabLayout;
    /**
     * Rebuilt by initWeekData on every reply, with one StuTimeActItem per entry of the day list.
     */
    private List<StuTimeActItem> mTimeActItems;//表格体数据
    private StuTimeActAdapter mAdapter;

    /**
     * Kept sorted by descending index, so a tab's position is also its index into this list.
     */
    private List<StuTimeActBean.StuActWeekDetail> mStuActWeekDetails;//周次
    private List<StuTimeActBean.StuActDayDetail> mActDayDetail;//日
    private List<StuTimeActBean.StuActTimePeriodDetail> mActTimePeriodDetail;//时段
    private List<StuTimeActBean.StuActDetail> mActDetail;//活动数据
    private StuTimeActBean mTimeActBean;

    /**
     * The extra keys written here must match the ones initData reads back; isCourseClass falls
     * back to false there if the extra is absent.
     */
    public static void startAction(Context context, String stuName, String stuId, String classId, String gradeId, boolean isCourseClass) {
        Intent intent = new Intent(context, StuTimeActActivity.class);
        intent.putExtra("mStuName", stuName);
        intent.putExtra("mStuID", stuId);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mIsCourseClass", isCourseClass);//是否教学班，true 教学班， false 为行政班
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_act_stu;
    }

    @Override
    protected void initViews() {
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mStuActWeekDetails = new ArrayList<>();
        mActDayDetail = new ArrayList<>();
        mActTimePeriodDetail = new ArrayList<>();
        mActDetail = new ArrayList<>();
        mTimeActItems = new ArrayList<>();
        mPresenter = new StuTimeActPresenter(this);

        mTvTotalWeek = (TextView) findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = (TextView) findView(R.id.tv_num_label_act);

        mTvTotalAveClass = (TextView) findView(R.id.tv_num_ave_class);
        mTvTotalAveClassLabel = (TextView) findView(R.id.tv_num_label_ave_class);

        mTvTotalRangeClass = (TextView) findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = (TextView) findView(R.id.tv_range_label_act);

        mTvMorning = (TextView) findView(R.id.tv_title_morning);
        mTvAM = (TextView) findView(R.id.tv_title_am);
        mTvPM = (TextView) findView(R.id.tv_title_pm);
        mTvAfterNoon = (TextView) findView(R.id.tv_title_afternoon);

        mTvTitle = (TextView) findView(R.id.tv_title_center);

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mTabLayout = (AITabLayout) findView(R.id.tab_layout);
        mTabLayout.setOnSelectedListener(this);
        mAdapter = new StuTimeActAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        findView(R.id.ll_waitting).setVisibility(View.VISIBLE);
        mTvTotalWeekLabel.setText("平均体育时长");
        mTvTotalAveClassLabel.setText("班级平均体育时长");
        mTvTotalRangeClassLabel.setText("班级排名");

        Intent intent = getIntent();
        mStuName = intent.getStringExtra("mStuName");
        mStuID = intent.getStringExtra("mStuID");
        mClassID = intent.getStringExtra("mClassID");
        mGradeID = intent.getStringExtra("mGradeID");
        mIsCourseClass = intent.getBooleanExtra("mIsCourseClass", false);

        mTvTitle.setText(mStuName + "体育时长详情");

        // Parameters are set before loadData. WeekNo is not set here, so the first request goes
        // out without it, and onTabSelected adds it for later weeks.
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
            // Hides both status layouts before retrying; the retry reuses whatever parameters the
            // presenter already holds, including the last WeekNo.
            showDefultView();
            mPresenter.loadData();

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mFirstLoad) {
            // The table is cleared before the new week's reply arrives, so the previous week's
            // rows do not stay on screen.
            mAdapter.clear();
            showDefultView();
            // Tab positions line up with the descending sort in initTabLayout: with week indices
            // 3, 1, 2 the sorted list is 3, 2, 1, so selecting tab 1 sends WeekNo 2.
            StuTimeActBean.StuActWeekDetail weekDetail = mStuActWeekDetails.get(tab.getPosition());
            mPresenter.setParams("WeekNo", weekDetail.getIndex());
            mPresenter.loadData();
        }

        mFirstLoad = true;
    }


    @Override
    public void notifyData(Object data) {
        // A null reply shows the empty layout and leaves all views and lists as they were.
        mTimeActBean = (StuTimeActBean) data;
        if (mTimeActBean != null) {

            // The average goes through stripTrailingZeros, gets "min/d" appended, and is then
            // passed to reSizeStr with 10 and "min"; the class average uses the same format.
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "min", "", StringUtils.stripTrailingZeros(mTimeActBean.getAvgTimeLength()) + "min/d"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "min", "", StringUtils.stripTrailingZeros(mTimeActBean.getClassAvgTimeLength()) + "min/d"));
            // Concatenating with an empty string turns the rank into text.
            mTvTotalRangeClass.setText(mTimeActBean.getRank() + "");

            // Each list is cleared before it is refilled, so a reply with a null list leaves that
            // list empty rather than holding the previous week's data.
            mActDayDetail.clear();
            if (mTimeActBean.getDayDetail() != null) mActDayDetail.addAll(mTimeActBean.getDayDetail());

            mActTimePeriodDetail.clear();
            if (mTimeActBean.getTimePeriodDetail() != null) {
                mActTimePeriodDetail.addAll(mTimeActBean.getTimePeriodDetail());
                // Period headers are matched by position: 0 is morning, 1 AM, 2 PM and 3
                // afternoon. Entries past the fourth are ignored, and headers without an entry
                // keep their earlier text.
                for (int i = 0; i < mActTimePeriodDetail.size(); i++) {
                    StuTimeActBean.StuActTimePeriodDetail timePeriodDetail = mActTimePeriodDetail.get(i);

                // Positions 0 and 3 drop the newline and comment when the comment is empty;
                // positions 1 and 2 always append them.
                if (i == 0) {
                    if(!TextUtils.isEmpty(timePeriodDetail.getComment())){
                        mTvMorning.setText(timePeriodDetail.getText() + "\n" + timePeriodDetail.getComment());
                    }else{
                        mTvMorning.setText(timePeriodDetail.getText() );
                    }
                    } else if (i == 1) {
                        mTvAM.setText(timePeriodDetail.getText() + "\n" + timePeriodDetail.getComment());
                    } else if (i == 2) {
                        mTvPM.setText(timePeriodDetail.getText() + "\n" + timePeriodDetail.getComment());
                    } else if (i == 3) {
                        if(!TextUtils.isEmpty(timePeriodDetail.getComment())){
                            mTvAfterNoon.setText(timePeriodDetail.getText() + "\n" + timePeriodDetail.getComment());
                        }else{
                            mTvAfterNoon.setText(timePeriodDetail.getText());
                        }
                    }
                }
            }

            mActDetail.clear();
            if (mTimeActBean.getDetail() != null) mActDetail.addAll(mTimeActBean.getDetail());

            // Tabs are built only before the first tab selection has been handled, so week lists
            // in later replies do not replace them.
            if (!mFirstLoad) {
                initTabLayout();
            }

            initWeekData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the week list from mTimeActBean, so notifyData must assign the bean before calling
     * this.
     */
    private void initTabLayout() {
        mStuActWeekDetails.clear();

        List<String> titles = new ArrayList<>();
        if (mTimeActBean.getWeekDetail() != null) mStuActWeekDetails.addAll(mTimeActBean.getWeekDetail());
        if (!mStuActWeekDetails.isEmpty()) {
            Collections.sort(mStuActWeekDetails, new Comparator<StuTimeActBean.StuActWeekDetail>() {
                @Override
                public int compare(StuTimeActBean.StuActWeekDetail o1, StuTimeActBean.StuActWeekDetail o2) {
                    // Subtracting o1 from o2 puts higher indices first.
                    return o2.getIndex() - o1.getIndex();
                }
            });
            for (int i = 0; i < mStuActWeekDetails.size(); i++) {
                StuTimeActBean.StuActWeekDetail weekDetail = mStuActWeekDetails.get(i);
                // The first tab, which holds the highest index, is labelled as this week. The
                // others show 第N周 with their own index, and every tab puts its date range on a
                // second line.
                String title = i == 0 ? "本周\n(" + weekDetail.getDateRange() + ")" : "第" + weekDetail.getIndex() + "周\n(" + weekDetail.getDateRange() + ")";
                titles.add(title);
            }
        }
        mTabLayout.setTitles(titles);
    }

    /**
     * Builds one row per day by scanning the whole detail list for entries with the same
     * dayInWeek. A period index of 1 to 4 picks the morning, AM, PM or night cell; other indices
     * are dropped, and a later entry for the same day and period overwrites an earlier one. For
     * example, a day with dayInWeek 2 and a detail of (day 2, period 3, value 15) gets 15 in its
     * PM cell.
     */
    private void initWeekData() {
        mTimeActItems.clear();
        for (int i = 0; i < mActDayDetail.size(); i++) {
            StuTimeActBean.StuActDayDetail dayDetail = mActDayDetail.get(i);
            StuTimeActItem actItem = new StuTimeActItem();
            for (int j = 0; j < mActDetail.size(); j++) {
                StuTimeActBean.StuActDetail actDetail = mActDetail.get(j);
                if (dayDetail.getDayInWeek() == actDetail.getDayInWeek()) {
                    if (actDetail.getTimePeriodIndex() == 1) {
                        actItem.setTime_morning(actDetail.getValue());
                    } else if (actDetail.getTimePeriodIndex() == 2) {
                        actItem.setTime_am(actDetail.getValue());
                    } else if (actDetail.getTimePeriodIndex() == 3) {
                        actItem.setTime_pm(actDetail.getValue());
                    } else if (actDetail.getTimePeriodIndex() == 4) {
                        actItem.setTime_night(actDetail.getValue());
                    }

                }
            }
            actItem.setDayInWeek(mActDayDetail.get(i).getDayInWeek());
            actItem.setWeek(mActDayDetail.get(i).getText());
            mTimeActItems.add(actItem);
        }

        // An empty day list shows the empty layout and skips the adapter refresh; on a tab change
        // the adapter has already been cleared.
        if (mTimeActItems.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.refresh(mTimeActItems);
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


    /**
     * Hides both status layouts; called before every reload.
     */
    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows only the error layout, and tapping it triggers the retry in onClick.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }
}
