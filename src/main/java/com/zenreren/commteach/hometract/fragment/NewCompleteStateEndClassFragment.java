/*
 * Shows a finished task's results class by class: a summary header for the current class and a
 * paged, sortable list of its students' scores. When the fragment first becomes visible it fetches
 * the task statistics. A valid result fills the class progress list, makes the first class
 * current, builds the header and tabs, then requests page one of that class's students. Tab
 * changes, sort-header clicks, pull-to-refresh and load-more all go through getClassListByNet,
 * which reads the shared paging and sort fields and mCurrrentClassBean. init must run before any
 * response arrives, because it creates the lists and adapters that the callbacks fill.
 */
package com.zenreren.commteach.hometract.fragment;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.ClassProgressAdapter;
import com.zenreren.commteach.hometract.adapter.ClassScoreAdapter;
import com.zenreren.commteach.hometract.bean.NewFinishDetailBean;
import com.zenreren.commteach.hometract.bean.NewTaskEndBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.commteach.hometract.util.HtmlTagHandler;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务成绩结束
 */
public class NewCompleteStateEndClassFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Sent with both requests; taskOrg also chooses between the two grade-header layouts (1 or 2).
     */
    private String taskId;
    private int taskOrg;
    /**
     * bigemptyLayout covers a failed statistics load, and tapping it retries; emptyLayout covers
     * only the student list.
     */
    private EmptyLayout bigemptyLayout, emptyLayout;
    /**
     * Kept so a tab switch can rebuild the header with the same correct type without fetching
     * again.
     */
    private NewTaskEndBean mDetailBean;
    private LinearLayout mLlClassHead;
    private XTabLayout mXTablayout;
    private RecyclerView mRecyclerClassProgress;
    /**
     * This instance backs mProgreeeAdapter and is refilled in place, so the adapter sees each
     * update.
     */
    private List<NewTaskEndBean.ClassListBean> mClassList;
    /**
     * Its class ID goes into every student-list request and its result string feeds the header;
     * set to the first class on load, then by tab selection.
     */
    private NewTaskEndBean.ClassListBean mCurrrentClassBean;//当前班级

    private LinearLayout mLlOne;
    private ImageView mOneUp;
    private ImageView mOneDown;
    private LinearLayout mLlTwo;
    private ImageView mTwoUp;
    private ImageView mTwoDown;
    private LinearLayout mLlThree;
    private ImageView mThreeUp;
    private ImageView mThreeDown;
    private RecyclerView mRecyclerData;
    private SmartRefreshLayout mRefreshLayout;
    private ClassScoreAdapter mClassAdapter;
    /**
     * Backs mClassAdapter; it is cleared only when page one comes back with at least one row.
     */
    private List<NewFinishDetailBean.ListBean> mScoreList;
    private ClassProgressAdapter mProgreeeAdapter;

    /**
     * One-based page number: refresh, tab change and sort clicks reset it to 1, and load-more
     * increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Empty until a sort header is clicked, then "StudentID", "CommitTime" or "Grade".
     */
    private String SortField = "";
    private int SortFlag = 2;//1正 2倒

    public NewCompleteStateEndClassFragment(String taskId, int taskOrg) {
        this.taskId = taskId;
        this.taskOrg = taskOrg;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_new_completer_state_end_class;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        mRecyclerClassProgress = rootView.findViewById(R.id.recycler_class_progress);
        mXTablayout = rootView.findViewById(R.id.xTablayout);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        mLlClassHead = rootView.findViewById(R.id.ll_class_head);
        bigemptyLayout = rootView.findViewById(R.id.bigemptyLayout);
        // Retries the whole load, starting from the statistics request.
        bigemptyLayout.setOnLayoutClickListener(view -> {
            getTopView();
        });

        // Must come after the lookups above, since initBottomView also configures
        // mRecyclerClassProgress.
        initBottomView(rootView);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * 初次加载
     */
    @Override
    public void onFirstVisibleToUser() {
        super.onFirstVisibleToUser();
        // The first load happens here rather than in initData, so data is fetched only once the
        // page is shown.
        getTopView();
    }


    private void getTopView() {
        // The fragment is passed to the observer here, as getClassListByNet does when showProgress
        // is true.
        addDispose(HomeTractSchedule.getNetApi().getTaskStatistics(taskId, CurrentUser.UserID, taskOrg, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskEndBean>>(NewCompleteStateEndClassFragment.this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskEndBean> newTaskEndBeanBaseNewResult) {
                        // getData may be null; loadTopSuccess handles that case.
                        loadTopSuccess(newTaskEndBeanBaseNewResult.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Error type 2 is used for every failure of the statistics load, whether
                        // from the network or from bad data.
                        bigemptyLayout.setVisibility(View.VISIBLE);
                        bigemptyLayout.setErrorType(2, errorMsg);
                    }
                }));
    }

    /**
     * Only a bean with a non-empty class list goes on; a null bean, a null list or an empty list
     * each show bigemptyLayout and stop.
     */
    private void loadTopSuccess(NewTaskEndBean bean) {
        if (bean == null) {
            bigemptyLayout.setVisibility(View.VISIBLE);
            bigemptyLayout.setErrorType(2, "获取数据失败");
            return;
        }

        if (bean.getClassList() == null) {
            bigemptyLayout.setVisibility(View.VISIBLE);
            bigemptyLayout.setErrorType(2, "获取数据失败");
            return;
        }

        if (bean.getClassList().size() <= 0) {
            bigemptyLayout.setVisibility(View.VISIBLE);
            bigemptyLayout.setErrorType(2, "获取数据失败");
            return;
        }

        mDetailBean = bean;
        bigemptyLayout.setVisibility(View.GONE);

        // Must run before handleTab and getClassListByNet, because it sets mCurrrentClassBean,
        // which both read.
        refreshHeadUI(bean.getClassList(), bean.getCorrectType());

        handleTab();

        getClassListByNet(true);
    }

    /**
     * 请求班级学生列表==详情
     */
    private void getClassListByNet(boolean showProgress) {
        // Sends the current class ID with the paging and sort fields; pageSize stays 10, so page 3
        // asks for rows 21 to 30.
        addDispose(HomeTractSchedule.getNetApi().getFinishDetail(taskId, taskOrg, CurrentUser.UserID, CurrentUser.SchoolID,
                "", mCurrrentClassBean.getClassID(), pageSize, pageIndex, SortField, SortFlag)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewFinishDetailBean>>(showProgress ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewFinishDetailBean> newFinishDetailBeanBaseNewResult) {
                        loadScoreListSuccess(newFinishDetailBeanBaseNewResult.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        loadEmptyError(errorMsg);
                    }
                }));
    }

    /**
     * Page one replaces the list and later pages append to it; load-more stays enabled until the
     * list holds the total count.
     */
    private void loadScoreListSuccess(NewFinishDetailBean data) {
        if (data == null) {
            // Stops both indicators, whichever gesture started the request.
            finishRefresh();
            mRefreshLayout.setEnableLoadMore(false);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6, "获取数据失败");
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        finishRefresh();
        List<NewFinishDetailBean.ListBean> datas = data.getList();
        //刷新
        if (pageIndex == 1) {
            // An empty first page shows emptyLayout and returns before the list is cleared or the
            // adapter notified.
            if (datas == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(6, "暂无学生数据");
                return;
            }
            if (datas.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(6, "暂无学生数据");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mScoreList.clear();
        }
        //加载...
        mScoreList.addAll(datas);
        mClassAdapter.notifyDataSetChanged();

        // With totalCount 23: page one brings the list to 10 and page two to 20, so load-more
        // stays on; page three reaches 23, so no more data is flagged.
        if (mScoreList.size() >= data.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }

    }

    private void handleTab() {
        // With one class no tabs or listener are added, so the first class stays current.
        if (mClassList.size() == 1) {
            mXTablayout.setVisibility(View.GONE);
        } else {
            mXTablayout.setVisibility(View.VISIBLE);
            for (NewTaskEndBean.ClassListBean beanBean : mClassList) {
                XTabLayout.Tab tab = mXTablayout.newTab();
                tab.setText(beanBean.getClassName());
                mXTablayout.addTab(tab);
            }

            // Tabs were added in mClassList order, so a tab's position is also the class's index.
            mXTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    int position = tab.getPosition();
                    mCurrrentClassBean = mClassList.get(position);
                    // Rebuilds the header from the new class's result, using the correct type
                    // saved from the statistics bean.
                    refreshClassHeadUI(mDetailBean.getCorrectType());
                    refreshClassList();
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        }
    }

    private void refreshClassList() {
        // Resetting to page one makes the response replace the list instead of appending to it.
        pageIndex = 1;
        getClassListByNet(true);
    }

    private void initBottomView(View view) {
        mLlOne = view.findViewById(R.id.ll_one);
        mOneUp = view.findViewById(R.id.one_up);
        mOneDown = view.findViewById(R.id.one_down);
        mLlTwo = view.findViewById(R.id.ll_two);
        mTwoUp = view.findViewById(R.id.two_up);
        mTwoDown = view.findViewById(R.id.two_down);
        mLlThree = view.findViewById(R.id.ll_three);
        mThreeUp = view.findViewById(R.id.three_up);
        mThreeDown = view.findViewById(R.id.three_down);
        mRecyclerData = view.findViewById(R.id.recycler_data);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        mLlOne.setOnClickListener(this);
        mLlTwo.setOnClickListener(this);
        mLlThree.setOnClickListener(this);

        // mClassList is also created here, which is why init must finish before loadTopSuccess
        // runs.
        mScoreList = new ArrayList<>();
        mClassAdapter = new ClassScoreAdapter(mScoreList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
        // The spacing decoration goes on the class progress list, not on the student list.
        mRecyclerClassProgress.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerData.setAdapter(mClassAdapter);
        mClassList = new ArrayList<>();
        mProgreeeAdapter = new ClassProgressAdapter(mClassList);
        mRecyclerClassProgress.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerClassProgress.setAdapter(mProgreeeAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; loadScoreListSuccess appends it.
                pageIndex++;
                getClassListByNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getClassListByNet(false);
            }
        });
    }

    /**
     * Error type 1 is used for network failures of the student list; 6 is used for a null or empty
     * response.
     */
    private void loadEmptyError(String msg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, msg);
    }

    private void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void refreshHeadUI(List<NewTaskEndBean.ClassListBean> classList, int correctType) {
        // Copied into the existing list rather than replaced, so mProgreeeAdapter keeps the same
        // data reference.
        mClassList.clear();
        mClassList.addAll(classList);
        mProgreeeAdapter.notifyDataSetChanged();
        mCurrrentClassBean = classList.get(0);
        refreshClassHeadUI(correctType);
    }


    /**
     * Reads the current class's result as comma-separated "key:value" entries and shows only each
     * value, by position. For example "x:5,y:3" gives 5 and 3 to the first two slots. Any correct
     * type other than 2 or 3 leaves the existing header untouched, and so does grading with a
     * taskOrg other than 1 or 2.
     */
    private void refreshClassHeadUI(int correctType) {
        if (correctType == 2) {//等级制
            if (taskOrg == 1) {//web等级
                View headView = View.inflate(getContext(), R.layout.cpht_item_grade_class_head, null);
                TextView tv_all = headView.findViewById(R.id.tv_all);
                tv_all.setVisibility(View.GONE);
                TextView gradeA = headView.findViewById(R.id.tv_grade_a);
                TextView gradeB = headView.findViewById(R.id.tv_grade_b);
                TextView gradeC = headView.findViewById(R.id.tv_grade_c);
                TextView gradeD = headView.findViewById(R.id.tv_grade_d);

                // Entries fill grades A to D in order; a fifth or later entry is ignored in this
                // layout.
                String[] result = mCurrrentClassBean.getResult().split(",");
                for (int i = 0; i < result.length; i++) {
                    String[] split = result[i].split(":");
                    if (i == 0) {
                        gradeA.setText(getShowHtml(split[1], "人"));
                    } else if (i == 1) {
                        gradeB.setText(getShowHtml(split[1], "人"));
                    } else if (i == 2) {
                        gradeC.setText(getShowHtml(split[1], "人"));
                    } else if (i == 3) {
                        gradeD.setText(getShowHtml(split[1], "人"));
                    }
                }

                mLlClassHead.removeAllViews();
                mLlClassHead.addView(headView);

            } else if (taskOrg == 2) {//小程序等级
                // This layout has a fifth slot, so up to five entries are shown.
                View headView = View.inflate(getContext(), R.layout.cpht_item_grade_class_head_applets, null);
                TextView tv_all = headView.findViewById(R.id.tv_all);
                tv_all.setVisibility(View.GONE);
                TextView gradeA = headView.findViewById(R.id.tv_grade_a);
                TextView gradeB = headView.findViewById(R.id.tv_grade_b);
                TextView gradeC = headView.findViewById(R.id.tv_grade_c);
                TextView gradeD = headView.findViewById(R.id.tv_grade_d);
                TextView gradeE = headView.findViewById(R.id.tv_grade_e);

                String[] result = mCurrrentClassBean.getResult().split(",");
                for (int i = 0; i < result.length; i++) {
                    String[] split = result[i].split(":");
                    if (i == 0) {
                        gradeA.setText(getShowHtml(split[1], "人"));
                    } else if (i == 1) {
                        gradeB.setText(getShowHtml(split[1], "人"));
                    } else if (i == 2) {
                        gradeC.setText(getShowHtml(split[1], "人"));
                    } else if (i == 3) {
                        gradeD.setText(getShowHtml(split[1], "人"));
                    } else if (i == 4) {
                        gradeE.setText(getShowHtml(split[1], "人"));
                    }
                }

                mLlClassHead.removeAllViews();
                mLlClassHead.addView(headView);
            }
        } else if (correctType == 3) {//打分制
            View headView = View.inflate(getContext(), R.layout.cpht_item_score_class_head, null);
            TextView tv_all = headView.findViewById(R.id.tv_all);
            tv_all.setVisibility(View.GONE);
            TextView avg_score = headView.findViewById(R.id.tv_grade_avg_score);
            TextView max_score = headView.findViewById(R.id.tv_grade_max_score);
            TextView min_score = headView.findViewById(R.id.tv_grade_min_score);

            // The scoring header expects entries in the order maximum, minimum, average.
            String[] result = mCurrrentClassBean.getResult().split(",");
            for (int i = 0; i < result.length; i++) {
                String[] split = result[i].split(":");
                if (i == 0) {
                    max_score.setText(getShowHtml(split[1], "分"));
                } else if (i == 1) {
                    min_score.setText(getShowHtml(split[1], "分"));
                } else if (i == 2) {
                    // An average that fails to parse falls back to 0; "0.0" rounds to one decimal,
                    // so "85.66" shows as 85.7.
                    double avg = 0;
                    try {
                        avg = Double.parseDouble(split[1]);
                    } catch (Exception e) {
                    }
                    DecimalFormat df = new DecimalFormat("0.0");
                    try {
                        avg_score.setText(getShowHtml("" + df.format(avg), "分"));
                    } catch (Exception e) {
                        avg_score.setText(getShowHtml("" + avg, "分"));
                    }
                }
            }
            mLlClassHead.removeAllViews();
            mLlClassHead.addView(headView);
        }
    }

    /**
     * 控制显示的字体大小
     */
    private Spanned getShowHtml(String num, String units) {
        // The number is drawn in size 17 and the unit in size 12; for "5" and "人" the markup
        // becomes two font tags, one for each part.
        int big = 17;
        int small = 12;
        String html = "<font size=" + big + ">" + num + "</font><font size=" + small + ">" + units + "</font>";
        // Html.fromHtml handles font itself and passes only unknown tags to a TagHandler, so
        // renaming the tag routes both spans to HtmlTagHandler.
        html = html.replace("font", "customfont");
        Spanned numHtml = Html.fromHtml(html, null, new HtmlTagHandler());
        return numHtml;
    }

    @Override
    public void onClick(View v) {
        // Each header greys all arrows and flips the one shared SortFlag: going from 2 to 1 lights
        // the up arrow, and from 1 to 2 lights the down arrow. It then sets the field and reloads
        // from page one.
        if (v.getId() == R.id.ll_one) {
            resetArrow();
            if (SortFlag == 2) {
                mOneUp.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_up);
                mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                SortFlag = 1;
            } else if (SortFlag == 1) {
                mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_down);
                SortFlag = 2;
            }
            SortField = "StudentID";
            refreshClassList();
        } else if (v.getId() == R.id.ll_two) {
            resetArrow();
            if (SortFlag == 2) {
                mTwoUp.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_up);
                mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                SortFlag = 1;
            } else if (SortFlag == 1) {
                mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_down);
                SortFlag = 2;
            }
            SortField = "CommitTime";
            refreshClassList();
        } else if (v.getId() == R.id.ll_three) {
            resetArrow();
            if (SortFlag == 2) {
                mThreeUp.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_up);
                mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                SortFlag = 1;
            } else if (SortFlag == 1) {
                mThreeUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_blue_down);
                SortFlag = 2;
            }
            SortField = "Grade";
            refreshClassList();
        }
    }

    /**
     * Greys all six arrows so only the clicked header ends up highlighted.
     */
    private void resetArrow() {
        mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
        mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
        mThreeUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
    }
}
