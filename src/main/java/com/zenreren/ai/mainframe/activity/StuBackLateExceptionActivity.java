/*
 * Shows one student's late-return warnings as a list and lets the user mark a warning as handled.
 * initViews reads the extras written by startAction, initData hands them to
 * StuDetailExceptionPresenter with warning type 7, and the presenter reports back through the
 * IContract.IView methods. notifyData keeps the first response entry of type 7, and
 * setExceptionData turns each late-back detail into one row in mDetailItems, the list shared with
 * the adapter. A confirmed row triggers handle, which sends the request through
 * ExceptionHandlePresenter and on success marks rows solved and posts EventBus messages.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuBackLateExceptionAdapter;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.ai.mainframe.bean.ParamHandle;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailBean;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem2;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.interfaces.OnHandleListener;
import com.zenreren.ai.mainframe.presenter.ExceptionHandlePresenter;
import com.zenreren.ai.mainframe.presenter.StuDetailExceptionPresenter;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.utils.ToastUtil;
import com.zenreren.ai.mainframe.widget.AlertDialogNotice;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 晚归
 *
 */
public class StuBackLateExceptionActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, OnExceptionHandleClickListener {

    /**
     * Loads the warning details and answers through this activity, which it receives as its view.
     */
    private StuDetailExceptionPresenter mPresenter;
    /**
     * Sends one handle request per call; results arrive through the LoadingListener given with
     * that call.
     */
    private ExceptionHandlePresenter mHandlePresenter;
    private StuBackLateExceptionAdapter mAdapter;
    /**
     * Rows shown by the adapter; handle's callback searches it by warning id, so it must match
     * what the adapter holds.
     */
    private List<StuExceptionDetailItem2> mDetailItems;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private RecyclerView mRecyclerView;
    /**
     * First response entry with warning type 7, or null when none matched, which notifyData shows
     * as empty.
     */
    private StuExceptionDetailBean mExceptionDetailBean;
    private boolean mIsCourseClass;

    private LoadingDialog mLoading;
    private boolean mFrom;
    private String mStuID, mClassID, mGradeID, mTitle, mWarningId;

    /**
     * Sent as the WarningType parameter; notifyData compares against a literal 7, so both must
     * stay equal.
     */
    public final int mWarningType = 7;

