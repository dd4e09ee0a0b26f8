/*
 * Lists a student's online-time warnings and lets the user mark a warning as handled. initViews
 * reads the intent extras and sets up the adapter, and initData sends them with warning type 5 to
 * StuDetailExceptionPresenter. notifyData picks the matching entry from the returned list, and
 * setExceptionData flattens that entry's warnings into adapter rows. The adapter's handle
 * callback, onHandle, opens a confirm dialog that leads to handle, which sends a request through
 * ExceptionHandlePresenter. On success it marks the warning solved in mDetailItems, the same list
 * the adapter shows, and posts EventBus messages.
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
import com.zenreren.ai.mainframe.adapters.StuTimeNetExceptionAdapter;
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
 * 学生个人上网时长异常
 */
public class StuTimeNetExceptionActivity extends MainBaseActivity implements OnExceptionHandleClickListener, IContract.IView, View.OnClickListener {
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LoadingDialog mLoading;
    private StuTimeNetExceptionAdapter mAdapter;
    private LinearLayout mLayoutError, mLayoutEmpty;
    private StuDetailExceptionPresenter mPresenter;
    /**
     * Stays null until a response contains an entry of type mWarningType, and keeps its old value
     * when a later response has none.
     */
    private StuExceptionDetailBean mExceptionDetailBean;
    private List<StuExceptionDetailItem> mDetailItems;
    private ExceptionHandlePresenter mHandlePresenter;
    //整个页面的数据
    private String mTitle, mStuID, mWarningId, mClassID, mGradeID;
    private boolean mFrom, mIsCourseClass;//Type 为true（老师） 为false 为学生
    /**
     * Sent as the WarningType parameter, and used again in notifyData to pick which entry of the
     * response to show.
     */
    public final int mWarningType = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_detail_stu;
    }

    @Override
    protected void initViews() {
        mDetailItems = new ArrayList<>();
        mLoading = new LoadingDialog(this);
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mPresenter = new StuDetailExceptionPresenter(this);
        mHandlePresenter = new ExceptionHandlePresenter();
        // These extras must be read before setTeacher at the end of this method, which uses mFrom;
        // the booleans default to false when absent.
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);
        mAdapter = new StuTimeNetExceptionAdapter(this);
        mAdapter.setOnHandlekListener(this);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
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

    public static void startAction(Context context, boolean Type, String StuId, boolean IsCourseClass, String title, String mClassID, String mGradeID, String WarningId) {
        Intent intent = new Intent(context, StuTimeNetExceptionActivity.class);
        intent.putExtra("mFrom", Type);
        intent.putExtra("mTitle", title);
        intent.putExtra("mIsCourseClass", IsCourseClass);
        intent.putExtra("mStuID", StuId);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mWarningId", WarningId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            // Hides both layouts and reloads with the same parameters.
            showDefultView();
            mPresenter.loadData();
        }
    }


    @Override
    public void notifyData(Object objectBean) {
        // Takes the first entry whose warning type equals mWarningType. If none matches, the
        // previous selection stays and setExceptionData still runs with it.
        List<StuExceptionDetailBean> exceptionDetailBeans = (List<StuExceptionDetailBean>) objectBean;
        if (exceptionDetailBeans != null && !exceptionDetailBeans.isEmpty()) {
            for (int i = 0; i < exceptionDetailBeans.size(); i++) {
                if (exceptionDetailBeans.get(i).getWarningType() == mWarningType) {
                    mExceptionDetailBean = exceptionDetailBeans.get(i);
                    break;
                }
            }
            setExceptionData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flattens warnings into rows: a warning's first row carries the title and a running number,
     * and its later rows carry only their per-date detail. For warning A with two dates and
     * warning B with an empty list, the rows are A's title row #1 with date 1, A date 2, then B's
     * title row #2 with its content hidden. A warning with a null list adds no row and does not
     * advance the number.
     */
    private void setExceptionData() {
        mDetailItems.clear();
        // Counts titled rows only, so numbering runs 1, 2, 3 across warnings even when an earlier
        // warning spans several rows.
        int exception_i = 0;
        if (mExceptionDetailBean != null && mExceptionDetailBean.getWarningList() != null && !mExceptionDetailBean.getWarningList().isEmpty()) {
            List<StuExceptionDetailBean.StuWarningList> warningLists = mExceptionDetailBean.getWarningList();
            for (int i = 0; i < warningLists.size(); i++) {
                StuExceptionDetailBean.StuWarningList warning = warningLists.get(i);
                if (warning.getOnlineDetail() != null) {//第一层Item
                    List<StuExceptionDetailBean.StuWarningList.StuOnlineDetail> onlineDetails = warning.getOnlineDetail();
                    // A warning whose detail list is empty still gets a title row, with its
                    // content hidden.
                    if(onlineDetails.isEmpty())
                    {
                        StuExceptionDetailItem exceptionDetailItem = new StuExceptionDetailItem();
                        exceptionDetailItem.setShowTitle(true);
                        exception_i += 1;
                        exceptionDetailItem.setException_count(exception_i);
                        exceptionDetailItem.setHideContent(true);
                        exceptionDetailItem.setWarningId(warning.getWarningId());
                        exceptionDetailItem.setException_des(warning.getDescription());
                        exceptionDetailItem.setException_datarange(warning.getDateRange());
                        exceptionDetailItem.setSolved(warning.isSolved());
                        mDetailItems.add(exceptionDetailItem);
                    }else{
                        for (int j = 0; j < onlineDetails.size(); j++) {//第二层Item
                            StuExceptionDetailBean.StuWarningList.StuOnlineDetail onlineDetail = onlineDetails.get(j);
                            StuExceptionDetailItem exceptionDetailItem = new StuExceptionDetailItem();
                            if (j == 0) {
                                exceptionDetailItem.setShowTitle(true);
                                exception_i += 1;
                                exceptionDetailItem.setException_count(exception_i);
                            } else {
                                exceptionDetailItem.setShowTitle(false);
                            }
                            // Every row repeats the warning id, description, date range and solved
                            // flag, so a row at any position can be handled or matched by id.
                            exceptionDetailItem.setWarningId(warning.getWarningId());
                            exceptionDetailItem.setException_des(warning.getDescription());
                            exceptionDetailItem.setException_datarange(warning.getDateRange());
                            exceptionDetailItem.setSolved(warning.isSolved());
                            exceptionDetailItem.setException_time(onlineDetail.getDate());
                            exceptionDetailItem.setException_subject("");
                            // Shows the day's total with a "min" suffix; for example, a total of
                            // 45 becomes 累计时长:45min.
                            exceptionDetailItem.setException_detail("累计时长:" + onlineDetail.getTimeLengthTotal() + "min");
                            mDetailItems.add(exceptionDetailItem);
                        }
                    }
                }
            }
            // The list can still be empty when every warning has a null detail list.
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        } else {
            // Also reached when no entry matched on the first load, because the bean is then null.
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
    public void onHandle(int position) {
        // The item is fetched by position only after the user confirms; cancelling does nothing.
        AlertDialogNotice.handleNotice(this, new OnHandleListener() {
            @Override
            public void onClick() {
                StuExceptionDetailItem item = (StuExceptionDetailItem) mAdapter.getItem(position);
                handle(item);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //处理异常
    private void handle(final StuExceptionDetailItem item) {
        // Builds a request with status 1 for this student and the row's warning id. The timestamp
        // and the key each take their own clock reading, so they can differ by a millisecond.
        ParamHandle paramHandle = new ParamHandle();
        paramHandle.setStudentId(mStuID);
        paramHandle.setWarningId(item.getWarningId());
        paramHandle.setCourseClass(mIsCourseClass);
        paramHandle.setStatus(1);
        paramHandle.setTimeStamp("" + System.currentTimeMillis());
        paramHandle.setKey("" + System.currentTimeMillis());
        // The loading dialog is dismissed in both the success and the failure callback.
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {
            @Override
            public void onSucess(Object object) {
                mLoading.dismiss();
                // Marks only the first row with a matching warning id as solved; that is the
                // warning's title row, since its rows were added title first. EventMessage 2 is
                // posted only when such a row is found.
                for (StuExceptionDetailItem itemException : mDetailItems) {
                    if (item.getWarningId() == itemException.getWarningId()) {
                        EventBusUtils.post(new EventMessage<>(2));
                        itemException.setSolved(true);
                        break;
                    }
                }
                // Refreshes the adapter with the same list so the new solved state is displayed.
                mAdapter.refresh(mDetailItems);
                // Title rows stand for whole warnings. If any of them is still unsolved the
                // callback returns here; otherwise EventMessage 1 is posted.
                for (StuExceptionDetailItem itemException : mDetailItems) {
                    if (itemException.isShowTitle() && !itemException.isSolved()) {
                        return;
                    }
                }
                EventBusUtils.post(new EventMessage<>(1));
            }

            @Override
            public void onFailure(Exception e) {
                // On failure nothing in the list changes, and the user sees a retry message.
                mLoading.dismiss();
                ToastUtil.show(StuTimeNetExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }
}
