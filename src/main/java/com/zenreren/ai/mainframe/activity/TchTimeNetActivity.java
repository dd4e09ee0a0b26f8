/*
 * Shows one class's students' online time as a list that can be sorted by four columns, and opens
 * a per-student screen when a row is tapped. startAction puts the class id, grade id, course-class
 * flag and activity type into the intent. initViews reads them back and builds the list, and
 * initData passes them to the presenter as request parameters before loading. Results arrive
 * through the IContract.IView callbacks: notifyData turns each student's activity entries into one
 * row per entry, and loadFilure shows an error panel that reloads when tapped. Sort state lives in
 * the tags of the four header TextViews; sortData changes those tags and sortWarningDetail sorts
 * mDetailList to match.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TchTimeActAdapter;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMainActsDetailPresenter;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the view for TchMainActsDetailPresenter, as the click listener for the error panel and
 * sort headers, and as the row-click listener set on the adapter.
 */
public class TchTimeNetActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Activity type read from the intent and sent to the presenter as ActiveType; it falls back to
     * 0 when the extra is missing.
     */
    private int mActiveType;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private TextView mTvTitle;
    private TchTimeActAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LoadingDialog mLoading;
    private TchMainActsDetailPresenter mPresenter;
    /**
     * Rows actually displayed: one per activity entry per student, sorted in place and handed to
     * the adapter after each sort.
     */
    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;
    //学号排序
    private TextView mTvStuCode;
    /**
     * Like mTvStuCode, each header keeps its sort state as a String tag: "0" means not sorted by
     * this column, "1" ascending, "-1" descending.
     */
    private TextView mTvAve;
    private TextView mTvTotal;
    private TextView mTvRank;

    /**
     * The extra keys here must match the ones read in initViews; a missing extra becomes 0, null
     * or false there.
     */
    public static void startAction(Context context, int aty, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchTimeNetActivity.class);
        intent.putExtra("mActiveType", aty);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_act_tch;
    }

    @Override
    protected void initViews() {
        // The presenter receives this activity as its view, so it is created before any loading
        // starts in initData.
        mPresenter = new TchMainActsDetailPresenter(this);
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
        mTvAve = (TextView) findView(R.id.tv_time_ave);
        mTvTotal = (TextView) findView(R.id.tv_time_total);
        mTvRank = (TextView) findView(R.id.tv_range);
        // Must run after the four header views are found, because it sets their icons and tags; it
        // marks student code as ascending, which is the order notifyData applies to new data.
        defaultSort();
        mAdapter = new TchTimeActAdapter();
        mAdapter.setOnItemClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生网上时长详情");
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Uses the fields filled in initViews, so initViews must have run before this; the four
        // values go to the presenter under the keys ClassId, GradeId, IsCourseClass and
        // ActiveType.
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
            // Resets the headers to student code ascending and hides both panels before reloading,
            // so the header icons match the order notifyData will apply.
            showDefultView();
            mPresenter.loadData();
        } else if (id == R.id.tv_code_stu_class) {
            // The codes passed to sortData pick the column: 1 student id, 2 average value, 3 total
            // time, 4 rank.
            sortData(1);
        } else if (id == R.id.tv_time_ave) {
            sortData(2);
        } else if (id == R.id.tv_time_total) {
            sortData(3);
        } else if (id == R.id.tv_range) {
            sortData(4);
        }

    }

    /**
     * Resets the other three headers to "0", then advances the tapped header's tag: "0" goes to
     * ascending "1", "1" goes to descending "-1", and "-1" goes back to ascending. For example,
     * tapping the total column from its reset state sorts ascending, a second tap sorts
     * descending, and a third sorts ascending again. Because defaultSort leaves student code at
     * "1", the first tap on that column sorts it descending.
     */
    private void sortData(int type) {

        switch (type) {
            case 1:
                mTvAve.setTag("0");
                mTvTotal.setTag("0");
                mTvRank.setTag("0");
                mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                // The constant is on the left, so a null tag fails all three checks and leaves the
                // order unchanged instead of throwing.
                if (("0").equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, type);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if (("1").equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, type);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if (("-1").equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, type);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 2:
                mTvStuCode.setTag("0");
                mTvTotal.setTag("0");
                mTvRank.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);

                if (("0").equals(mTvAve.getTag())) {
                    sortWarningDetail(1, type);
                    mTvAve.setTag("1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if (("1").equals(mTvAve.getTag())) {
                    sortWarningDetail(0, type);
                    mTvAve.setTag("-1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if (("-1").equals(mTvAve.getTag())) {
                    sortWarningDetail(1, type);
                    mTvAve.setTag("1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 3:
                mTvStuCode.setTag("0");
                mTvAve.setTag("0");
                mTvRank.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);

                if (("0").equals(mTvTotal.getTag())) {
                    sortWarningDetail(1, type);
                    mTvTotal.setTag("1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if (("1").equals(mTvTotal.getTag())) {
                    sortWarningDetail(0, type);
                    mTvTotal.setTag("-1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if (("-1").equals(mTvTotal.getTag())) {
                    sortWarningDetail(1, type);
                    mTvTotal.setTag("1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 4:
                mTvStuCode.setTag("0");
                mTvAve.setTag("0");
                mTvTotal.setTag("0");
                mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);

                if (("0").equals(mTvRank.getTag())) {
                    sortWarningDetail(1, type);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if (("1").equals(mTvRank.getTag())) {
                    sortWarningDetail(0, type);
                    mTvRank.setTag("-1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if (("-1").equals(mTvRank.getTag())) {
                    sortWarningDetail(1, type);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }

    }

    /**
     * sortType 1 sorts ascending and any other value sorts descending; type picks the field with
     * the same codes sortData uses. The sort works in place on mDetailList, and the adapter is
     * then refreshed with that same list.
     */
    private void sortWarningDetail(final int sortType, final int type) {
        if (type == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail entry1, StuMainActBean.Detail entry2) {
                    if (sortType == 1) {
                        return entry1.getStudentId().compareTo(entry2.getStudentId());
                    } else {
                        return entry2.getStudentId().compareTo(entry1.getStudentId());
                    }
                }
            });
        } else if (type == 2) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail entry1, StuMainActBean.Detail entry2) {
                    float res;
                    if (sortType == 1) {
                        // The float difference is reduced to its sign rather than cast to int. For
                        // values 2.5 and 2.2, res is 0.3 and the result is 1, whereas an int cast
                        // of 0.3 would give 0 and treat the two as equal.
                        res = entry1.getValue() - entry2.getValue();
                    } else {
                        res = entry2.getValue() - entry1.getValue();
                    }
                    return res > 0 ? 1 : res < 0 ? -1 : 0;
                }
            });
        } else if (type == 3) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail entry1, StuMainActBean.Detail entry2) {
                    if (sortType == 1) {
                        return entry1.getTimeLengthTotal().compareTo(entry2.getTimeLengthTotal());
                    } else {
                        return entry2.getTimeLengthTotal().compareTo(entry1.getTimeLengthTotal());
                    }
                }
            });
        } else if (type == 4) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail entry1, StuMainActBean.Detail entry2) {
                    if (sortType == 1) {
                        // The int difference gives the sign directly, so ascending puts the lowest
                        // rank number first.
                        return entry1.getRank() - entry2.getRank();
                    } else {
                        return entry2.getRank() - entry1.getRank();
                    }
                }
            });
        }
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object o) {
        // The list is cleared first so a reload replaces the rows instead of appending to them.
        mDetailList.clear();
        // The payload is cast without a check; anything that is not a List throws
        // ClassCastException here.
        List<StuMainActBean> list = (List<StuMainActBean>) o;
        if (list == null || list.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            //转换
            for (StuMainActBean realBean : list) {
                // Null students, and students with no activity entries, are skipped and add no
                // rows.
                if (realBean == null) {
                    continue;
                }
                List<StuMainActBean.Detail> details = realBean.getActiveList();
                if (details == null || details.isEmpty()) {
                    continue;
                }
                for (StuMainActBean.Detail deBean : details) {

                    // Each row is a new Detail holding the owning student's name and id plus the
                    // entry's own fields. A student with three entries therefore yields three rows
                    // that share one student id.
                    StuMainActBean.Detail mBean = new StuMainActBean.Detail();

                    mBean.setStudentName(realBean.getStudentName());
                    mBean.setStudentId(realBean.getStudentId());

                    mBean.setType(deBean.getType());
                    mBean.setValue(deBean.getValue());
                    mBean.setAvgClass(deBean.getAvgClass());
                    mBean.setRank(deBean.getRank());

                    mBean.setTimeLengthTotal(deBean.getTimeLengthTotal());
                    mDetailList.add(mBean);
                }

            }
            // Every student may have been skipped above, so emptiness is checked again on the
            // flattened list; otherwise the rows are shown sorted by student id ascending,
            // matching the default header state.
            if (mDetailList.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                sortWarningDetail(1, 1);
            }
        }
    }

    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);

    }

    /**
     * Sets only student code to ascending and the other three headers to unsorted; sortData reads
     * these tags, so they must be set before any header tap.
     */
    private void defaultSort() {
        mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
        mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);

        mTvStuCode.setTag("1");
        mTvAve.setTag("0");
        mTvTotal.setTag("0");
        mTvRank.setTag("0");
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
        // Hides the empty panel and shows the error panel; tapping the error panel goes through
        // onClick, which resets the sort state and loads again.
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is notified only after the activity's own teardown in super.onDestroy has
        // run.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row data is fetched from the adapter by position, and the student's name and id are
        // passed on together with this screen's class, grade and course-class values.
        StuMainActBean.Detail item = (StuMainActBean.Detail) mAdapter.getItem(position);
        StuTimeNetActivity.startAction(this, item.getStudentName(), item.getStudentId(), mClassID, mGradeID, mIsCourseClass);
    }
}
