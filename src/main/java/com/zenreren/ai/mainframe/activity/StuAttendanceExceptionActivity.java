/*
 * Shows one student's attendance warnings as a list and lets the user mark a warning as handled.
 * initViews reads the extras written by startAction and wires the adapter, then initData passes
 * them to StuDetailExceptionPresenter and starts the load. The presenter answers through
 * showProgress, hideProgress, notifyData or loadFilure. notifyData picks the response entry with
 * warning type 1, and setExceptionData flattens its warnings into mDetailItems, the row list
 * shared by the adapter and the handle callback. Confirming a row sends a handle request through
 * ExceptionHandlePresenter, then updates the rows and posts EventBus messages.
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
import com.zenreren.ai.mainframe.adapters.StuAttendanceExceptionAdapter;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.ai.mainframe.bean.ParamHandle;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailBean;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem;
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
 * 考勤异常
 *
 */
public class StuAttendanceExceptionActivity extends MainBaseActivity implements OnExceptionHandleClickListener, IContract.IView, View.OnClickListener {

    /**
     * Loads the warning details; it is built with this activity as its view, so its results come
     * back through the IContract.IView methods below.
     */
    private StuDetailExceptionPresenter mPresenter;
    /**
     * Sends the handle request for one warning; its result comes back through a LoadingListener
     * passed with each call, not through this view.
     */
    private ExceptionHandlePresenter mHandlePresenter;
    private StuAttendanceExceptionAdapter mAdapter;
    /**
     * Flat row list built by setExceptionData and refreshed into the adapter; the handle callback
     * searches and updates it by warning id, so it must hold the same rows the adapter shows.
     */
    private List<StuExceptionDetailItem> mDetailItems;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private RecyclerView mRecyclerView;
    /**
     * Entry of the load result whose warning type is 1; it stays null when no entry matches, and
     * notifyData then shows the empty layout.
     */
    private StuExceptionDetailBean mExceptionDetailBean;

    private LoadingDialog mLoading;
    /**
     * Read from the launch intent (false when absent) and passed to the adapter through
     * setTeacher.
     */
    private boolean mFrom;
    private String mStuID, mClassID, mGradeID, mTitle, mWarningId;

    /**
     * Sent as the WarningType load parameter; notifyData filters on the same value with a literal
     * 1, so both must change together.
     */
    public final int mWarningType = 1;

