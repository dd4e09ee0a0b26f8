/*
 * Shows a class's per-student attendance list and lets the teacher re-sort it by student code,
 * attendance rate or class rank. The screen reads its launch extras in initViews and sends them to
 * TchMainActsDetailPresenter as request parameters in initData before loading. The presenter
 * reports back through notifyData, loadFilure, showProgress and hideProgress. notifyData flattens
 * each student's activity entries into rows, sorts them by student id ascending and hands them to
 * TchAttendanceAdapter. The three header TextViews keep their sort state in their view tags ("0"
 * unsorted, "1" ascending, "-1" descending), which sortData reads and advances.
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

public class TchAttendanceActivity extends MainBaseActivity implements IContract.IView,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in initViews, so initData and the error-layout retry depend on initViews having run
     * first.
     */
    private TchMainActsDetailPresenter mPresenter;
    /**
     * Falls back to 0 when the launching intent carries no "mActiveType" extra; it is sent to the
     * presenter unchanged as "ActiveType".
     */
    private int mActiveType;
    private String mClassID, mGradeID;
    private boolean mIsCourseClass;
    private TextView mTvStuCode, mTvRate, mTvTitle, mTvRange;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private LoadingDialog mLoading;

    /**
     * Rows currently shown: rebuilt by notifyData and reordered in place by sortWarningDetail,
     * which then passes it to the adapter.
     */
    private List<StuMainActBean.Detail> mDetailList;
    private List<StuMainActBean.Detail> mDetailListOrigin;
    private TchAttendanceAdapter mAdapter;

    /**
     * The extra keys written here must match the keys initViews reads back, or the values arrive
     * as their defaults (0, null, false).
     */
    public static void startAction(Context context, int activeType, String classID, String gradeID, boolean isCourseClass) {
        Intent intent = new Intent(context, TchAttendanceActivity.class);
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
        // The presenter is given this activity as its view, so results come back through
        // notifyData and loadFilure.
        mPresenter = new TchMainActsDetailPresenter(this);
        //获取传入的参数
        mActiveType = getIntent().getIntExtra("mActiveType", 0);
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        //初始化控件
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        // Tapping the error layout reaches onClick's ll_load_fail branch, which resets the sort
        // headers and loads again.
        mLayoutError.setOnClickListener(this);

        mLoading = new LoadingDialog(this);
        //初始化数据源
        mDetailList = new ArrayList<>();
        mDetailListOrigin = new ArrayList<>();

        mTvStuCode = (TextView) findView(R.id.tv_code_stu_class);
        mTvRate = (TextView) findView(R.id.tv_rate_attendence);
        mTvRange = (TextView) findView(R.id.tv_range);
        //初始化排序状态
        defaultSort();

        //适配数据源和recyclerview
        mAdapter = new TchAttendanceAdapter();
        mAdapter.setOnItemClickListener(this);

        //设置头部标题
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText("班级学生出勤率详情");

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //设置请求数据接口的参数
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("ActiveType", mActiveType);
        //加载数据
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code_stu_class) {
            // Codes 1, 2 and 3 select the student-code, attendance-rate and rank headers in
            // sortData.
            sortData(1);
        } else if (id == R.id.tv_rate_attendence) {
            sortData(2);
        } else if (id == R.id.tv_range) {
            sortData(3);
        } else if (id == R.id.ll_load_fail) {
            // Sort tags are reset first because the reloaded data is sorted by student id
            // ascending in notifyData.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * @param timesType 1：学号排序；2：出勤率排序；3：班级排名排序
     */
    private void sortData(int timesType) {
        // Each case resets the other two headers to "0" with the unsorted icon, then advances the
        // tapped header: "0" goes to ascending ("1"), "1" goes to descending ("-1"), and "-1" goes
        // back to ascending. For example, tapping the rate header three times sorts ascending,
        // then descending, then ascending again. A header whose tag holds none of these strings is
        // left unsorted and unchanged.
        switch (timesType) {
            case 1:
                mTvRate.setTag("0");
                mTvRange.setTag("0");
                mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, timesType);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(0, timesType);
                    mTvStuCode.setTag("-1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStuCode.getTag())) {
                    sortWarningDetail(1, timesType);
                    mTvStuCode.setTag("1");
                    mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;

            case 2:
                mTvStuCode.setTag("0");
                mTvRange.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvRate.getTag())) {
                    sortWarningDetail(1, timesType);
                    mTvRate.setTag("1");
                    mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRate.getTag())) {
                    sortWarningDetail(0, timesType);
                    mTvRate.setTag("-1");
                    mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRate.getTag())) {
                    sortWarningDetail(1, timesType);
                    mTvRate.setTag("1");
                    mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;

            case 3:
                mTvStuCode.setTag("0");
                mTvRate.setTag("0");
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvRange.getTag())) {
                    Log.e("===tag1=", mTvRange.getTag().toString());
                    sortWarningDetail(1, timesType);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvRange.getTag())) {
                    sortWarningDetail(0, timesType);
                    mTvRange.setTag("-1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvRange.getTag())) {
                    sortWarningDetail(1, timesType);
                    mTvRange.setTag("1");
                    mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }
    }

    /**
     * 排序数据
     *
     * @param tag       1：正序；其他：倒序
     * @param timesType 1：学号排序；2：出勤率排序；3：班级排名排序
     */
    private void sortWarningDetail(final int tag, final int timesType) {
        // Sorts mDetailList in place, ascending when tag is 1 and descending for any other value;
        // a timesType outside 1 to 3 leaves the order alone but still refreshes the adapter.
        if (timesType == 1) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    if (tag == 1) {
                        return o1.getStudentId().compareTo(o2.getStudentId());
                    } else {
                        return o2.getStudentId().compareTo(o1.getStudentId());
                    }
                }
            });
        } else if (timesType == 2) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    // The difference is reduced to its sign. For values 0.8 and 0.75 in ascending
                    // order, subTemp is 0.05, so 1 is returned and 0.75 comes first.
                    float subTemp;
                    if (tag == 1) {
                        subTemp = o1.getValue() - o2.getValue();
                    } else {
                        subTemp = o2.getValue() - o1.getValue();
                    }
                    if (subTemp > 0) {
                        return 1;
                    } else if (subTemp < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (timesType == 3) {
            Collections.sort(mDetailList, new Comparator<StuMainActBean.Detail>() {
                @Override
                public int compare(StuMainActBean.Detail o1, StuMainActBean.Detail o2) {
                    if (tag == 1) {
                        // Ranks are compared by subtraction; for ranks 3 and 5 in ascending order
                        // this gives -2, so rank 3 sorts first.
                        return o1.getRank() - o2.getRank();
                    } else {
                        return o2.getRank() - o1.getRank();
                    }
                }
            });
        }

        // The adapter only receives rows through this call, so the list appears on screen only
        // after a sort.
        mAdapter.refresh(mDetailList);
    }

    @Override
    public void notifyData(Object date) {
        //清空数据源
        mDetailList.clear();

        //对于详情页，学生的每个信息是一个item
        List<StuMainActBean> data = (List<StuMainActBean>) date;
        List<StuMainActBean.Detail> detailList;
        StuMainActBean.Detail detailItem;

        //判断数据源
        if (data == null || data.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // Null students and students with a null or empty activity list add no rows.
            for (StuMainActBean item : data) {
                if (item == null) {
                    continue;
                }
                detailList = item.getActiveList();
                //判断详情列表是否为空
                if (detailList == null || detailList.isEmpty()) {
                    continue;
                }
                // Each entry becomes a new Detail that copies the owning student's name and id, so
                // a student with three entries yields three rows sharing that name and id.
                for (StuMainActBean.Detail del : detailList) {
                    detailItem = new StuMainActBean.Detail();
                    detailItem.setStudentName(item.getStudentName());
                    detailItem.setStudentId(item.getStudentId());
                    detailItem.setType(del.getType());
                    detailItem.setValue(del.getValue());
                    detailItem.setAvgClass(del.getAvgClass());
                    detailItem.setRank(del.getRank());
                    detailItem.setTimeLengthTotal(del.getTimeLengthTotal());
                    mDetailList.add(detailItem);
                }
            }

            // Rows can still be empty when every student was skipped above, and then the empty
            // layout is shown instead.
            if (mDetailList.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                //默认对学号进行排序
                sortWarningDetail(1, 1);
            }
        }
    }

    /**
     * 恢复默认排序状态并隐藏空数据和失败视图
     */
    private void showDefultView() {
        // Restores the same header state that a fresh load produces.
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void defaultSort() {
        mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
        mTvRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvRange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        //初始化排序参数，0：未排序；1：正序；-1：倒序；
        mTvStuCode.setTag("1");
        mTvRate.setTag("0");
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
        //处理加载失败
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        // The empty layout is hidden so that only the error layout is visible after a failure.
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources once the activity is destroyed.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取item的实体类
        StuMainActBean.Detail item = (StuMainActBean.Detail) mAdapter.getItem(position);
        //跳转到二级详情页面
        if (mIsCourseClass) {
            //走课程班的详情
            StuNewAttendanceActivity.startAction(TchAttendanceActivity.this,
                    item.getStudentName(),
                    item.getStudentId(),
                    mClassID,
                    mGradeID,
                    mIsCourseClass);
        } else {
            //走行政班的详情
            StuAttendanceActivity.startAction(TchAttendanceActivity.this,
                    item.getStudentName(),
                    item.getStudentId(),
                    mClassID,
                    mGradeID,
                    mIsCourseClass);
        }

    }
}
