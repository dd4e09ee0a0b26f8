/*
 * Lists a student's homework-completion warnings and lets the user mark a warning as handled.
 * initViews reads the launch extras, and initData sends them to StuDetailExceptionPresenter.
 * notifyData picks the warning group of type 4 from the returned list and flattens its warnings
 * into adapter rows. Tapping handle on a row opens a confirmation dialog. Confirming sends a JSON
 * request through ExceptionHandlePresenter; on success the matching row is marked solved, the list
 * is redrawn and EventBus messages are posted.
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
import com.zenreren.ai.mainframe.adapters.StuRateCompletionExceptionAdapter;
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
 * 作业完成率异常详情界面
 */

public class StuRateCompletionExceptionActivity extends MainBaseActivity implements IContract.IView,
        View.OnClickListener, OnExceptionHandleClickListener {

    /**
     * Sent as the WarningType parameter, and also used to pick the matching group out of the
     * response.
     */
    public final int mWarningType = 4; // 预警类型：作业完成率

    /**
     * Keys written here are the ones initViews reads; boolean extras default to false when absent.
     */
    public static void startAction(Context context, boolean from, String stuID, boolean isCourseClass,
                                   String title, String classID, String gradeID, String warningId) {
        Intent intent = new Intent(context, StuRateCompletionExceptionActivity.class);
        intent.putExtra("mFrom", from);
        intent.putExtra("mTitle", title);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mWarningId", warningId);
        context.startActivity(intent);
    }

    private boolean mFrom; // true为老师端调取
    private String mTitle;
    private String mStuID;
    private boolean mIsCourseClass;
    private String mClassID;
    private String mGradeID;
    private String mWarningId;

    private TextView mTvTitle;

    private LinearLayout mLayoutEmpty, mLayoutError;
    private RecyclerView mRecyclerView;
    private StuExceptionDetailBean mExceptionDetailBean;
    private List<StuExceptionDetailItem> mDetailItems;
    private StuRateCompletionExceptionAdapter mAdapter;

    private LoadingDialog mLoading;
    private StuDetailExceptionPresenter mPresenter;
    private ExceptionHandlePresenter mHandlePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_detail_stu;
    }

    @Override
    protected void initViews() {
        mDetailItems = new ArrayList<>();
        mLoading = new LoadingDialog(this);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);

        mPresenter = new StuDetailExceptionPresenter(this);
        mHandlePresenter = new ExceptionHandlePresenter();

        // Extras are read in initViews, so the title and the adapter mode are set before initData
        // starts the first load.
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");
        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);

        mAdapter = new StuRateCompletionExceptionAdapter(this);
        mAdapter.setOnHandlekListener(this);
        mRecyclerView = findView(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setTeacher(mFrom);

    }

    @Override
    protected void initData() {
        // The presenter keeps these parameters, so the retry path in onClick reloads with the same
        // set.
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
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Retry hides both overlays and repeats the same request.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object data) {
        // The response is cast to a list without a check; the first group whose warning type
        // equals mWarningType is kept and the loop stops there. A null or empty list shows the
        // empty layout.
        List<StuExceptionDetailBean> beanList = (List<StuExceptionDetailBean>) data;
        if (beanList != null && !beanList.isEmpty()) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getWarningType() == mWarningType) {
                    mExceptionDetailBean = beanList.get(i);
                    break;
                }
            }
            setExceptionData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setExceptionData() {
        // Rebuilds mDetailItems from scratch by flattening each warning into rows. A null homework
        // list skips the warning. An empty list gives one titled row with its content hidden.
        // Otherwise each detail becomes a row, and only the first row is titled. Titled rows are
        // numbered from 1 by total. Example: warning A with two details, B with null and C with an
        // empty list give A1 (titled, 1), A2 (untitled) and C (titled, 2, hidden).
        mDetailItems.clear();
        if (mExceptionDetailBean == null || mExceptionDetailBean.getWarningList() == null || mExceptionDetailBean.getWarningList().isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            List<StuExceptionDetailBean.StuWarningList> beans = mExceptionDetailBean.getWarningList();
            int total = 0;
            for (int i = 0; i < beans.size(); i++) {
                StuExceptionDetailBean.StuWarningList bean = beans.get(i);
                if (bean.getHomeworkDetail() == null) {
                    continue;
                } else {
                    List<StuExceptionDetailBean.StuWarningList.StuHomeworkDetail> details = bean.getHomeworkDetail();
                    if (details.isEmpty()) {
                        StuExceptionDetailItem item = new StuExceptionDetailItem();
                        item.setShowTitle(true);
                        total++;
                        item.setException_count(total);
                        item.setHideContent(true);
                        item.setWarningId(bean.getWarningId());
                        item.setException_des(bean.getDescription());
                        item.setException_datarange(bean.getDateRange());
                        item.setSolved(bean.isSolved());
                        mDetailItems.add(item);
                    } else {
                        for (int j = 0; j < details.size(); j++) {
                            StuExceptionDetailBean.StuWarningList.StuHomeworkDetail item2 = details.get(j);
                            StuExceptionDetailItem item = new StuExceptionDetailItem();
                            if (j == 0) {
                                item.setShowTitle(true);
                                total++;
                                item.setException_count(total);
                            } else {
                                item.setShowTitle(false);
                            }
                            // Every row of a warning carries its id, description, date range and
                            // solved flag, so any of its rows can drive the handle request.
                            item.setWarningId(bean.getWarningId());
                            item.setException_des(bean.getDescription());
                            item.setException_datarange(bean.getDateRange());
                            item.setSolved(bean.isSolved());
                            item.setException_time(item2.getDate());
                            item.setException_subject(item2.getSubjectName());
                            // Status 1 reads 已通过; any other status reads 未提交.
                            if (item2.getStatus() == 1) {
                                item.setException_detail("已通过");
                            } else {
                                item.setException_detail("未提交");
                            }
                            mDetailItems.add(item);
                        }
                    }

                }
            }
            // Reached with an empty list only when every warning was skipped for having null
            // details.
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        }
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
        // Releases the load presenter after the base class teardown.
        mPresenter.onDestory();
    }

    @Override
    public void onHandle(final int position) {
        AlertDialogNotice.handleNotice(this, new OnHandleListener() {
            @Override
            public void onClick() {
                StuExceptionDetailItem bean = (StuExceptionDetailItem) mAdapter.getItem(position);
                handle(bean);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    private void handle(final StuExceptionDetailItem item) {
        // The request marks the row's warning as handled (status 1) for this student and class
        // type; timestamp and key each come from a separate read of the current time in
        // milliseconds.
        ParamHandle paramHandle = new ParamHandle();
        paramHandle.setStudentId(mStuID);
        paramHandle.setWarningId(item.getWarningId());
        paramHandle.setCourseClass(mIsCourseClass);
        paramHandle.setStatus(1);
        paramHandle.setTimeStamp(System.currentTimeMillis() + "");
        paramHandle.setKey(System.currentTimeMillis() + "");

        // The dialog stays up until a reply; either callback dismisses it.
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {
            @Override
            public void onSucess(Object data) {
                mLoading.dismiss();
                // Only the first row whose warning id equals the handled one is marked solved,
                // with event code 2 posted just before, and the loop stops there.
                for (StuExceptionDetailItem detailItem : mDetailItems) {
                    if (item.getWarningId() == detailItem.getWarningId()) {
                        EventBusUtils.post(new EventMessage<StuExceptionDetailItem>(2));
                        detailItem.setSolved(true);
                        break;
                    }
                }
                mAdapter.refresh(mDetailItems);
                // Event code 1 is posted only when every titled row is solved; the first unsolved
                // titled row ends the callback early, and untitled rows are not checked.
                for (StuExceptionDetailItem detailItem : mDetailItems) {
                    if (detailItem.isShowTitle()) {
                        if (!detailItem.isSolved()) {
                            return;
                        }
                    }
                }
                EventBusUtils.post(new EventMessage<StuExceptionDetailItem>(1));
            }

            @Override
            public void onFailure(Exception e) {
                mLoading.dismiss();
                // On failure no row is marked, and a toast asks the user to try again.
                ToastUtil.show(StuRateCompletionExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }
}
