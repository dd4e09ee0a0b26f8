/*
 * Lists one student's canteen warnings, always requested with warning type 8, and lets the user
 * mark a warning handled. startAction packs the extras; initViews reads them, titles the screen
 * and passes mFrom to the adapter's setTeacher; initData sends the params and loads. notifyData
 * takes only the first bean's warning list and turns each warning into a numbered row. Tapping a
 * row's handle action opens a confirmation dialog. On confirm, handle sends a ParamHandle as JSON
 * through the second presenter. On success it marks the matching row solved, posts EventBus code
 * 2, and posts code 1 once every row is solved.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuCanteenExceptionAdapter;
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
 * Uses two presenters: mPresenter loads the list through the IView callbacks, and mHandlePresenter
 * sends handle requests and reports back through a per-call LoadingListener.
 */
public class StuCanteenExceptionActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener,
        OnExceptionHandleClickListener {

    private boolean mFrom, mIsCourseClass;
    private String mTitle, mStuID, mClassID, mGradeID, mWarningId;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private List<StuExceptionDetailItem2> mDetailItems;
    private LoadingDialog mLoading;
    private StuExceptionDetailBean mExceptionDetailBean;
    private StuDetailExceptionPresenter mPresenter;
    /**
     * Sent as the WarningType param on every load.
     */
    public final int mWarningType = 8;
    private StuCanteenExceptionAdapter mAdapter;
    private ExceptionHandlePresenter mHandlePresenter;


    /**
     * Extra keys must match those read in initViews; both boolean extras default to false when
     * absent.
     */
    public static void startAction(Context context, boolean from, String stuID, boolean isCourseClass, String title, String classID, String gradeID, String warningId) {
        Intent intent = new Intent(context, StuCanteenExceptionActivity.class);
        intent.putExtra("mFrom", from);
        intent.putExtra("mTitle", title);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mClassID", classID);
        intent.putExtra("mGradeID", gradeID);
        intent.putExtra("mWarningId", warningId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_canteen_stu;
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

        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");

        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);
        mAdapter = new StuCanteenExceptionAdapter(this);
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
        // These two ids are sent under the keys "mClassID" and "mGradeID"; the receiving presenter
        // decides how they are used.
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
            // Retry clears both overlays and repeats the request with unchanged params.
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object object) {
        // A null or empty list shows the empty layout. Otherwise only element 0 is used and any
        // later beans are ignored.
        List<StuExceptionDetailBean> exceptionDetailBeans = (List<StuExceptionDetailBean>) object;
        if (exceptionDetailBeans == null || exceptionDetailBeans.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            setExceptionData1(exceptionDetailBeans.get(0).getWarningList());
        }
    }

    /**
     * 将预警列表逐条转换为列表项并刷新
     *
     * @param warningLists 预警列表
     */
    private void setExceptionData1(List<StuExceptionDetailBean.StuWarningList> warningLists) {
        // The same list instance is given to the adapter and later scanned by handle's success
        // callback, so it is cleared and refilled rather than replaced.
        mDetailItems.clear();
        if (warningLists != null && !warningLists.isEmpty()) {
            for (int i = 0; i < warningLists.size(); i++) {
                StuExceptionDetailBean.StuWarningList detail = warningLists.get(i);
                StuExceptionDetailItem2 detailItem2 = new StuExceptionDetailItem2();
                detailItem2.setWarningId(detail.getWarningId());
                detailItem2.setDataRange(detail.getDateRange());
                // Numbering is 1-based by position, so the third warning shows 3.
                detailItem2.setException_num(i + 1);
                detailItem2.setException_des(detail.getDescription());
                detailItem2.setSolved(detail.isSolved());
                mDetailItems.add(detailItem2);
            }
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setExceptionData() {
        mDetailItems.clear();
        if (mExceptionDetailBean.getWarningList() != null && !mExceptionDetailBean.getWarningList().isEmpty()) {
            List<StuExceptionDetailBean.StuWarningList> warningLists = mExceptionDetailBean.getWarningList();
            for (int i = 0; i < warningLists.size(); i++) {
                StuExceptionDetailBean.StuWarningList warningList = warningLists.get(i);
                if (warningList.getDinnerDetail() != null) {
                    List<StuExceptionDetailBean.StuWarningList.StuDinnerDetail> stuDinnerDetails = warningList.getDinnerDetail();
                    if(stuDinnerDetails.isEmpty()){
                        StuExceptionDetailItem2 detailItem2 = new StuExceptionDetailItem2();
                        detailItem2.setWarningId(warningList.getWarningId());
                        detailItem2.setDataRange(warningList.getDateRange());
                        detailItem2.setException_num(i + 1);
                        detailItem2.setException_des(warningList.getDescription());
                        detailItem2.setSolved(warningList.isSolved());
                        mDetailItems.add(detailItem2);
                    } else {
                        for (int j = 0; j < stuDinnerDetails.size(); j++) {
                            StuExceptionDetailBean.StuWarningList.StuDinnerDetail detail = stuDinnerDetails.get(j);
                            StuExceptionDetailItem2 detailItem2 = new StuExceptionDetailItem2();
                            detailItem2.setWarningId(warningList.getWarningId());
                            detailItem2.setDataRange(warningList.getDateRange());
                            detailItem2.setException_des(warningList.getDescription());
                            detailItem2.setException_num(i + 1);
                            detailItem2.setException_date(detail.getDate());
                            detailItem2.setWeek("第" + detail.getWeekNo() + "周" + "周" + StringUtils.formatWeekNum(detail.getDayInWeek()));
                            detailItem2.setSolved(warningList.isSolved());
                            mDetailItems.add(detailItem2);
                        }
                    }
                }
            }

            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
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
        mPresenter.onDestory();
    }

    @Override
    public void onHandle(final int position) {
        AlertDialogNotice.handleNotice(this, new OnHandleListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClick() {
                StuExceptionDetailItem2 detailItem2 = (StuExceptionDetailItem2) mAdapter.getItem(position);
                handle(detailItem2);
            }
        });
    }

    private void handle(final StuExceptionDetailItem2 detailItem2) {
        // Status 1 is sent for every handle request. Timestamp and key come from two separate
        // clock reads, so they can differ by a millisecond.
        ParamHandle paramHandle = new ParamHandle();
        paramHandle.setStudentId(mStuID);
        paramHandle.setWarningId(detailItem2.getWarningId());
        paramHandle.setCourseClass(mIsCourseClass);
        paramHandle.setStatus(1);
        paramHandle.setTimeStamp("" + System.currentTimeMillis());
        paramHandle.setKey("" + System.currentTimeMillis());
        // The dialog is shown directly because this request bypasses the IView progress callbacks;
        // both outcomes below dismiss it.
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {
            @Override
            public void onSucess(Object object) {
                String msg = "" + object;
                Log.e("====detailItem2=", msg);
                mLoading.dismiss();
                // Only the first row with the same warning id is marked, and one code-2 message is
                // posted before the loop breaks. The list is then refreshed whether or not a match
                // was found.
                for (StuExceptionDetailItem2 item2 : mDetailItems) {
                    if (detailItem2.getWarningId() == item2.getWarningId()) {
                        EventBusUtils.post(new EventMessage<>(2));
                        item2.setSolved(true);
                        break;
                    }
                }
                mAdapter.refresh(mDetailItems);

                // Returns at the first unsolved row, so code 1 is posted only when all rows are
                // solved. Example: with three rows, two already solved, confirming the third posts
                // code 2 and then code 1.
                for (StuExceptionDetailItem2 item2 : mDetailItems) {
                    if (item2.isSolved()) {
                        continue;
                    } else {
                        return;
                    }
                }
                EventBusUtils.post(new EventMessage<>(1));
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure the rows stay as they were and a retry toast is shown.
                mLoading.dismiss();
                ToastUtil.show(StuCanteenExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }
}
