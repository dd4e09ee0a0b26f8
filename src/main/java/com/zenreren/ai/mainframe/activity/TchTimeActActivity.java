/*
 * Shows a class's students' per-activity time records in a sortable list and opens one student's
 * detail page when a row is tapped. startAction packs the class, grade, activity type and
 * course-class flag into the Intent. initViews reads them back and builds the views, and initData
 * passes them to the presenter and starts the load. notifyData flattens the returned beans into
 * mDetailList and sorts them by student ID. Taps on the four header TextViews cycle each column
 * through ascending and descending order, with each header's state kept as a string tag ("0", "1"
 * or "-1") and shown by its right-hand drawable.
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
import com.zenreren.ai.mainframe.bean.StuMainActBean.Detail;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.presenter.TchMainActsDetailPresenter;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TchTimeActActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mTvTitle;
    private TchMainActsDetailPresenter mPresenter;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    /**
     * Flattened rows currently shown and re-sorted in place. Each sort passes this same list to
     * the adapter.
     */
    private List<Detail> mDetailList;
    private List<Detail> mDetailListOrigin;
    private TchTimeActAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvStuCode;
    private TextView mTvAve;
    private TextView mTvTotal;
    private TextView mTvRank;
    /**
     * Filled from Intent extras in initViews; they are sent as presenter params and passed on to
     * the student detail page.
     */
    private int mActiveType;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;

    /**
     * The extra keys must match the ones read in initViews; a missing extra falls back to 0 for
     * the type, false for the flag and null for the IDs.
     */
    public static void startAction(Context context, int mActiveType, String mClassID, String mGradeID, boolean mIsCourseClass ){
        Intent intent = new Intent(context, TchTimeActActivity.class);
        intent.putExtra("mActiveType", mActiveType);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mIsCourseClass", mIsCourseClass);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_act_tch;
    }

    @Override
    protected void initViews() {
        // The presenter is built with this activity as its IContract.IView, so the showProgress,
        // hideProgress, notifyData and loadFilure methods below are its view callbacks.
        mPresenter = new TchMainActsDetailPresenter(this);
        mActiveType = getIntent().getIntExtra("mActiveType", 0);
        mClassID  = getIntent().getStringExtra("mClassID");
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


        // Must run after the four header TextViews are found, since it sets their tags and
        // drawables; it leaves the student-ID column marked ascending to match the first sort in
        // notifyData.
        defaultSort();


        mAdapter = new TchTimeActAdapter();
        mAdapter.setOnItemClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生体育时长详情");
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Each param is set before loadData so the request carries all four values; the same
        // presenter and params are reused when the error layout is tapped.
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
            // Resets the header tags to the default before reloading, so the student-ID ascending
            // sort that notifyData applies agrees with the icons shown.
            showDefultView();
            mPresenter.loadData();
        } else if (id == R.id.tv_code_stu_class) {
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
     * Each case resets the other three headers to tag "0" with ai_sort_wuxu, then advances the
     * tapped header: "0" sorts ascending and becomes "1", "1" sorts descending and becomes "-1",
     * "-1" sorts ascending and becomes "1". For example, right after defaultSort the ID tag is
     * "1", so the first tap on the ID header sorts descending.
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
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, type);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, type);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStuCode.getTag())) {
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
                if ("0".equals(mTvAve.getTag())) {
                    sortWarningDetail(1, type);
                    mTvAve.setTag("1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvAve.getTag())) {
                    sortWarningDetail(0, type);
                    mTvAve.setTag("-1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvAve.getTag())) {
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
                if ("0".equals(mTvTotal.getTag())) {
                    sortWarningDetail(1, type);
                    mTvTotal.setTag("1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvTotal.getTag())) {
                    sortWarningDetail(0, type);
                    mTvTotal.setTag("-1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvTotal.getTag())) {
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
                if ("0".equals(mTvRank.getTag())) {
                    sortWarningDetail(1, type);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRank.getTag())) {
                    sortWarningDetail(0, type);
                    mTvRank.setTag("-1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRank.getTag())) {
                    sortWarningDetail(1, type);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * sortType 1 means ascending and any other value means descending; type picks the key (1
     * student ID, 2 value, 3 total time length, 4 rank). Any other type leaves the order unchanged
     * but still refreshes the adapter.
     */
    private void sortWarningDetail(final int sortType, final int type) {
        if (type == 1) {
            // 学号
            Collections.sort(mDetailList, new Comparator<Detail>() {
                @Override
                public int compare(Detail detail, Detail t1) {
                    // Descending order comes from swapping the operands rather than negating the
                    // result.
                    return sortType == 1 ? detail.getStudentId().compareTo(t1.getStudentId()) : t1.getStudentId().compareTo(detail.getStudentId());
                }
            });
        } else if (type == 2) {
            // 平均时长
            Collections.sort(mDetailList, new Comparator<Detail>() {
                @Override
                public int compare(Detail detail, Detail t1) {
                    // The float difference is reduced to its sign rather than cast to int; a cast
                    // would turn a gap of 0.4 into 0 and treat the two rows as equal.
                    float compare = sortType == 1 ? detail.getValue() - t1.getValue() :
                            t1.getValue() - detail.getValue();
                    return compare > 0 ? 1 : (compare < 0 ? -1 : 0);
                }
            });
        } else if ( type == 3 ) {
            // 时间总和
            Collections.sort(mDetailList, new Comparator<Detail>() {
                @Override
                public int compare(Detail detail, Detail t1) {
                    return sortType == 1 ? detail.getTimeLengthTotal().compareTo(t1.getTimeLengthTotal()) : t1.getTimeLengthTotal().compareTo(detail.getTimeLengthTotal());
                }
            });
        } else if (type == 4) {
            // 排名
            Collections.sort(mDetailList, new Comparator<Detail>() {

                @Override
                public int compare(Detail studentWarningDetailBean, Detail t1) {
                    // Integer subtraction of ranks; ascending puts rank 1 before rank 2.
                    return sortType == 1 ? studentWarningDetailBean.getRank() - t1.getRank() :
                            t1.getRank() - studentWarningDetailBean.getRank();
                }
            });
        }

        // Runs after every sort, including the one triggered by notifyData, so the adapter always
        // receives the freshly ordered list.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object data) {
        // Cleared first so a reload replaces the old rows rather than appending to them.
        mDetailList.clear();
        // Unchecked cast: the presenter's data is assumed to be a list of StuMainActBean.
        List<StuMainActBean> list = (List<StuMainActBean>) data;
        // A null or empty result shows the empty layout and returns without refreshing the
        // adapter.
        if (list == null || list.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Null beans and beans with a null or empty activity list are skipped, so they add no
        // rows.
        for (StuMainActBean item : list) {
            if (item == null) {
                continue;
            }
            List<Detail> details = item.getActiveList();
            if (details == null || details.isEmpty()) {
                continue;
            }
            // Each activity entry becomes its own row, copied into a new Detail that also carries
            // the parent's student name and ID. A student with three entries therefore yields
            // three rows with the same ID.
            for (Detail detail: details) {
                Detail f = new Detail();
                f.setStudentName(item.getStudentName());
                f.setStudentId(item.getStudentId());
                f.setType(detail.getType());
                f.setValue(detail.getValue());
                f.setAvgClass(detail.getAvgClass());
                f.setRank(detail.getRank());
                f.setTimeLengthTotal(detail.getTimeLengthTotal());
                mDetailList.add(f);
            }
        }
        // Empty can still happen here when every bean was skipped; otherwise the rows are sorted
        // by student ID ascending, matching the header state set by defaultSort.
        if (mDetailList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            sortWarningDetail(1, 1);
        }
    }

    /**
     * Hides both overlays before a retry so that neither stays on screen while the new load runs.
     */
    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }
    /**
     * The default state is student ID ascending (tag "1", ai_sort_shunxu) and the other three
     * columns unsorted (tag "0", ai_sort_wuxu). It only touches the header views, not the list.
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
        setLoadErrorMsg();
    }
    private void setLoadErrorMsg() {
        // The empty layout is hidden so the two overlays are never visible together.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown so the presenter is released when the view goes
        // away.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in the adapter, which holds the last sorted list, so the
        // tapped row is the one opened even after re-sorting.
        Detail item = (Detail) mAdapter.getItem(position);
        // Passes the row's student name and ID together with this page's class, grade and
        // course-class flag; mActiveType is not passed on.
        StuTimeActActivity.startAction(this, item.getStudentName(), item.getStudentId(), mClassID, mGradeID, mIsCourseClass);
    }
}