    private TextView mTvTitle;
    private boolean mIsCourseClass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_detail_stu;
    }

    @Override
    protected void initViews() {
        // The row list and loading dialog are created here because initData, notifyData and the
        // handle callback use them without null checks.
        mDetailItems = new ArrayList<>();
        mLoading = new LoadingDialog(this);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mPresenter = new StuDetailExceptionPresenter(this);
        mHandlePresenter = new ExceptionHandlePresenter();

        // Each extra is read under the key startAction writes; a missing string extra gives null
        // and a missing boolean gives false.
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);

        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");

        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);

        mAdapter = new StuAttendanceExceptionAdapter(this);
        mRecyclerView = findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The teacher flag and the click listener are set after setAdapter, so they must be in
        // place before the first refresh delivers rows.
        mAdapter.setTeacher(mFrom);
        mAdapter.setOnHandlekListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.setParams("StudentId", mStuID);
        mPresenter.setParams("mClassID", mClassID);
        mPresenter.setParams("mGradeID", mGradeID);
        mPresenter.setParams("WarningType", mWarningType);
        mPresenter.setParams("IsCourseClass", mIsCourseClass);
        mPresenter.setParams("WarningId", mWarningId);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and the failure layout share this listener; tapping the failure layout
        // hides both status layouts and reloads with the parameters already set in initData.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void onHandle(final int position) {
        AlertDialogNotice.handleNotice(StuAttendanceExceptionActivity.this, new OnHandleListener() {
            @Override
            public void onClick() {
                handle((StuExceptionDetailItem) mAdapter.getItem(position));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the handle request for the warning the tapped row belongs to, from the screen's
     * student id and class flag with status 1, serialises it to JSON and shows the loading dialog
     * until a callback dismisses it.
     */
    private void handle(final StuExceptionDetailItem item) {

        ParamHandle paramHandle = new ParamHandle();
        paramHandle.setStudentId(mStuID);
        paramHandle.setWarningId(item.getWarningId());
        paramHandle.setCourseClass(mIsCourseClass);
        paramHandle.setStatus(1);
        // Timestamp and key are both the current time in milliseconds written as decimal text.
        paramHandle.setTimeStamp(System.currentTimeMillis() + "");
        paramHandle.setKey(System.currentTimeMillis() + "");
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                mLoading.dismiss();
                // Rows of one warning are added consecutively with the title row first, so the
                // first id match is that warning's title row; only that row is flagged solved, and
                // event 2 is posted just before the break.
                for (int i = 0; i < mDetailItems.size(); i++) {
                    if (item.getWarningId() == mDetailItems.get(i).getWarningId()) {

                        EventMessage<String> message = new EventMessage<>(2);
                        EventBusUtils.post(message);

                        mDetailItems.get(i).setSolved(true);
                        break;
                    }
                }
                mAdapter.refresh(mDetailItems);

                // only the title rows of each warning are checked
                boolean isAllSolved = true;
                // For example, with warning #1 already solved and #2 just handled, both title rows
                // are solved and event 1 is posted; any unsolved title row stops it.
                for (int i = 0; i < mDetailItems.size(); i++) {
                    if (mDetailItems.get(i).isShowTitle()) {
                        if (!mDetailItems.get(i).isSolved()) {
                            isAllSolved = false;
                            break;
                        }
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
                ToastUtil.show(StuAttendanceExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }

    @Override
    public void notifyData(Object data) {
        // The presenter's data is cast unchecked to a list of beans; a null or empty list shows
        // the empty layout.
        List<StuExceptionDetailBean> response_data = (List<StuExceptionDetailBean>) data;
        if (response_data == null || response_data.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            // The first entry with warning type 1 is kept and later entries of that type are
            // ignored.
            for (int i = 0; i < response_data.size(); i++) {
                if (response_data.get(i).getWarningType() == 1) {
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
     * Rebuilds the rows from scratch: a warning with N detail entries gives N rows whose first is
     * a numbered title row, and a warning whose detail list is null gives no row and takes no
     * number.
     */
    private void setExceptionData() {

        mDetailItems.clear();
        if (mExceptionDetailBean.getWarningList() == null || mExceptionDetailBean.getWarningList().isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            List<StuExceptionDetailBean.StuWarningList> mItemsData = mExceptionDetailBean.getWarningList();
            StuExceptionDetailItem item;
            // count advances only on title rows; for warnings with 2 details, null details and 0
            // details the rows are #1, an untitled row, then #2 with content hidden.
            int count = 0;
            for (int i = 0; i < mItemsData.size(); i++) {
                StuExceptionDetailBean.StuWarningList itemData = mItemsData.get(i);
                if (itemData.getAttendanceDetail() != null) {
                    List<StuExceptionDetailBean.StuWarningList.StuAttendanceDetail> childList = itemData.getAttendanceDetail();
                    if (childList.isEmpty()) {
                        // A warning with an empty detail list still gets one title row with its
                        // content hidden.
                        item = new StuExceptionDetailItem();
                        item.setShowTitle(true);
                        item.setException_count(++count);
                        item.setHideContent(true);
                        item.setWarningId(itemData.getWarningId());
                        item.setException_des(itemData.getDescription());
                        item.setException_datarange(itemData.getDateRange());
                        item.setSolved(itemData.isSolved());
                        mDetailItems.add(item);
                    } else {
                        for (int j = 0; j < childList.size(); j++) {
                            StuExceptionDetailBean.StuWarningList.StuAttendanceDetail itemDetail = childList.get(j);
                            item = new StuExceptionDetailItem();
                            if (j == 0) {
                                item.setShowTitle(true);
                                item.setException_count(++count);
                            } else {
                                item.setShowTitle(false);
                            }
                            item.setWarningId(itemData.getWarningId());
                            item.setException_des(itemData.getDescription());
                            item.setException_datarange(itemData.getDateRange());
                            item.setSolved(itemData.isSolved());
                            item.setException_time(itemDetail.getDate());
                            item.setException_subject(itemDetail.getSubjectName());
                            // Status 2 shows 迟到, 4 shows 缺勤, 3 shows 早退, 5 shows 请假, and any other
                            // value shows --.
                            if (itemDetail.getStatus() == 2) {
                                item.setException_detail("迟到");
                            } else if (itemDetail.getStatus() == 4) {
                                item.setException_detail("缺勤");
                            } else if (itemDetail.getStatus() == 3) {
                                item.setException_detail("早退");
                            } else if (itemDetail.getStatus() == 5) {
                                item.setException_detail("请假");
                            } else {
                                item.setException_detail("--");
                            }
                            mDetailItems.add(item);
                        }
                    }
                }
            }

            // When every warning had a null detail list no rows exist, so the empty layout shows
            // and the adapter is left as it was.
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        }
    }


    @Override
    public void showProgress() {
        // The same dialog instance serves the load and the handle request.
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    @Override
    public void loadFilure(Exception e) {
        // A load failure hides the empty layout and shows the failure layout, whose click listener
        // retries the load.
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
        // Tells the presenter this view is gone, after the base class teardown.
        mPresenter.onDestory();
    }

    /**
     * Packs the arguments under the keys initViews reads back; isCourseClass comes before the
     * title and class id, so callers must keep that order.
     */
    public static void startAction(Context mContext, boolean mFrom, String stu_id, boolean isCourseClass, String mTitle, String class_id, String gradeId,
                                   String warningId) {
        Intent intent;
        intent = new Intent(mContext, StuAttendanceExceptionActivity.class);
        intent.putExtra("mFrom", mFrom);
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mStuID", stu_id);
        intent.putExtra("mClassID", class_id);
        intent.putExtra("mGradeID", gradeId);
        intent.putExtra("mWarningId", warningId);
        mContext.startActivity(intent);
    }

}
