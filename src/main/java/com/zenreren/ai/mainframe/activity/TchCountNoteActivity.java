/*
 * Shows a teacher a class's students with their note counts as a sortable list. startAction packs
 * the class, grade, course-class flag and active type into the Intent. initViews reads them back
 * and builds the views, and initData hands them to the presenter before loading. Results arrive
 * through the IView callbacks: notifyData turns each StuMainActBean into one row per active entry
 * and sorts the rows by student ID ascending. Each of the three column headers holds a sort state
 * in its view tag, and tapping a row opens a per-student screen chosen by the course-class flag.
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
import com.zenreren.ai.mainframe.adapters.TchAttendanceAdapter;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMainActsDetailPresenter;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 教师端 班级学生笔记次数详情页
 */
public class TchCountNoteActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {


    private TextView mTvStuCode;
    private TextView mTvCount;
    private TextView mTvRange;
    private RecyclerView mRecyclerView;
    private TchAttendanceAdapter mAdapter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutEmpty;
    /**
     * Rows the adapter displays. notifyData rebuilds this list, sortWarningDetail reorders it in
     * place, and each reorder passes the same list back to the adapter.
     */
    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;
    private TchMainActsDetailPresenter mPresenter;
    private TextView mTvTitle;
    private int mActiveType;  //主动行为类型
    private String mClassID;   //班级ID
    private String mGradeID;   //年级ID
    private boolean mIsCourseClass;   //是否是课程班


