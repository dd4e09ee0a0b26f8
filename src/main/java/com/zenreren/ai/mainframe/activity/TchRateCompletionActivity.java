/*
 * Lists per-student activity details for a class and lets the teacher sort them by student id,
 * value or rank. startAction packs the activity type, class, grade and course-class flag into
 * extras, initViews reads them back, and initData passes them to the presenter as request
 * parameters. notifyData flattens each student's activity list into rows sorted by student id
 * ascending. Header taps cycle each column's sort state, which is held in that header's view tag.
 * Tapping a row opens a per-student screen chosen by the course-class flag.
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

public class TchRateCompletionActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {

    private RecyclerView mRecyclerView;

    private TextView mTvTitle;

    private TextView mTvCount;

    private TextView mTvStuCode;

    private TextView mTvRange;

    private TchMainActsDetailPresenter mPresenter;

    private LinearLayout mLayoutEmpty;

    private LinearLayout mLayoutError;

    private LoadingDialog mLoading;

    /**
     * Flattened rows, one per activity detail of one student; sorting reorders this list in place
     * and then passes it to the adapter.
     */
    private List<StuMainActBean.Detail> mDetailList;

    private TchLeaveAdapter mAdapter;

    /**
     * Activity type from the intent, sent to the presenter as "ActiveType".
     */
    private int mActiveType;

    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;

    /**
     * The extra keys must match the ones read in initViews; a missing type reads as 0 and a
     * missing flag as false.
     */
    public static void startAction(Context context, int activeType, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchRateCompletionActivity.class);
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
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mDetailList = new ArrayList<>();
        mTvStuCode = findView(R.id.tv_code_stu_class);
        mTvRange = findView(R.id.tv_range);
        mTvCount = findView(R.id.tv_rate_attendence);
        mTvCount.setText("完成率(%)");
        // Sets the header icons and tags to match the ascending student-id order that notifyData
        // applies, so the first tap on the id header switches it to descending.
        defaultSort();
        mAdapter = new TchLeaveAdapter();
        mAdapter.setOnItemClickListener(this);
        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生作业完成率详情");
        mRecyclerView = findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // These parameters are set only here; the retry in onClick calls loadData without setting
        // them again.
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
            // Also resets the sort headers, because the reloaded list comes back sorted by student
            // id ascending.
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
     * Each header's tag holds its state: "0" unsorted, "1" ascending, "-1" descending. Tapping a
     * column resets the other two to "0" with the unsorted icon, then moves the tapped one from 0
     * to 1, from 1 to -1 and from -1 to 1. For example, the first tap on the value header sorts
     * ascending, the second descending and the third ascending again. A tag outside these three
     * values changes neither the order nor that header's icon.
     */
    private void sortData(int type) {
        switch (type) {
            //学号
            case 1:
                mTvCount.setTag("0");
                mTvRange.setTag("0");

                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                //无序-->正序
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, type);

                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                //正序--》逆序
                else if ("1".equals(mTvStuCode.getTag())) {

                    sortWarningDetail(0, type);

                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                }
                //逆序--》正序
                else if ("-1".equals(mTvStuCode.getTag())) {

                    sortWarningDetail(1, type);

                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;

            case 2:
                mTvStuCode.setTag("0");
                mTvRange.setTag("0");

                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                //无序-->正序
                if ("0".equals(mTvCount.getTag())) {

                    sortWarningDetail(1, type);

                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                //正序--》逆序
                else if ("1".equals(mTvCount.getTag())) {

                    sortWarningDetail(0, type);

                    mTvCount.setTag("-1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                }
                //逆序--》正序
                else if ("-1".equals(mTvCount.getTag())) {

                    sortWarningDetail(1, type);

                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;

            case 3:
                mTvStuCode.setTag("0");
                mTvCount.setTag("0");

                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                //无序-->正序
                if ("0".equals(mTvRange.getTag())) {
                    Log.e("===tag1=", mTvRange.getTag().toString());

                    sortWarningDetail(1, type);

                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                //正序--》逆序
                else if ("1".equals(mTvRange.getTag())) {

                    sortWarningDetail(0, type);

                    mTvRange.setTag("-1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                }
                //逆序--》正序
                else if ("-1".equals(mTvRange.getTag())) {

                    sortWarningDetail(1, type);

                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }
    }

    /**
     * sortType 1 sorts ascending and any other value sorts descending. sortColumn 1 orders by
     * student id using its compareTo, 2 by value and 3 by rank. Any other column skips sorting,
     * but the adapter is still refreshed with the current list.
     */
    private void sortWarningDetail(final int sortType, int sortColumn) {

        if (sortColumn == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    return sortType == 1 ? o1.getStudentId().compareTo(o2.getStudentId()) : o2.getStudentId().compareTo(o1.getStudentId());
                }

            });
        } else if (sortColumn == 2) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // Uses the sign of the float difference instead of casting it, so a gap of 0.4
                    // still orders the pair rather than truncating to 0 and counting as equal.
                    float range = sortType == 1 ? (o1.getValue() - o2.getValue()) : (o2.getValue() - o1.getValue());
                    return range > 0 ? 1 : (range < 0 ? -1 : 0);
                }
            });
        } else if (sortColumn == 3) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // Rank is compared by integer subtraction, so rank 1 comes before rank 3 when
                    // ascending.
                    return sortType == 1 ? o1.getRank() - o2.getRank() : o2.getRank() - o1.getRank();
                }

            });
        }
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object o) {
        // Cleared before the checks so that each result rebuilds the rows from scratch.
        mDetailList.clear();
        List<StuMainActBean> list = (List<StuMainActBean>) o;
        if (list != null && !list.isEmpty()) {
            for (StuMainActBean bean : list) {
                // Null student entries are skipped rather than aborting the whole list.
                if (bean == null) {
                    continue;
                }
                List<StuMainActBean.Detail> detailList = bean.getActiveList();
                if (detailList != null && !detailList.isEmpty()) {
                    for (StuMainActBean.Detail detail : detailList) {
                        // Each detail is copied into a new object carrying the owning student's
                        // name and id, so a student with three activities yields three rows; an
                        // empty or null activity list adds nothing.
                        StuMainActBean.Detail newDeatail = new StuMainActBean.Detail();
                        newDeatail.setStudentName(bean.getStudentName());
                        newDeatail.setStudentId(bean.getStudentId());
                        newDeatail.setType(detail.getType());
                        newDeatail.setValue(detail.getValue());
                        newDeatail.setAvgClass(detail.getAvgClass());
                        newDeatail.setRank(detail.getRank());
                        newDeatail.setTimeLengthTotal(detail.getTimeLengthTotal());
                        mDetailList.add(newDeatail);
                    }
                }

            }
            // Students were present but none had details, so the empty layout is shown just as for
            // an empty result.
            if (mDetailList.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                // Initial order is student id ascending, matching the header state set by
                // defaultSort.
                sortWarningDetail(1, 1);
            }
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showDefultView() {
        // Restores the id-ascending header state before the overlays are hidden, ready for the
        // next result.
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void defaultSort() {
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
    public void loadFilure(Exception result) {
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter, so the position follows the current sorted order rather
        // than the order the data arrived in.
        StuMainActBean.Detail detail = (StuMainActBean.Detail) mAdapter.getItem(position);
        // Course classes open StuNewRateCompletionActivity and other classes open
        // StuRateCompletionActivity, both with the same student, class and grade arguments.
        if (mIsCourseClass) {
            StuNewRateCompletionActivity.startAction(this, detail.getStudentName(), detail.getStudentId(), mClassID, mGradeID, mIsCourseClass);
        } else {
            StuRateCompletionActivity.startAction(this, detail.getStudentName(), detail.getStudentId(), mClassID, mGradeID, mIsCourseClass);
        }
    }
}
