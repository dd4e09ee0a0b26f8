/*
 * Shows study statistics for a topic, class by class. initData fetches the class list;
 * refreshClass fills a horizontal class strip, selects the first class and then loads a paged
 * student list for it. getStudentByClass reads shared state set elsewhere: pageIndex,
 * mCurrentClass, mSortField and mSortFlag. Class taps, sort-column taps, pull-to-refresh and
 * initData each set pageIndex to 1 before loading, while load-more increments it. loadStudentList
 * replaces the rows when pageIndex is 1 and appends them otherwise, and failures are shown through
 * the EmptyLayout with different error types.
 */
package com.zenreren.commteach.recomtract.fragment.state;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.activity.StudentStudySearchActivity;
import com.zenreren.commteach.recomtract.adapter.StudentStudyAdapter;
import com.zenreren.commteach.recomtract.bean.ClassAllState;
import com.zenreren.commteach.recomtract.bean.ClassAllStateResultBean;
import com.zenreren.commteach.recomtract.bean.StudentStudyBean;
import com.zenreren.commteach.recomtract.bean.StudentStudyResultBean;
import com.zenreren.commteach.recomtract.util.RecomTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.GradeAdapter;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.ClassBean;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生学习情况
 */
public class StudentStateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Topic id sent with both network requests and passed on to the search screen.
     */
    private String topicId;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout emptyLayout;

    /**
     * One-based page number sent as-is to the server; loadStudentList treats page 1 as "replace
     * the list" rather than "append".
     */
    private int pageIndex = 1;
    /**
     * Rows per page. With a totalCount of 25, pages 1, 2 and 3 bring the list to 10, 20 and 25
     * rows, and only after the third does loadStudentList stop offering load-more.
     */
    private int pageSize =10;
    private RecyclerView mRecyclerData;

    private List<ClassBean> mGradeList;
    private GradeAdapter gradeAdapter;
    private RecyclerView mRecyclerGrade;

    private ImageView mIvSearch;
    private List<StudentStudyBean> mStudyList;
    private StudentStudyAdapter mAdapter;
    /**
     * Empty until a sort column is tapped, and sent as the sort field; onClick compares it
     * case-insensitively with the three column keys.
     */
    private String mSortField = "";
    /**
     * Starts at 2, but the first tap on any column sets it to 1, so a column always starts
     * ascending.
     */
    private int mSortFlag = 2;//1是升序，2是降序

    private ImageView mOneUp;
    private ImageView mOneDown;
    private ImageView mTwoUp;
    private ImageView mTwoDown;
    private ImageView mThreeUp;
    private ImageView mThreeDown;
    private LinearLayout mLlOne;
    private LinearLayout mLlTwo;
    private LinearLayout mLlThree;

    /**
     * Class whose students are listed. It stays null when the first class returned has an empty
     * ClassID, and "" is then sent as the class id.
     */
    private ClassBean mCurrentClass;

    /**
     * The topic id is kept in a field because both requests and the search screen need it.
     */
    public StudentStateFragment(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected int getContentId() {
        return R.layout.cprt_fragment_student_state;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);

        // The adapter holds mGradeList itself, so the code changes the list and then calls
        // notifyDataSetChanged instead of handing the adapter new data.
        mRecyclerGrade = rootView.findViewById(R.id.recycler_grade);
        mGradeList = new ArrayList<>();
        gradeAdapter = new GradeAdapter(mGradeList);
        mRecyclerGrade.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mRecyclerGrade.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: the tapped entry is flagged and every other entry is
                // cleared.
                for (int i = 0; i < mGradeList.size(); i++) {
                    if (i == position) {
                        mGradeList.get(i).setSelect(true);
                    } else {
                        mGradeList.get(i).setSelect(false);
                    }
                }
                mCurrentClass = mGradeList.get(position);
                gradeAdapter.notifyDataSetChanged();
                // Page 1 makes the response replace the current rows. Passing true shows the
                // observer's progress for this user-triggered reload.
                pageIndex = 1;
                getStudentByClass(true);
            }
        });

        mIvSearch = rootView.findViewById(R.id.iv_search);
        mRecyclerData = rootView.findViewById(R.id.recycler_data);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        mIvSearch.setOnClickListener(this);

        mOneUp = rootView.findViewById(R.id.one_up);
        mOneDown = rootView.findViewById(R.id.one_down);
        mTwoUp = rootView.findViewById(R.id.two_up);
        mTwoDown = rootView.findViewById(R.id.two_down);
        mThreeUp = rootView.findViewById(R.id.three_up);
        mThreeDown = rootView.findViewById(R.id.three_down);
        mLlOne = rootView.findViewById(R.id.ll_one);
        mLlTwo = rootView.findViewById(R.id.ll_two);
        mLlThree = rootView.findViewById(R.id.ll_three);

        mLlOne.setOnClickListener(this);
        mLlTwo.setOnClickListener(this);
        mLlThree.setOnClickListener(this);

        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mStudyList = new ArrayList<>();
        mAdapter = new StudentStudyAdapter(mStudyList);
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerData.setAdapter(mAdapter);

        // Both callbacks pass false, so the observer is built with null instead of this fragment.
        // Load-more advances the page before requesting, and refresh goes back to page 1.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getStudentByClass(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getStudentByClass(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the class list is requested here; the first student request is chained from
        // refreshClass once classes arrive.
        pageIndex = 1;
        getClassByNet();
    }

    private void getClassByNet() {
        // Requests the classes for this topic, user and school; the success path hands the class
        // list to refreshClass.
        addDispose(RecomTractSchedule.getNetApi().getLearnSituation(topicId, CurrentUser.UserID,
                CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<ClassAllStateResultBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<ClassAllStateResultBean> baseBean) {
                        ClassAllStateResultBean data = baseBean.getData();
                        refreshClass(data.getClassList());
                    }

                    @Override
                    public void onError(String message) {
                        // Both pull gestures are disabled, so the error layout with type 7 and the
                        // server message stays until the fragment reloads.
                        mRefreshLayout.setEnableRefresh(false);
                        mRefreshLayout.setEnableLoadMore(false);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(7, message);
                    }
                }));
    }

    /**
     * A non-empty list hides the empty layout and always triggers a student load; an empty or null
     * list disables both gestures and shows type 6.
     */
    private void refreshClass(List<ClassAllState> list) {
        if (list != null && list.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            ClassAllState bean = list.get(0);
            // If the first entry has no ClassID, the strip is made INVISIBLE (still taking its
            // space), no classes are added, mCurrentClass stays null and students are still
            // requested with "" as the class id.
            if (TextUtils.isEmpty(bean.getClassID())){
                mRecyclerGrade.setVisibility(View.INVISIBLE);
            }else {
                mRecyclerGrade.setVisibility(View.VISIBLE);
                // Pre-selects the first class so the strip matches mCurrentClass before any tap.
                bean.setSelect(true);
                mGradeList.addAll(list);
                gradeAdapter.notifyDataSetChanged();
                mCurrentClass = list.get(0);
            }
            getStudentByClass(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(6, "暂无班级信息");
        }
    }

    private void getStudentByClass(boolean isProgress) {
        // Arguments in order: topic, user, school, class id or "", page size, page number, sort
        // field, sort flag, and a final empty string.
        addDispose(RecomTractSchedule.getNetApi().getClassLearningDetails(topicId, CurrentUser.UserID,
                CurrentUser.SchoolID,mCurrentClass != null ? mCurrentClass.getClassID(): "",pageSize,pageIndex,mSortField,mSortFlag,"")
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<StudentStudyResultBean>>(isProgress ? this : null) {
                    @Override
                    public void onSuccess(BaseNewResult<StudentStudyResultBean> baseBean) {
                        // A response without data is handled like an error: spinners stop,
                        // load-more is disabled and type 1 is shown.
                        if (baseBean.getData() == null) {
                            finishRefresh();
                            mRefreshLayout.setEnableLoadMore(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(1, "获取数据失败");
                        } else {
                            loadStudentList(baseBean.getData().getList(), baseBean.getData().getTotalCount());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        loadEmptyError(message);
                    }
                }));
    }

    /**
     * Refresh stays enabled here, unlike the class-list error, so the user can pull to retry the
     * student list.
     */
    private void loadEmptyError(String message) {
        finishRefresh();
        mRefreshLayout.setEnableLoadMore(false);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(1, message);
    }

    /**
     * Ends both the header and the footer animation, whichever one started this request. The null
     * check allows calls before init has found the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadStudentList(List<StudentStudyBean> resultList, int totalCount) {
        finishRefresh();
        // On page 1 an empty result shows "no data" and returns before the list is touched;
        // refresh stays on so the user can pull again.
        if (pageIndex == 1) {
            if (resultList == null || resultList.size() <= 0) {
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(3, "暂无数据");
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            // Old rows are cleared only once page 1 has arrived, so they stay visible while a
            // reload is in flight.
            mStudyList.clear();
        }
        mStudyList.addAll(resultList);
        mAdapter.notifyDataSetChanged();
        // Compares the accumulated rows with the server total. For example, 20 of 25 keeps
        // load-more enabled, while 25 of 25 marks the footer as having no more data.
        if (mStudyList.size() >= totalCount) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Handles the search icon and three sort headers. Tapping the active column flips the flag;
     * tapping another column switches to it ascending. From the start, tapping ll_one gives
     * StartLearnTime with flag 1, tapping it again gives flag 2, and tapping ll_two then gives
     * TotalLearnTimespan with flag 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            // Opens search for this topic, limited to the current class id, or "" when no class is
            // selected.
            StudentStudySearchActivity.newInstance(getContext(), topicId,mCurrentClass != null ? mCurrentClass.getClassID() : "");
        } else if (v.getId() == R.id.ll_one) {
            // Clears every arrow first so that only the tapped column ends up highlighted.
            resetArrow();
            // Flag 1 here means the column is already ascending, so it flips to descending and the
            // down arrow turns blue.
            if (mSortField.equalsIgnoreCase("StartLearnTime")) {
                if (mSortFlag == 1) {
                    mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    mOneDown.setBackgroundResource(R.drawable.cprt_arrow_down_blue);
                    mSortFlag = 2;
                } else {
                    mOneUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                    mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    mSortFlag = 1;
                }
            } else {
                mOneUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                mSortFlag = 1;
                mSortField = "StartLearnTime";
            }
            // Every sort change reloads from page 1 with progress shown, because the old pages
            // were sorted differently.
            pageIndex = 1;
            getStudentByClass(true);
        } else if (v.getId() == R.id.ll_two) {
            resetArrow();
            if (mSortField.equalsIgnoreCase("TotalLearnTimespan")) {
                if (mSortFlag == 1) {
                    mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    mTwoDown.setBackgroundResource(R.drawable.cprt_arrow_down_blue);
                    mSortFlag = 2;
                } else {
                    mTwoUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                    mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    mSortFlag = 1;
                }
            } else {
                mTwoUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                mSortFlag = 1;
                mSortField = "TotalLearnTimespan";
            }
            pageIndex = 1;
            getStudentByClass(true);
        } else if (v.getId() == R.id.ll_three) {
            resetArrow();
            if (mSortField.equalsIgnoreCase("AverageLearnTimespan")) {
                if (mSortFlag == 1) {
                    mThreeUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
                    mThreeDown.setBackgroundResource(R.drawable.cprt_arrow_down_blue);
                    mSortFlag = 2;
                } else {
                    mThreeUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                    mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                    mSortFlag = 1;
                }
            } else {
                mThreeUp.setBackgroundResource(R.drawable.cprt_arrow_up_blue);
                mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
                mSortFlag = 1;
                mSortField = "AverageLearnTimespan";
            }
            pageIndex = 1;
            getStudentByClass(true);
        }
    }

    /**
     * Puts all six arrows back to their neutral drawables; onClick then highlights one arrow of
     * the tapped column.
     */
    public void resetArrow() {
        mOneUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mOneDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
        mTwoUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mTwoDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
        mThreeUp.setBackgroundResource(R.drawable.cpbase_samll_arrow_up);
        mThreeDown.setBackgroundResource(R.drawable.cpbase_small_arrow_down);
    }

}
