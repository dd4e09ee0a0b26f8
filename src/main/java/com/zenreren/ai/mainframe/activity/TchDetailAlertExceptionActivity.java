/*
 * Shows a teacher the students behind one kind of alert, with one row per warning detail, and lets
 * the list be sorted and opened. Intent extras from startAction are read in initViews, and
 * initData fills the header counts and asks the presenter to load. Results come back through
 * notifyData, which flattens them into mTchDetailExceptionItems, sorts them and refreshes the
 * adapter. sortData and sortWarningDetail reorder that same list in place. An EventBus message
 * with code 1, sent after a student's case is handled, marks rows as status 1 and recounts the
 * pending number shown in the header.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.TchDetailAlertExceptionAdapter;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.ai.mainframe.bean.TchDetailExceptionBean;
import com.zenreren.ai.mainframe.bean.TchDetailExceptionItem;
import com.zenreren.ai.mainframe.bean.TchMainExceptionBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.presenter.TchDetailAlertExceptionPresenter;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.AlertDialogNoticeExMsg;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TchDetailAlertExceptionActivity extends MainBaseActivity implements IContract.IView,
        View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private TchDetailAlertExceptionAdapter mAdapter;
    private TextView mTvTitle, mTvTotalWeek, mTvTotalWeekLabel, mTvTotalAveClass, mTvTotalAveClassLabel,
            mTvTotalRangeClass, mTvTotalRangeClassLabel, mTvStuCode, mTvCount;
    private String mTitle, mMsg, mClassID, mGradeID;
    /**
     * Flat rows shown by the adapter; sorting reorders this list in place, and the status updates
     * in refreshData edit its items directly.
     */
    private List<TchDetailExceptionItem> mTchDetailExceptionItems;
    private List<TchDetailExceptionItem> mTchDetailExceptionItemsOrigin;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private LoadingDialog mLoading;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TchDetailAlertExceptionPresenter mPresenter;
    /**
     * Stays 0 when no header detail was passed, and that 0 is then sent to the presenter as
     * WarningType.
     */
    private int mWarningType;
    private TchMainExceptionBean.TchWarningDetail mTchMainDetail;
    private boolean mIsCourseClass;
    /**
     * Row last opened in onItemClick; refreshData matches rows against its student ID and warning
     * type.
     */
    private TchDetailExceptionItem mExceptionItem;

    /**
     * The extra keys here must match the getStringExtra, getBooleanExtra and getSerializableExtra
     * calls in initViews, or those fields read back as null or false.
     */
    public static void startAction(Context context, String title, String msg, String classID, String gradeID,
                                   boolean isCourseClass, TchMainExceptionBean.TchWarningDetail tchMainDetail) {
        Intent intent = new Intent(context, TchDetailAlertExceptionActivity.class);
        intent.putExtra("mTitle", title);
        intent.putExtra("mMsg", msg);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mTchMainDetail", tchMainDetail);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_alert_detail_tch;
    }

    @Override
    protected void initViews() {
        mTchDetailExceptionItems = new ArrayList<>();
        mTchDetailExceptionItemsOrigin = new ArrayList<>();
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(this);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        mPresenter = new TchDetailAlertExceptionPresenter(this);
        mTitle = getIntent().getStringExtra("mTitle");
        mMsg = getIntent().getStringExtra("mMsg");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        // The class ID and course-class flag are also written to the static DataRoute fields, so
        // code that reads DataRoute sees the class this screen was opened for.
        DataRoute.ClassID = mClassID;
        DataRoute.IsCourseClass = mIsCourseClass;
        mTchMainDetail = (TchMainExceptionBean.TchWarningDetail) getIntent().getSerializableExtra("mTchMainDetail");
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle + "提醒");

        mTvTotalWeek = (TextView) findView(R.id.tv_num_total_act);
        mTvTotalWeekLabel = (TextView) findView(R.id.tv_num_label_act);
        mTvTotalAveClass = (TextView) findView(R.id.tv_num_total_act_waitting);
        mTvTotalAveClassLabel = (TextView) findView(R.id.tv_num_label_act_waitting);
        mTvTotalRangeClass = (TextView) findView(R.id.tv_range_total_act);
        mTvTotalRangeClassLabel = (TextView) findView(R.id.tv_range_label_act);
        mTvStuCode = (TextView) findView(R.id.tv_code_stu);
        mTvCount = (TextView) findView(R.id.tv_count);

        mTvStuCode.setOnClickListener(this);
        mTvCount.setOnClickListener(this);

        // Sets the sort tags before any data arrives: the student-code column starts as "1"
        // (ascending) and the count column as "0" (unsorted). This matches the ascending
        // student-ID sort that notifyData applies.
        defaultSort();
        mAdapter = new TchDetailAlertExceptionAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Registration is paired with the unregister in onDestroy; refreshData receives events
        // only while the screen is registered.
        EventBusUtils.register(this);
    }

    @Override
    protected void initData() {
        // If no header detail was passed, both counts keep their layout text and mWarningType
        // stays 0.
        if (mTchMainDetail != null) {
            mWarningType = mTchMainDetail.getWarningType();
            mTvTotalWeek.setText(StringUtils.reSizeStr(10, "次", "",
                    mTchMainDetail.getAllCount() + "次"));
            mTvTotalAveClass.setText(StringUtils.reSizeStr(10, "次", "",
                    mTchMainDetail.getNewCount() + "次"));
        }

        mTvTotalWeekLabel.setText("累计");
        mTvTotalWeekLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ai_ic_exception_total, 0, 0, 0);
        mTvTotalAveClassLabel.setText("本周新增");
        mTvTotalAveClassLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ai_ic_add, 0, 0, 0);
        mTvTotalRangeClassLabel.setText("待处理");
        mTvTotalRangeClassLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ai_ic_exception_total, 0, 0, 0);
        // The presenter keys these four values by name, so they must be set before loadData builds
        // its request.
        mPresenter.setParams("ClassId", mClassID);
        mPresenter.setParams("GradeId", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("WarningType", mWarningType);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.ll_load_fail) {
            // Resets the sort tags and icons and hides both status layouts before reloading, so a
            // retry starts from the default order.
            showDefultView();
            mPresenter.loadData();
        } else if (vId == R.id.tv_code_stu) {
            sortData(1);
        } else if (vId == R.id.tv_count) {
            sortData(2);
        } else if (vId == R.id.tv_menu_label) {
            AlertDialogNoticeExMsg.handleNotice(this, mTitle + "判定标准", mMsg);
        }
    }


    /**
     * Each column's tag moves through three states. "0" becomes "1" (ascending), "1" becomes "-1"
     * (descending), and "-1" becomes "1" again, so after the first tap the column only toggles
     * between the two directions. Tapping one column sets the other column's tag back to "0" with
     * the unsorted icon. For example, on the first student-code tap after loading, the tag is "1",
     * so the list is sorted descending and the tag becomes "-1". A tag not in these three states
     * changes nothing for the tapped column.
     */
    private void sortData(int type) {
        switch (type) {
            case 1:
                mTvCount.setTag("0");
                mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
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
                mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, type);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvCount.getTag())) {
                    sortWarningDetail(0, type);
                    mTvCount.setTag("-1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvCount.getTag())) {
                    sortWarningDetail(1, type);
                    mTvCount.setTag("1");
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
        }
    }


    /**
     * The first argument picks the direction: 1 means ascending and any other value means
     * descending. The second picks the key: 1 means student ID and 2 means count. Any other key
     * leaves the order as it is but still refreshes the adapter.
     */
    private void sortWarningDetail(int type, int indexTemp) {
        if (indexTemp == 1) {
            Collections.sort(mTchDetailExceptionItems, new Comparator<TchDetailExceptionItem>() {
                @Override
                public int compare(TchDetailExceptionItem bean1, TchDetailExceptionItem bean2) {
                    if (type == 1) {
                        // Student IDs are compared as strings, character by character, so "10"
                        // comes before "9".
                        return bean1.getStuID().compareTo(bean2.getStuID());
                    } else {
                        return bean2.getStuID().compareTo(bean1.getStuID());
                    }
                }
            });
        } else if (indexTemp == 2) {
            Collections.sort(mTchDetailExceptionItems, new Comparator<TchDetailExceptionItem>() {
                @Override
                public int compare(TchDetailExceptionItem bean1, TchDetailExceptionItem bean2) {
                    if (type == 1) {
                        // The difference has the comparator's sign: counts 3 and 5 give 3 - 5 =
                        // -2, so 3 comes first when ascending. The descending branch swaps the
                        // operands.
                        return bean1.getCount() - bean2.getCount();
                    } else {
                        return bean2.getCount() - bean1.getCount();
                    }
                }
            });
        }

        mAdapter.refresh(mTchDetailExceptionItems);
    }

    @Override
    public void notifyData(Object obj) {
        // Ends the pull-to-refresh animation as a success before the list is rebuilt.
        mRefreshLayout.finishRefresh(true);
        // The presenter's result is cast without a check to a list of per-student beans.
        List<TchDetailExceptionBean> mTchDetailExceptionBeans = (List<TchDetailExceptionBean>) obj;
        // Old rows are dropped first, so a reload replaces the list rather than adding to it.
        mTchDetailExceptionItems.clear();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        if (mTchDetailExceptionBeans != null && !mTchDetailExceptionBeans.isEmpty()) {
            // Each warning detail becomes its own row and copies the student's name and ID, so a
            // student with three details shows three rows. Null beans and students with no details
            // add nothing.
            for (TchDetailExceptionBean tchDetailExceptionBean : mTchDetailExceptionBeans) {
                if (tchDetailExceptionBean != null) {
                    List<TchDetailExceptionBean.TchWarningDetail> tchWarningDetails =
                            tchDetailExceptionBean.getWarningDetail();
                    if (tchWarningDetails != null && !tchWarningDetails.isEmpty()) {
                        for (TchDetailExceptionBean.TchWarningDetail tchWarningDetail : tchWarningDetails) {
                            TchDetailExceptionItem tchDetailExceptionItem = new TchDetailExceptionItem();
                            tchDetailExceptionItem.setStuName(tchDetailExceptionBean.getStudentName());
                            tchDetailExceptionItem.setStuID(tchDetailExceptionBean.getStudentId());
                            tchDetailExceptionItem.setWarningType(tchWarningDetail.getWarningType());
                            tchDetailExceptionItem.setDes_e(tchWarningDetail.getDescription());
                            tchDetailExceptionItem.setCount(tchWarningDetail.getAllCount());
                            tchDetailExceptionItem.setStatus(tchWarningDetail.getStatus());

                            mTchDetailExceptionItems.add(tchDetailExceptionItem);
                        }
                    }
                }
            }
            // If students came back but none had details, the empty view is shown and the adapter
            // is not refreshed here.
            if (mTchDetailExceptionItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                // Always sorts ascending by student ID, whatever the sort tags currently hold.
                sortWarningDetail(1, 1);
            }
            // The pending count is recomputed on both branches; with no data it is 0.
            updateUnSoloved();
        } else {
            updateUnSoloved();
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Used by initViews and by the retry path; it only resets the icons and tags and does not
     * reorder the list.
     */
    private void defaultSort() {
        mTvStuCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
        mTvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvStuCode.setTag("1");
        mTvCount.setTag("0");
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
    public void loadFilure(Exception exception) {
        // Stops the refresh animation as a failure, then shows the error layout, which the user
        // can tap to retry through onClick.
        mRefreshLayout.finishRefresh(false);
        setLoadErrorMsg();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The adapter is emptied right away, so old rows are not shown while the new load is
        // running.
        mAdapter.clear();
        mPresenter.loadData();
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work before EventBus unregisters this screen.
        mPresenter.onDestory();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage message) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the views and adapter can be
        // changed here. Codes other than 1 are ignored.
        switch (message.getCode()) {
            case 1:
                // The detail screen opened from mExceptionItem, which onItemClick stores, lists all
                // of that student's warnings of its type, so each of those rows is set to status 1.
                for (TchDetailExceptionItem itemTemp : mTchDetailExceptionItems) {
                    if (itemTemp.getStuID().equals(mExceptionItem.getStuID())
                            && itemTemp.getWarningType() == mExceptionItem.getWarningType()) {
                        itemTemp.setStatus(1);
                    }
                }
                // The whole adapter is notified because the changed rows' positions are not tracked.
                mAdapter.notifyDataSetChanged();
                // Recounts the status-0 rows after the change, so the pending figure in the header
                // drops.
                updateUnSoloved();
                break;
            default:
                break;
        }
    }

    /**
     * Counts rows, not distinct students, whose status is 0. For example, one student with two
     * unhandled details adds 2 to the figure shown with the "人" suffix.
     */
    private void updateUnSoloved() {
        int status = 0;
        for (TchDetailExceptionItem itemTemp : mTchDetailExceptionItems) {
            if (itemTemp.getStatus() == 0) {
                status++;
            }
        }

        mTvTotalRangeClass.setText(StringUtils.reSizeStr(10, "人", "",
                status + "人"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is stored before navigation so that refreshData can later find every row for the
        // same student and warning type.
        mExceptionItem = (TchDetailExceptionItem) mAdapter.getItem(position);
        // The warning type picks the detail screen. Each gets true, the student ID, the
        // course-class flag, a title of the student name plus a type suffix, the class and grade
        // IDs, and an empty string. Types outside 1 to 8 open nothing.
        switch (mExceptionItem.getWarningType()) {
            case 1:     //考勤
                StuAttendanceExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "出勤异常详情", mClassID, mGradeID, "");
                break;
            case 2:     //请假
                StuLeaveExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "请假异常详情", mClassID, mGradeID, "");
                break;
            case 3:     //体育时长
                StuTimeActExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "体育时长异常详情", mClassID, mGradeID, "");
                break;
            case 4:     //作业完成
                StuRateCompletionExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "作业完成异常详情", mClassID, mGradeID, "");
                break;
            case 5:     //网上时长
                StuTimeNetExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "网上时长异常详情", mClassID, mGradeID, "");
                break;
            case 6:     //在校时长
                StuTimeSchoolExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "在校时长异常详情", mClassID, mGradeID, "");
                break;
            case 7:     //晚归
                StuBackLateExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "晚归异常详情", mClassID, mGradeID, "");
                break;
            case 8:     //就餐
                StuCanteenExceptionActivity.startAction(this, true, mExceptionItem.getStuID(),
                        mIsCourseClass, mExceptionItem.getStuName() + "就餐异常详情", mClassID, mGradeID, "");
                break;
        }
    }
}
