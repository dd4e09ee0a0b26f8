/*
 * Shows a teacher's list of per-student school-time records for one class, sortable by four column
 * headers, and opens a single student's view when a row is tapped. startAction packs the class,
 * grade, activity type and course-class flag into the intent, initViews reads them back and binds
 * the views, and initData hands them to the presenter before calling loadData. notifyData turns
 * the loaded students into one flat row list and first shows it sorted by student id ascending.
 * Each header stores its own sort state in its view tag: "0" unsorted, "1" ascending, "-1"
 * descending.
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

public class TchTimeSchoolActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {

    private TchMainActsDetailPresenter mPresenter;
    private TchTimeActAdapter mAdapter;
    private boolean mIsCourseClass;
    private String mClassID;
    private String mGradeID;
    /**
     * Passed unchanged to the presenter as the "ActiveType" parameter; it defaults to 0 when the
     * intent lacks it.
     */
    private int mActiveType;
    private LoadingDialog mLoading;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private TextView mTvTitle;
    private TextView mTvRank;
    private TextView mTvStuCode;
    private TextView mTvAve;
    private TextView mTvTotal;

    /**
     * Rows currently shown, one per activity entry of each student; sorting reorders this list in
     * place and then hands it to the adapter.
     */
    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;

    /**
     * The extra keys here must match the ones initViews reads, or the values fall back to 0, false
     * or null there.
     */
    public static void startAction(Context context, int activeType, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchTimeSchoolActivity.class);
        intent.putExtra("mActiveType", activeType);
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
        mPresenter = new TchMainActsDetailPresenter(this);
        // The class and grade ids come back null when absent, and are then sent to the presenter
        // as null.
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
        mTvAve.setText("平均时长\n(h/d)");
        mTvTotal = (TextView) findView(R.id.tv_time_total);
        mTvTotal.setText("累计时长\n(h)");
        mTvRank = (TextView) findView(R.id.tv_range);
        // Must run after the four header TextViews are found, since it sets their icons and tags;
        // it marks the id header ascending to match the order notifyData applies.
        defaultSort();

        mAdapter = new TchTimeActAdapter();
        mAdapter.setOnItemClickListener(this);

        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生在校时长详情");

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // All four parameters are set before loadData so the request is built from this screen's
        // intent values.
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
            // Before retrying, the headers go back to the id-ascending state and both the empty
            // and error layouts are hidden, so the reloaded list and the header icons agree.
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
     * Resets the three other headers to "0" with the neutral icon, then cycles the tapped header:
     * "0" or "-1" sorts ascending and stores "1", "1" sorts descending and stores "-1". For
     * example, tapping the total header twice from fresh gives ascending and then descending. A
     * tag outside these three values sorts nothing.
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
                    //顺序
                    sortWarningDetail(1, 1);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    //逆序
                    sortWarningDetail(0, 1);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStuCode.getTag())) {
                    //顺序
                    sortWarningDetail(1, 1);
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
                    //顺序
                    sortWarningDetail(1, 2);
                    mTvAve.setTag("1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvAve.getTag())) {
                    //逆序
                    sortWarningDetail(0, 2);
                    mTvAve.setTag("-1");
                    mTvAve.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvAve.getTag())) {
                    //顺序
                    sortWarningDetail(1, 2);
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
                    //顺序
                    sortWarningDetail(1, 3);
                    mTvTotal.setTag("1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvTotal.getTag())) {
                    //逆序
                    sortWarningDetail(0, 3);
                    mTvTotal.setTag("-1");
                    mTvTotal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvTotal.getTag())) {
                    //顺序
                    sortWarningDetail(1, 3);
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
                    //顺序
                    sortWarningDetail(1, 4);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRank.getTag())) {
                    //逆序
                    sortWarningDetail(0, 4);
                    mTvRank.setTag("-1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRank.getTag())) {
                    //顺序
                    sortWarningDetail(1, 4);
                    mTvRank.setTag("1");
                    mTvRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }
    }

    // mode 1 sorts ascending, anything else descending
    private void sortWarningDetail(final int mode, int type) {
        // type picks the sort key with the same numbering sortData uses; every branch sorts
        // mDetailList in place.
        if (type == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // Descending order comes from swapping the operands rather than negating the
                    // result.
                    return mode == 1 ? o1.getStudentId().compareTo(o2.getStudentId()) : o2.getStudentId().compareTo(o1.getStudentId());
                }
            });
        } else if (type == 2) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // The difference is kept as a float and only its sign is returned, so any
                    // positive gap, however small, yields 1 instead of being cut to 0 by an int
                    // conversion.
                    float value = mode == 1 ? (o1.getValue() - o2.getValue()) : (o2.getValue() - o1.getValue());
                    return value > 0 ? 1 : (value < 0 ? -1 : 0);
                }
            });
        } else if (type == 3) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // Uses the natural compareTo order of the total time values, reversed by
                    // swapping the operands when descending.
                    return mode == 1 ? o1.getTimeLengthTotal().compareTo(o2.getTimeLengthTotal()) : (o2.getTimeLengthTotal().compareTo(o1.getTimeLengthTotal()));
                }
            });
        } else if (type == 4) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // Ascending puts the lowest rank number first; for ranks 3 and 1 the result is
                    // 2, so rank 1 sorts ahead of rank 3.
                    return mode == 1 ? (o1.getRank() - o2.getRank()) : (o2.getRank() - o1.getRank());
                }
            });
        }
        // Runs for every type, so the adapter always receives the list in its newest order, even
        // when no branch sorted it.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object bean) {
        // Clearing first means a reload replaces the earlier rows instead of adding to them.
        mDetailList.clear();
        // The presenter's result is expected to be a list of StuMainActBean; a null or empty list
        // shows the empty layout and stops here.
        List<StuMainActBean> list = (List<StuMainActBean>) bean;
        if (list == null || list.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        for (StuMainActBean stu : list) {
            if (stu != null) {
                List<StuMainActBean.Detail> detailList = stu.getActiveList();
                if (detailList != null && !detailList.isEmpty()) {
                    for (StuMainActBean.Detail detail : detailList) {
                        // Each entry is copied into a new Detail that also carries its student's
                        // name and id, so a row holds everything needed for display, for sorting
                        // by id and for the row click. Two students with 3 and 2 entries give 5
                        // rows; null students and empty activity lists add none.
                        StuMainActBean.Detail temp = new StuMainActBean.Detail();
                        temp.setStudentName(stu.getStudentName());
                        temp.setStudentId(stu.getStudentId());
                        temp.setType(detail.getType());
                        temp.setValue(detail.getValue());
                        temp.setAvgClass(detail.getAvgClass());
                        temp.setRank(detail.getRank());
                        temp.setTimeLengthTotal(detail.getTimeLengthTotal());
                        mDetailList.add(temp);
                    }
                }
            }
        }
        // Students can exist with no entries at all, so the empty layout is decided by the
        // flattened list, not by the student count.
        if (mDetailList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // Ascending by id matches the "1" tag that defaultSort gives the id header, so the
            // next tap on that header reverses the order.
            sortWarningDetail(1, 1);
        }
    }

    /**
     * Used before a retry; it clears both status layouts so only the list or a new result shows.
     */
    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * The id header gets tag "1" and the ascending icon, and the other three get "0" with the
     * neutral icon, so a first tap on any of them sorts that column ascending.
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
        // Shows the loading dialog for the presenter's request; hideProgress dismisses that same
        // dialog.
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    @Override
    public void loadFilure(Exception e) {
        // Any failure shows the error layout, which is clickable and reloads through onClick.
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        // The empty layout is hidden so both states never show together.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current order, which is the sorted mDetailList, so the
        // opened student is the one in the tapped row whatever the sort.
        StuMainActBean.Detail item = (StuMainActBean.Detail) mAdapter.getItem(position);
        // Passes the row's student name and id along with this screen's class, grade and
        // course-class flag.
        StuTimeSchoolActivity.startAction(this, item.getStudentName(), item.getStudentId(), mClassID, mGradeID, mIsCourseClass);
    }
}
