/*
 * Shows a teacher how often each student in a class has taken leave, as a sortable list.
 * startAction packs the activity type, class id, grade id and course-class flag into the intent,
 * initViews reads them back and builds the views, and initData hands them to
 * TchMainActsDetailPresenter and starts the load. The presenter reports back through showProgress,
 * hideProgress, notifyData or loadFilure. notifyData flattens every student's activity records
 * into mDetailList, sorts it by student id ascending and passes it to TchLeaveAdapter. Tapping a
 * header re-sorts that same list in place, and tapping a row opens the leave screen for that row's
 * student.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TchLeaveAdapter;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMainActsDetailPresenter;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TchLeaveActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener
        , AdapterView.OnItemClickListener {
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    private TchMainActsDetailPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private TchLeaveAdapter mAdapter;
    /**
     * Flat list behind the adapter, with one entry per activity record and each entry tagged with
     * its student's name and id. It is rebuilt on every notifyData and sorted in place by
     * sortWarningDetail.
     */
    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;
    private TextView mTvTitle;
    private TextView mTvStuCode;
    private TextView mTvCount;
    private TextView mTvRange;
    private int mActiveType;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;

    /**
     * The extra keys must match the ones initViews reads. A missing activeType reads back as 0 and
     * a missing course-class flag reads back as false.
     */
    public static void startAction(Context context, int activeType, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchLeaveActivity.class);
        intent.putExtra("mActiveType", activeType);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_tch;
    }

    @Override
    protected void initViews() {
        mPresenter = new TchMainActsDetailPresenter(this);
        mActiveType = getIntent().getIntExtra("mActiveType", 0);
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        // 加载异常的view
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        // Only the error view gets a listener here. Tapping it resets the sort headers and reloads
        // (see onClick).
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mDetailList = new ArrayList<StuMainActBean.Detail>();
        mDetailListOrigin = new ArrayList<StuMainActBean.Detail>();

        // 标题栏的三个标题
        mTvStuCode = (TextView) findView(R.id.tv_code_stu_class);
        mTvRange = (TextView) findView(R.id.tv_range);
        mTvCount = (TextView) findView(R.id.tv_rate_attendence);
        mTvCount.setText("请假次数");

        // 默认按学号升序
        defaultSort();
        mAdapter = new TchLeaveAdapter();
        // 设置点击监听
        mAdapter.setOnItemClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生请假详情");

        // recyclerView
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void initData() {
        // All four parameters are set before loadData so the first load sees them. The retry in
        // onClick calls loadData again without setting them anew.
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("ActiveType", mActiveType);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // The header state is reset before reloading because notifyData always re-sorts by
            // student id ascending.
            showDefultView();
            mPresenter.loadData();
        } else if (id == R.id.tv_code_stu_class) {
            sortData(1);
        } else if (id == R.id.tv_rate_attendence) {
            sortData(2);
        } else if (id == R.id.tv_range) {
            sortData(3);
        }
    }

    /**
     * 数据排序
     *
     * @param titleType 1:学号 2：次数 3：排名
     */
    private void sortData(int titleType) {
        // Each tap first resets the other two headers to unsorted, then toggles the tapped one.
        // From "0" or "-1" it sorts ascending and sets "1", and from "1" it sorts descending and
        // sets "-1". For example, tapping the count header twice after a load gives ascending
        // counts and then descending counts, while the id header drops to unsorted on the first
        // tap.
        switch (titleType) {
            case 1:
                mTvCount.setTag("0");
                mTvRange.setTag("0");
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, titleType);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, titleType);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);

                } else if ("-1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, titleType);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 2:
                mTvStuCode.setTag("0");
                mTvRange.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, titleType);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvCount.getTag())) {
                    sortWarningDetail(0, titleType);
                    mTvCount.setTag("-1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, titleType);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 3:
                mTvStuCode.setTag("0");
                mTvCount.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvRange.getTag())) {
                    Log.e("===tag1=", mTvRange.getTag().toString());
                    sortWarningDetail(1, titleType);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRange.getTag())) {
                    sortWarningDetail(0, titleType);
                    mTvRange.setTag("-1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRange.getTag())) {
                    sortWarningDetail(1, titleType);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param sortType  1:升序 其他：降序
     * @param titleType 1:学号排序 2：次数排序 3：排名排序
     */
    private void sortWarningDetail(final int sortType, final int titleType) {
        // Each branch sorts mDetailList in place. Collections.sort is stable, so rows with equal
        // keys keep the order left by the previous sort; for example, equal counts stay in student
        // id order right after a load.
        if (titleType == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail t1, StuMainActBean.Detail t2) {
                    if (sortType == 1) {
                        // Uses the natural ordering of the student id. The descending order just
                        // swaps the operands.
                        return t1.getStudentId().compareTo(t2.getStudentId());
                    } else {
                        return t2.getStudentId().compareTo(t1.getStudentId());
                    }
                }

            });
        } else if (titleType == 2) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail t1, StuMainActBean.Detail t2) {
                    float v;
                    if (sortType == 1) {
                        // The float difference is mapped to -1, 0 or 1 rather than cast to int.
                        // Values 2.5 and 2.0 therefore compare as 1 instead of truncating to 0.
                        v = t1.getValue() - t2.getValue();
                    } else {
                        v = t2.getValue() - t1.getValue();
                    }
                    if (v > 0) {
                        return 1;
                    } else if (v < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            });
        } else if (titleType == 3) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail t1, StuMainActBean.Detail t2) {
                    if (sortType == 1) {
                        // Ranks are compared by int subtraction. Rank 3 against rank 5 gives -2,
                        // which places rank 3 first when ascending.
                        return t1.getRank() - t2.getRank();
                    } else {
                        return t2.getRank() - t1.getRank();
                    }
                }

            });
        }
        // Runs on every call, even when no branch matched, so the adapter always receives the
        // current list.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object obj) {
        // Cleared first so that a retry does not append to the previous rows. If the result is
        // null or empty, the list stays empty.
        mDetailList.clear();
        // The presenter's payload is treated as a list of StuMainActBean, with one entry per
        // student.
        List<StuMainActBean> tempList = (List<StuMainActBean>) obj;
        if (tempList == null || tempList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // Null students and students with no activity records add nothing. A non-empty
            // response can therefore still end in the empty view below.
            for (StuMainActBean stu : tempList) {
                if (stu == null) {
                    continue;
                }
                List<StuMainActBean.Detail> detail = stu.getActiveList();
                if (detail == null || detail.isEmpty()) {
                    continue;
                }
                for (StuMainActBean.Detail d : detail) {
                    // Each record is copied into a new Detail that also carries the owning
                    // student's name and id, which the id sort and onItemClick read. For example,
                    // 30 students with 2 records each give 60 rows.
                    StuMainActBean.Detail dt = new StuMainActBean.Detail();
                    dt.setStudentName(stu.getStudentName());
                    dt.setStudentId(stu.getStudentId());
                    dt.setType(d.getType());
                    dt.setValue(d.getValue());
                    dt.setAvgClass(d.getAvgClass());
                    dt.setRank(d.getRank());
                    dt.setTimeLengthTotal(d.getTimeLengthTotal());
                    mDetailList.add(dt);
                }
            }
            if (mDetailList.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                // Sorts ascending by student id, matching the header state set by defaultSort.
                // This call also hands the list to the adapter.
                sortWarningDetail(1, 1);
            }
        }
    }

    private void showDefultView() {
        // 数据恢复默认排序
        defaultSort();
        // Both status views are hidden so the list area is clear while the retry loads.
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * 默认是按照学号升序排序
     */
    private void defaultSort() {
        // Only the header icons and tags change here. The list itself is re-sorted by notifyData
        // when the data arrives.
        mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
        mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvStuCode.setTag("1");
        mTvCount.setTag("0");
        mTvRange.setTag("0");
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
        // The exception is not inspected. Any failure shows the error view, and tapping that view
        // retries the load.
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        // The empty view is hidden so that only the error view shows after a failure.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    /**
     * 当前页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base class has done its teardown.
        mPresenter.onDestory();
    }

    /**
     * 条目点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list last passed to mAdapter.refresh, which is always mDetailList
        // in its current sort order. StuNewLeaveActivity receives that row's student name and id,
        // plus this screen's class id, grade id and course-class flag.
        StuMainActBean.Detail detail = (StuMainActBean.Detail) mAdapter.getItem(position);
        StuNewLeaveActivity.startAction(TchLeaveActivity.this, detail.getStudentName(), detail.getStudentId(), mClassID, mGradeID,
                mIsCourseClass);
    }
}