    /**
     * The extra keys written here must match those read in initViews, or the screen falls back to
     * the defaults there (0, null, false).
     */
    public static void startAction(Context context, int activeType,
                                   String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchCountNoteActivity.class);
        intent.putExtra("mActiveType", activeType);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_tch;
    }

    @Override
    protected void initViews() {
        mPresenter = new TchMainActsDetailPresenter(this);
        // Missing extras fall back to 0 for the active type and false for the course-class flag;
        // the class and grade IDs come back as null.
        mActiveType = getIntent().getIntExtra("mActiveType", 0);
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mDetailList = new ArrayList<>();
        mDetailListOrigin = new ArrayList<>();
        mTvStuCode = (TextView) findView(R.id.tv_code_stu_class);
        mTvCount = (TextView) findView(R.id.tv_rate_attendence);
        mTvCount.setText("笔记次数");
        mTvRange = (TextView) findView(R.id.tv_range);
        // Runs only after the three header TextViews are found, because it sets their icons and
        // tags. It marks student ID as the ascending column, which matches the order notifyData
        // applies to fresh data.
        defaultSort();
        //设置数据
        mAdapter = new TchAttendanceAdapter();
        mAdapter.setOnItemClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生笔记次数详情");
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The four values go to the presenter under the keys it uses for the request, so they must
        // be set before loadData.
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("ActiveType", mActiveType);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        // The three header branches drive the sort state machine; the error-layout branch is a
        // retry.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code_stu_class) {  //学号排序
            sortData(1);
        } else if (id == R.id.tv_rate_attendence) {  //笔记次数排序
            sortData(2);
        } else if (id == R.id.tv_range) {  //班级排名排序
            sortData(3);
        } else if (id == R.id.ll_load_fail) {
            // Hides the empty and error layouts and restores the headers to student-ID ascending
            // before reloading, so the header icons agree with the ID-ascending order notifyData
            // will apply.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * @param fieldIndex 排序字段
     */
    private void sortData(int fieldIndex) {
        // Each header tag is "0" (unsorted), "1" (ascending) or "-1" (descending). Tapping a
        // header first resets the other two to "0" with the neutral icon. It then steps its own
        // tag "0"→"1", "1"→"-1", "-1"→"1". For example, tapping the count header three times sorts
        // its rows ascending, then descending, then ascending again.
        switch (fieldIndex) {
            case 1:  //学号
                mTvCount.setTag("0");
                mTvRange.setTag("0");
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                // The tags are compared as strings, so they must stay the exact strings "0", "1"
                // or "-1". Any other tag matches no branch and the tap does nothing.
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, fieldIndex);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, fieldIndex);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, fieldIndex);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 2:  //笔记次数
                mTvStuCode.setTag("0");
                mTvRange.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, fieldIndex);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvCount.getTag())) {
                    sortWarningDetail(0, fieldIndex);
                    mTvCount.setTag("-1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, fieldIndex);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 3:  //班级排名
                mTvStuCode.setTag("0");
                mTvCount.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvRange.getTag())) {
                    Log.e("===tag1=",  mTvRange.getTag().toString());
                    sortWarningDetail(1, fieldIndex);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRange.getTag())) {
                    sortWarningDetail(0, fieldIndex);
                    mTvRange.setTag("-1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRange.getTag())) {
                    sortWarningDetail(1, fieldIndex);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }
    }

    /**
     * sortType 1 sorts ascending; any other value sorts descending by swapping the operands.
     * fieldIndex 1, 2 and 3 pick student ID, note value and rank. Any other index leaves the order
     * unchanged but still refreshes the adapter.
     */
    private void sortWarningDetail(final int sortType, final int fieldIndex) {
        if (1 == fieldIndex) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    if (sortType == 1) {
                        // Student IDs are ordered with their own compareTo, and the descending
                        // branch simply reverses the arguments.
                        return o1.getStudentId().compareTo(o2.getStudentId());
                    } else {
                        return o2.getStudentId().compareTo(o1.getStudentId());
                    }
                }
            });
        } else if (2 == fieldIndex) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // The difference is reduced to its sign rather than cast to int, so a
                    // fractional gap such as 2.5 - 2.0 = 0.5 returns 1 instead of truncating to 0.
                    float k = 0;
                    if (sortType == 1) {
                        k = o1.getValue() - o2.getValue();
                    } else {
                        k = o2.getValue() - o1.getValue();
                    }
                    return k > 0 ? 1 : k < 0 ? -1 : 0;
                }
            });
        } else if (3 == fieldIndex) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    if (sortType == 1) {
                        // Ranks are compared by subtraction. Ascending puts rank 1 first, while
                        // descending puts the largest rank number first.
                        return o1.getRank() - o2.getRank();
                    } else {
                        return o2.getRank() - o1.getRank();
                    }
                }
            });
        }
        // Every sort ends here, so this refresh is the only point where the adapter picks up new
        // or reordered rows.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object object) {
        // Clearing first makes each load replace the rows rather than append to them.
        mDetailList.clear();
        // Unchecked cast: the presenter must deliver a List of StuMainActBean or null, otherwise
        // this throws ClassCastException.
        List<StuMainActBean> activeBeanList = (List<StuMainActBean>) object;
        if (activeBeanList == null || activeBeanList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        for (StuMainActBean activeBean : activeBeanList) {
            // Null beans and beans without active entries are skipped rather than treated as
            // errors, so they simply produce no rows.
            if (activeBean == null) {
                continue;
            }
            List<StuMainActBean.Detail> activeList = activeBean.getActiveList();
            if (activeList == null || activeList.isEmpty()) {
                continue;
            }
            for (StuMainActBean.Detail detail : activeList) {
                // Each entry becomes a new flat row carrying its parent's student name and ID. A
                // student with three active entries therefore yields three rows sharing the same
                // name and ID.
                StuMainActBean.Detail sourceDetail = new StuMainActBean.Detail();
                sourceDetail.setStudentName(activeBean.getStudentName());
                sourceDetail.setStudentId(activeBean.getStudentId());
                sourceDetail.setType(detail.getType());
                sourceDetail.setValue(detail.getValue());
                sourceDetail.setAvgClass(detail.getAvgClass());
                sourceDetail.setRank(detail.getRank());
                sourceDetail.setTimeLengthTotal(detail.getTimeLengthTotal());
                mDetailList.add(sourceDetail);
            }
        }
        // Reached when the response had beans but every one was null or had an empty active list;
        // this shows the same empty view as an empty response.
        if (mDetailList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Ascending by student ID matches the header state set by defaultSort. The call also hands
        // the rows to the adapter, so it both orders and displays them.
        sortWarningDetail(1, 1);
    }

    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Puts the ascending icon and tag "1" on the student-ID header and "0" on the other two.
     * sortData reads these tags, so the first tap on the ID header then sorts descending.
     */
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
    public void loadFilure(Exception e) {
        // The exception is not inspected; any failure shows the same error layout.
        setLoadErrorMsg();
    }


    /**
     * Hides the empty layout so that only the error layout, which doubles as the retry target, is
     * visible.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources once the activity is being destroyed.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are expected to be the Detail rows passed in through refresh, so the
        // position maps to the row as currently sorted.
        StuMainActBean.Detail detail = (StuMainActBean.Detail) mAdapter.getItem(position);
        // Course-class rows open the attendance screen, and all other rows open the student's
        // note-count screen. Both receive the same student, class, grade and flag values.
        if (mIsCourseClass){
            //课程班标准出勤率
            StuNewAttendanceActivity.startAction(this, detail.getStudentName(), detail.getStudentId(),
                    mClassID, mGradeID, mIsCourseClass);
        }else {
            StuCountNoteActivity.startAction(this,detail.getStudentName(),detail.getStudentId(),
                    mClassID,mGradeID,mIsCourseClass);
        }
    }

}
