/*
 * Lists, for a teacher, how many times each student in one class ate in the canteen, and lets the
 * teacher sort the list and open one student's detail screen. The launching intent carries the
 * grade id, class id, course-class flag and activity type. initViews reads these values and
 * initData passes them to the presenter before it loads. The presenter reports back through the
 * IContract.IView callbacks. notifyData turns each student's activity entries into rows in
 * mDetailList, which the three sort headers then reorder in place. The tags "0", "1" and "-1" on
 * the headers record the sort state (none, ascending, descending) and decide which arrow icon each
 * header shows.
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

public class TchCanteenActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mTvStuCode;
    private TextView mTvCount;
    private TextView mTvRange;

    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;

    private LinearLayout mLayoutEmpty, mLayoutError;
    private LoadingDialog mLoading;
    private TchAttendanceAdapter mAdapter;
    private TchMainActsDetailPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private int mActiveType;
    private String mGradeID, mClassID;
    private boolean mIsCourseClass;

    /**
     * The extra keys written here must match the ones initViews reads. The mTeaType argument is
     * stored under the key "mActiveType".
     */
    public static void startAction(Context context, int mTeaType, String mClassID, String mGradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchCanteenActivity.class);
        intent.putExtra("mActiveType", mTeaType);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_canteen_tch;
    }

    @Override
    protected void initViews() {
        mPresenter = new TchMainActsDetailPresenter(this);
        // If an extra is missing, the type falls back to 0 and the course-class flag falls back to
        // false. The ids come back as null.
        mActiveType = getIntent().getIntExtra("mActiveType", 0);
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        // The failure layout doubles as a retry button, which onClick handles under ll_load_fail.
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);

        mDetailList = new ArrayList<>();
        mDetailListOrigin = new ArrayList<>();

        mTvStuCode = (TextView) findView(R.id.tv_code_stu_class);
        mTvCount = (TextView) findView(R.id.tv_rate_attendence);

        mTvRange = (TextView) findView(R.id.tv_range);
        mTvCount.setText("就餐次数");
        // defaultSort must run after the three header TextViews are found, because it sets their
        // icons and tags. It marks the student-id column as ascending, which matches the first
        // sort that notifyData applies.
        defaultSort();
        mAdapter = new TchAttendanceAdapter();
        mAdapter.setOnItemClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生就餐次数详情");

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void initData() {
        // The presenter receives these four values as named parameters. They must be set before
        // loadData so that the request carries them.
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("ActiveType", mActiveType);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code_stu_class) {
            sortData(1);
        } else if (id == R.id.tv_rate_attendence) {
            sortData(2);
        } else if (id == R.id.tv_range) {
            sortData(3);
        } else if (id == R.id.ll_load_fail) {
            // Before retrying, the sort headers go back to their default state and both the empty
            // and failure layouts are hidden, so a fresh load starts from a clean screen.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * 三种排序
     */
    private void sortData(int flag) {
        // Tapping a column cycles its tag: "0" goes to "1" (ascending), "1" goes to "-1"
        // (descending), and "-1" goes back to "1". The other two columns are reset to "0" with the
        // neutral icon. For example, tapping the count header twice sorts ascending and then
        // descending; tapping the rank header next resets count to "0" and sorts by rank
        // ascending.
        switch (flag) {
            case 1:
                mTvCount.setTag("0");
                mTvRange.setTag("0");
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, flag);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, flag);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, flag);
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
                    sortWarningDetail(1, flag);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvCount.getTag())) {
                    sortWarningDetail(0, flag);
                    mTvCount.setTag("-1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, flag);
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
                    sortWarningDetail(1, flag);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRange.getTag())) {
                    sortWarningDetail(0, flag);
                    mTvRange.setTag("-1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRange.getTag())) {
                    sortWarningDetail(1, flag);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }


    }

    /**
     * 按照从小到大或者从大到小排序
     *
     * @param flag 1 为从小到大，其他为从大到小
     */
    private void sortWarningDetail(final int flag, int cloumn) {
        // The first argument is the direction (1 means ascending, anything else means descending).
        // The second argument chooses the key: 1 is student id, 2 is value, 3 is rank. The list is
        // sorted in place and then handed to the adapter.
        if (cloumn == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    int result = 0;
                    if (flag == 1) {
                        result = o1.getStudentId().compareTo(o2.getStudentId());
                    } else {
                        result = o2.getStudentId().compareTo(o1.getStudentId());
                    }
                    return result;
                }
            });
        } else if (cloumn == 2) {  // 就餐次数
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // The difference is held as a float and reduced to its sign, so only the order
                    // matters. For example, ascending with values 3 and 5 gives rst = -2, the
                    // comparator returns -1, and the 3 row comes first.
                    float rst = 0;
                    if (flag == 1) {
                        rst = o1.getValue() - o2.getValue();
                    } else {
                        rst = o2.getValue() - o1.getValue();
                    }

                    if (rst > 0) {
                        return 1;
                    } else if (rst < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        } else if (cloumn == 3) {  // 排名
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    int result = 0;

                    if (flag == 1) {
                        // The raw rank difference is the comparison result. For example, ranks 2
                        // and 5 ascending give -3, so rank 2 sorts first; descending gives 3 and
                        // reverses that order.
                        result = o1.getRank() - o2.getRank();
                    } else {
                        result = o2.getRank() - o1.getRank();
                    }

                    return result;
                }
            });
        }


        // This refresh runs for every column value, including one that matched no branch, in which
        // case the list order is unchanged.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object data) {
        // Clearing first means a reload after a retry replaces the rows instead of adding to them.
        mDetailList.clear();
        // This cast assumes the presenter delivers a List of StuMainActBean. A null or empty list
        // falls through to the empty layout.
        List<StuMainActBean> list = (List<StuMainActBean>) data;
        if (null != list && !list.isEmpty()) {
            for (StuMainActBean bean : list) {
                if (bean != null) {
                    List<StuMainActBean.Detail> details = bean.getActiveList();
                    if (details != null && !details.isEmpty()) {
                        for (StuMainActBean.Detail detail : details) {
                            // Each activity entry becomes its own row, and the row is stamped with
                            // the owning student's name and id. A student with two entries
                            // therefore yields two rows.
                            StuMainActBean.Detail newDetail = new StuMainActBean.Detail();
                            newDetail.setStudentName(bean.getStudentName());
                            newDetail.setStudentId(bean.getStudentId());
                            newDetail.setType(detail.getType());
                            newDetail.setValue(detail.getValue());
                            newDetail.setAvgClass(detail.getAvgClass());
                            newDetail.setRank(detail.getRank());
                            newDetail.setTimeLengthTotal(detail.getTimeLengthTotal());
                            mDetailList.add(newDetail);
                        }
                    }
                }
            }

            // The list can still be empty after this pass if every bean was null or had no
            // activities. Otherwise the rows get the initial ascending student-id sort, which
            // matches the icons set by defaultSort.
            if (mDetailList.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                sortWarningDetail(1, 1);
            }
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is used before a retry. It restores the default sort headers and hides both status
     * layouts.
     */
    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);

    }

    /**
     * These are the sort defaults: the student-id column is ascending with tag "1", and the count
     * and rank columns are unsorted with tag "0". sortData depends on these tags being present.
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
        // The exception itself is not inspected. Any failure simply switches to the failure
        // layout.
        setLoadErrorMsg();
    }

    /**
     * 加载失败，显示失败布局
     */
    private void setLoadErrorMsg() {
        // The empty layout is hidden so that the two status layouts are never shown together after
        // a failure.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released here so that it stops calling back into this activity once it
        // is destroyed.
        mPresenter.onDestory();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current rows. After a sort, those rows follow the
        // same order as mDetailList.
        StuMainActBean.Detail mTchMainActsDetail = (StuMainActBean.Detail) mAdapter.getItem(position);
        // Both branches pass the same student name, student id, class id, grade id and flag. Only
        // the target screen differs.
        if (mIsCourseClass) { //选修班跳转出勤人数列表
            StuNewAttendanceActivity.startAction(this, mTchMainActsDetail.getStudentName(), mTchMainActsDetail.getStudentId(), mClassID, mGradeID, mIsCourseClass);
        } else { //跳转食堂就餐次数详情
            StuCanteenActivity.startAction(this, mTchMainActsDetail.getStudentName(), mTchMainActsDetail.getStudentId(), mClassID, mGradeID, mIsCourseClass);

        }

    }
}