    private TextView mTvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_late_back_stu;
    }

    @Override
    protected void initViews() {
        // Created before any load or callback uses them, since later code does not check for null.
        mDetailItems = new ArrayList<>();
        mLoading = new LoadingDialog(this);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mPresenter = new StuDetailExceptionPresenter(this);
        mHandlePresenter = new ExceptionHandlePresenter();
        // Missing boolean extras become false and missing string extras become null.
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");

        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);

        mAdapter = new StuBackLateExceptionAdapter(this);
        // The handle listener is set before the adapter is attached, so the first rows it shows
        // can already report taps.
        mAdapter.setOnHandlekListener(this);
        mRecyclerView = findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setTeacher(mFrom);
    }

    @Override
    protected void initData() {
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("WarningType", mWarningType);
        mPresenter.setParams("mClassID", mClassID);
        mPresenter.setParams("mGradeID", mGradeID);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("WarningId", mWarningId);
        mPresenter.loadData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button closes the screen; the failure layout clears both status layouts and
        // reloads.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object data) {
        // Unchecked cast of the presenter's result; null or empty shows the empty layout.
        List<StuExceptionDetailBean> response_data = (List<StuExceptionDetailBean>) data;
        if (response_data == null || response_data.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // The loop stops at the first type-7 entry, so later entries of that type are never
            // shown.
            for (int i = 0; i < response_data.size(); i++) {
                if (response_data.get(i).getWarningType() == 7) {
                    mExceptionDetailBean = response_data.get(i);
                    break;
                }
            }
            if (mExceptionDetailBean == null) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                setExceptionData();
            }
        }
    }

    /**
     * Rows are rebuilt from scratch on each call; there are no title rows, and every row of a
     * warning carries the warning's number, description, date range and solved flag.
     */
    private void setExceptionData() {
        mDetailItems.clear();
        if (mExceptionDetailBean.getWarningList() == null || mExceptionDetailBean.getWarningList().isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            List<StuExceptionDetailBean.StuWarningList> mItemsData = mExceptionDetailBean.getWarningList();
            StuExceptionDetailItem2 item;
            // Numbers come from the warning's index, not a counter, so a warning skipped for a
            // null detail list still uses a number: warnings at indexes 0, 1 (null details) and 2
            // give rows numbered 1 and 3.
            for (int i = 0; i < mItemsData.size(); i++) {
                StuExceptionDetailBean.StuWarningList itemData = mItemsData.get(i);
                if (itemData.getLateBackDetail() != null) {
                    List<StuExceptionDetailBean.StuWarningList.StuLateBackDetail> childList = itemData.getLateBackDetail();
                    // A warning with an empty detail list still gets one row, with no date, week
                    // or back time.
                    if (childList.isEmpty()) {
                        item = new StuExceptionDetailItem2();
                        item.setWarningId(itemData.getWarningId());
                        item.setDataRange(itemData.getDateRange());
                        item.setException_num(i + 1);
                        item.setException_des(itemData.getDescription());
                        item.setSolved(itemData.isSolved());
                        mDetailItems.add(item);
                    } else {
                        for (int j = 0; j < childList.size(); j++) {
                            StuExceptionDetailBean.StuWarningList.StuLateBackDetail itemDetail = childList.get(j);
                            item = new StuExceptionDetailItem2();
                            item.setWarningId(itemData.getWarningId());
                            item.setDataRange(itemData.getDateRange());
                            item.setException_des(itemData.getDescription());
                            item.setException_num(i + 1);
                            item.setException_date(itemDetail.getDate());
                            // Week text is built from the week number and the day formatted by
                            // StringUtils.formatWeekNum; week 3, day 2 gives "第3周周" followed by
                            // that formatted day.
                            item.setWeek("第" + itemDetail.getWeekNo() + "周周" + StringUtils.formatWeekNum(itemDetail.getDayInWeek()));
                            item.setException_in(itemDetail.getBackTime());
                            item.setSolved(itemData.isSolved());
                            mDetailItems.add(item);
                        }
                    }
                }
            }

            // If no warning had a detail list, no rows exist and the empty layout is shown instead
            // of refreshing the adapter.
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        }
    }

    @Override
    public void showProgress() {
        // The same dialog instance is used by the load and by the handle request.
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    @Override
    public void loadFilure(Exception e) {
        // A load failure shows the failure layout, whose click listener retries.
        setLoadErrorMsg();
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Informs the presenter this view is gone, after the base class teardown.
        mPresenter.onDestory();
    }

    /**
     * Stores the arguments under the keys initViews reads; callers must pass isCourseClass before
     * the title and ids.
     */
    public static void startAction(Context mContext, boolean mFrom, String stu_id, boolean isCourseClass, String mTitle, String class_id, String gradeId,
                                   String warningId) {
        Intent intent;
        intent = new Intent(mContext, StuBackLateExceptionActivity.class);
        intent.putExtra("mFrom", mFrom);
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mStuID", stu_id);
        intent.putExtra("mClassID", class_id);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mWarningId", warningId);
        mContext.startActivity(intent);
    }


    @Override
    public void onHandle(final int position) {
        AlertDialogNotice.handleNotice(StuBackLateExceptionActivity.this, new OnHandleListener() {
            @Override
            public void onClick() {
                handle((StuExceptionDetailItem2) mAdapter.getItem(position));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends a request for the tapped row's warning with the screen's student id, class flag and
     * status 1, serialised as JSON, and keeps the loading dialog up until a callback dismisses it.
     */
    private void handle(final StuExceptionDetailItem2 item) {

        ParamHandle paramHandle = new ParamHandle();
        paramHandle.setStudentId(mStuID);
        paramHandle.setWarningId(item.getWarningId());
        paramHandle.setCourseClass(mIsCourseClass);
        paramHandle.setStatus(1);
        // Timestamp and key are both current milliseconds as decimal text.
        paramHandle.setTimeStamp(System.currentTimeMillis() + "");
        paramHandle.setKey(System.currentTimeMillis() + "");
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                mLoading.dismiss();
                // Every row of the matching warning is flagged solved. Event 2 is posted once.
                boolean posted = false;
                for (int i = 0; i < mDetailItems.size(); i++) {
                    if (item.getWarningId() == mDetailItems.get(i).getWarningId()) {

                        if (!posted) {
                            EventMessage<String> message = new EventMessage<>(2);
                            EventBusUtils.post(message);
                            posted = true;
                        }

                        mDetailItems.get(i).setSolved(true);
                    }
                }
                mAdapter.refresh(mDetailItems);
                // Unlike the attendance screen, every row is checked here.
                boolean isAllSolved = true;
                // With rows of warnings #1 (solved earlier) and #2 (just handled), every row is
                // solved and event 1 is posted; any unsolved row stops it.
                for (StuExceptionDetailItem2 detailItem : mDetailItems) {
                    if (!detailItem.isSolved()) {
                        isAllSolved = false;
                        break;
                    }
                }
                if (isAllSolved) {

                    EventMessage<String> message = new EventMessage<>(1);
                    EventBusUtils.post(message);

                }
            }

            @Override
            public void onFailure(Exception e) {
                mLoading.dismiss();
                ToastUtil.show(StuBackLateExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }

}
