/*
 * Shows the results of an ended homework task for one class: a summary header with submitted and
 * unsubmitted counts, a progress bar and a grade or score breakdown, above a paged, sortable
 * student list. On first visibility it starts two independent requests: getTopDataFromNet fills
 * the header from the first class in the statistics response, and refreshList loads page one of
 * the detail list. Pull-to-refresh, load-more and the three sortable column headers all go through
 * getDataFromNet, which reads the shared pageIndex, SortField and SortFlag fields, so those must
 * be set before it is called. Header errors show in bigemptyLayout and list errors in emptyLayout.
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

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.ClassScoreAdapter;
import com.zenreren.commteach.hometract.bean.NewFinishDetailBean;
import com.zenreren.commteach.hometract.bean.NewTaskEndBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.commteach.hometract.util.HtmlTagHandler;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.BarPercentView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewCompleteStateEndFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * One-based page number sent with each list request; refreshing and sorting reset it to 1 and
     * load-more increments it, and loadScoreListSuccess checks for 1 to decide between replacing
     * and appending rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String taskId;
    private int taskState;
    /**
     * Empty until a column header is clicked; onClick then sets it to "StudentID", "CommitTime" or
     * "Grade", which is sent unchanged as the sort column.
     */
    private String SortField = "";
    /**
     * Sort direction sent with the list request, either 1 (up arrow highlighted) or 2 (down arrow
     * highlighted); it starts at 2, so the first header click always switches to 1.
     */
    private int SortFlag = 2;
    /**
     * Assigned only after the statistics response passes the non-empty check, and read by
     * refreshClassHeadUI for the correct type.
     */
    private NewTaskEndBean mDetailBean;

    private TextView mTvSubmitNum;
    private TextView mTvNosubmitNum;
    private TextView mTvSubmit;
    private TextView mTvNoSubmit;
    private EmptyLayout emptyLayout;
    private LinearLayout mLlClassHead;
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
    /**
     * Row list owned by this fragment and handed to mClassAdapter, so it is modified in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<NewFinishDetailBean.ListBean> mScoreList;
    private ClassScoreAdapter mClassAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private BarPercentView mBpvProgress;
    private EmptyLayout bigemptyLayout;

    //数据来源
    private int taskOrg;

    /**
     * taskId and taskOrg are passed unchanged to both the statistics and the detail requests.
     */
    public NewCompleteStateEndFragment(String taskId,int taskOrg) {
        this.taskId = taskId;
        this.taskOrg = taskOrg;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_new_completer_state_end;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mTvSubmitNum = view.findViewById(R.id.tv_submit_num);
        mBpvProgress = view.findViewById(R.id.bpv_progress);
        mTvNosubmitNum = view.findViewById(R.id.tv_nosubmit_num);
        mTvSubmit = view.findViewById(R.id.tv_left_tab);
        mTvNoSubmit = view.findViewById(R.id.tv_right_tab);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        bigemptyLayout = view.findViewById(R.id.bigemptyLayout);
        // Tapping the large error layout retries only the header request; the list has its own
        // empty layout and refresh gestures.
        bigemptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopDataFromNet();
            }
        });
        mLlClassHead = view.findViewById(R.id.ll_class_head);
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
        mScoreList = new ArrayList<>();
        mClassAdapter = new ClassScoreAdapter(mScoreList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerData.setAdapter(mClassAdapter);
        // Both gestures pass false, so the observer is built with null instead of this fragment,
        // unlike refreshList which passes the fragment.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the request asks for the next
                // page; with 10 rows loaded, pageIndex becomes 2.
                pageIndex++;
                getDataFromNet(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getDataFromNet(false);
            }
        });
    }

    /**
     * Used for the first load and after each sort change; resetting to page 1 makes
     * loadScoreListSuccess clear the old rows instead of appending to them.
     */
    private void refreshList() {
        pageIndex = 1;
        getDataFromNet(true);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onFirstVisibleToUser() {
        super.onFirstVisibleToUser();
        // The header and list requests run independently, so either may finish first; neither
        // reads the other's result.
        getTopDataFromNet();
        refreshList();
    }

    private void getTopDataFromNet() {
        addDispose(HomeTractSchedule.getNetApi().getTaskStatistics(taskId, CurrentUser.UserID,taskOrg, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskEndBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskEndBean> data) {
                        loadTopSuccess(data.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        bigemptyLayout.setVisibility(View.VISIBLE);
                        bigemptyLayout.setErrorType(2, msg);
                    }
                }));
    }


    /**
     * Rejects a null response, a null class list or an empty class list, then stores the response
     * in the field before refreshClassHeadUI reads it. Only the first class is shown: with 18
     * committed out of 24, the counts read 18 and 6 and the bar is set to 18 / 24 * 100 = 75. A
     * total of 0 sets 0 directly, since the float division would otherwise give NaN.
     */
    private void loadTopSuccess(NewTaskEndBean mDetailBean) {
        if (mDetailBean == null || mDetailBean.getClassList() == null || mDetailBean.getClassList().size() <= 0) {
            bigemptyLayout.setVisibility(View.VISIBLE);
            bigemptyLayout.setErrorType(2, "获取数据失败");
            return;
        }
        this.mDetailBean = mDetailBean;
        bigemptyLayout.setVisibility(View.GONE);
        NewTaskEndBean.ClassListBean classListBean = mDetailBean.getClassList().get(0);
        mTvSubmitNum.setText(classListBean.getCommitedCount() + "");
        mTvNosubmitNum.setText((classListBean.getTotalCount() - classListBean.getCommitedCount()) + "");
        if (classListBean.getTotalCount() == 0) {
            mBpvProgress.setPercentage(0f);
        } else {
            mBpvProgress.setPercentage(((float) classListBean.getCommitedCount()) / classListBean.getTotalCount() * 100);
        }
        refreshClassHeadUI(classListBean);
    }


    /**
     * isShow chooses whether the observer receives this fragment or null; refreshList passes true,
     * the refresh and load-more gestures pass false.
     */
    private void getDataFromNet(boolean isShow) {
        addDispose(HomeTractSchedule.getNetApi().getFinishDetail(taskId,taskOrg, CurrentUser.UserID,
                CurrentUser.SchoolID, "", "", pageSize, pageIndex, SortField, SortFlag)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewFinishDetailBean>>(isShow ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<NewFinishDetailBean> data) {
                        loadScoreListSuccess(data.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        loadEmptyError(msg);
                    }
                }));
    }

    /**
     * Both the refresh and load-more animations are stopped first, whichever started the request.
     * An empty first page shows the "no student data" state and returns before clearing, so it
     * does not touch mScoreList.
     */
    private void loadScoreListSuccess(NewFinishDetailBean data) {
        emptyLayout.setVisibility(View.GONE);
        finishRefresh();
        List<NewFinishDetailBean.ListBean> newList = data.getList();
        if (pageIndex == 1) {
            if (newList == null || newList.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(3, "暂无学生数据");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            mScoreList.clear();
        }
        mScoreList.addAll(newList);
        mClassAdapter.notifyDataSetChanged();
        // Load-more stays enabled until the rows held reach the server's total. Example with total
        // 23 and page size 10: 10 and then 20 rows keep it enabled, and the third page brings 23
        // rows, which ends paging.
        if (mScoreList.size() >= data.getTotalCount()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }


    /**
     * List failures use error type 1, while an empty first page uses type 3 in
     * loadScoreListSuccess.
     */
    private void loadEmptyError(String msg) {
        finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, msg);
    }

    /**
     * Stops both animations because this method does not know whether a refresh or a load-more
     * started the request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新表头信息
     */
    private void refreshClassHeadUI(NewTaskEndBean.ClassListBean classBean) {
        // Correct type 2 builds the grade header and 3 builds the score header; any other value
        // leaves the existing header views unchanged.
        int correctType = mDetailBean.getCorrectType();
        if (correctType == 2) {
            View handlerView = View.inflate(getContext(), R.layout.cpht_item_grade_class_head, null);
            TextView tvAll = (TextView) handlerView.findViewById(R.id.tv_all);
            tvAll.setVisibility(View.GONE);
            TextView tvGradeA = handlerView.findViewById(R.id.tv_grade_a);
            TextView tvGradeB = handlerView.findViewById(R.id.tv_grade_b);
            TextView tvGradeC = handlerView.findViewById(R.id.tv_grade_c);
            TextView tvGradeD = handlerView.findViewById(R.id.tv_grade_d);
            // The result is read as comma-separated entries of the form key:value, and only the
            // text after the first colon is shown. Entries are taken by position: the first four
            // fill A to D, and an entry "k:5" displays 5 followed by 人; entries after the fourth
            // are ignored.
            String result = classBean.getResult();
            String[] split = result.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String[] split1 = s.split(":");
                if (i == 0) {
                    tvGradeA.setText(getShowHtml(split1[1], "人"));
                } else if (i == 1) {
                    tvGradeB.setText(getShowHtml(split1[1], "人"));
                } else if (i == 2) {
                    tvGradeC.setText(getShowHtml(split1[1], "人"));
                } else if (i == 3) {
                    tvGradeD.setText(getShowHtml(split1[1], "人"));
                }
            }
            // Old children are removed first so repeated header loads replace the header instead
            // of stacking copies.
            mLlClassHead.removeAllViews();
            mLlClassHead.addView(handlerView);

        } else if (correctType == 3) {
            View handlerView = View.inflate(getContext(), R.layout.cpht_item_score_class_head, null);
            TextView tvAll = handlerView.findViewById(R.id.tv_all);
            tvAll.setVisibility(View.GONE);
            TextView tvAvgScore = handlerView.findViewById(R.id.tv_grade_avg_score);
            TextView tvMaxScore = handlerView.findViewById(R.id.tv_grade_max_score);
            TextView tvMinScore = handlerView.findViewById(R.id.tv_grade_min_score);
            // Same key:value format as the grade case, but taken by position as maximum, minimum,
            // then average, each followed by 分.
            String result = classBean.getResult();
            String[] split = result.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String[] split1 = s.split(":");
                if (i == 0) {
                    tvMaxScore.setText(getShowHtml(split1[1], "分"));
                } else if (i == 1) {
                    tvMinScore.setText(getShowHtml(split1[1], "分"));
                } else if (i == 2) {
                    // If formatting throws, the catch shows the average text exactly as received.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    try {
                        String p = decimalFormat.format(split1[1]);
                        tvAvgScore.setText(getShowHtml(p, "分"));
                    } catch (Exception e) {
                        tvAvgScore.setText(getShowHtml(split1[1], "分"));
                    }
                }
            }
            mLlClassHead.removeAllViews();
            mLlClassHead.addView(handlerView);
        }
    }

    /**
     * 班级概况统计的数据处理
     */
    private Spanned getShowHtml(String str, String type) {
        // For ("5", "人") this builds a size-17 number followed by a size-12 unit. Renaming the tag
        // to customfont makes Html.fromHtml pass it to HtmlTagHandler as an unknown tag instead of
        // applying its own font handling.
        String content = "<font size=17>" + str + "</font>" + "<font size=12>" + type + "</font>";
        content = content.replace("font", "customfont");
        return Html.fromHtml(content, null, new HtmlTagHandler());
    }

    /**
     * Each header first resets all arrows, then highlights its own arrow and flips SortFlag.
     * SortFlag is one value shared by the three headers: after sorting StudentID up (flag 1),
     * clicking the CommitTime header sorts it down (flag 2). Every branch reloads from page 1.
     */
    @Override
    public void onClick(View v) {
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
            refreshList();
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
            refreshList();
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
            refreshList();
        }
    }

    /**
     * Restores all six arrows to the unhighlighted state so only the header just clicked shows a
     * direction.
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
