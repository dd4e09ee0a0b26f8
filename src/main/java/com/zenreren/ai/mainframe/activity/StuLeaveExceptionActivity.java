/*
 * Lists one student's leave warnings and lets the viewer mark them handled. initViews reads the
 * intent extras and wires the list adapter. initData sends those extras, with warning type 2, to
 * the detail presenter, whose reply arrives in notifyData as a list of beans. The bean of that
 * type is flattened into rows: one titled, numbered row per warning, followed by rows for its
 * leave records. Confirming a handle action posts a status change through the handle presenter
 * and, on success, marks the warning solved and posts events for the previous screen.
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
import com.zenreren.ai.mainframe.adapters.StuLeaveExceptionAdapter;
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
 * 功能（Function 描述类的功能）：请假异常详情
 */
public class StuLeaveExceptionActivity extends MainBaseActivity implements OnExceptionHandleClickListener, IContract.IView,
        View.OnClickListener {
    /**
     * Sent as the WarningType parameter and also used to pick the matching bean out of the reply.
     */
    public final int mWarningType = 2;
    private RecyclerView mRecyclerView;
    private StuLeaveExceptionAdapter mAdapter;
    private StuDetailExceptionPresenter mPresenter;
    private ExceptionHandlePresenter mHandlePresenter;
    private LoadingDialog mLoading;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    /**
     * Passed to the adapter through setTeacher.
     */
    private boolean mFrom;/*true表示教师，false表示学生*/
    /**
     * Flat row list shared by the adapter and the success handler, which edits the rows in place.
     */
    private List<StuExceptionDetailItem> mDetailItems;
    /**
     * Kept between replies. If a reply has no bean of this type, the bean found earlier is shown
     * again; on the first load it stays null and the empty view appears.
     */
    private StuExceptionDetailBean mExceptionDetailBean;

    private String mTitle;
    private TextView mTvTitle;
    private String mStuID;
    private String mClassID;
    private String mGradeID;
    private boolean mIsCourseClass;
    private String mWarningId;

    /**
     * Extra keys match the ones initViews reads, and a missing boolean falls back to false.
     */
    public static void startAction(Context context, boolean From, String stuID, boolean isCourseClass, String title,
                                   String mClassID, String mGradeID, String mWarningId) {
        Intent intent = new Intent(context, StuLeaveExceptionActivity.class);
        intent.putExtra("mFrom", From);
        intent.putExtra("mTitle", title);
        intent.putExtra("mStuID", stuID);
        intent.putExtra("mIsCourseClass", isCourseClass);
        intent.putExtra("mClassID", mClassID);
        intent.putExtra("mGradeID", mGradeID);
        intent.putExtra("mWarningId", mWarningId);
        context.startActivity(intent);
    }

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
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");

        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);
        mAdapter = new StuLeaveExceptionAdapter(this);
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
        // Class and grade go out under the keys mClassID and mGradeID, not in the style of the
        // other parameter names.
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
            showDefultView();
            mPresenter.loadData();
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    public void notifyData(Object o) {
        List<StuExceptionDetailBean> list = (List<StuExceptionDetailBean>) o;
        // Uses the first bean whose type equals mWarningType; later beans of the same type are
        // ignored.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getWarningType() == mWarningType) {
                    mExceptionDetailBean = list.get(i);
                    break;
                }
            }
            setExceptionData();
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setExceptionData() {
        mDetailItems.clear();
        if (mExceptionDetailBean != null && mExceptionDetailBean.getWarningList() != null
                && !mExceptionDetailBean.getWarningList().isEmpty()) {

            List<StuExceptionDetailBean.StuWarningList> warningList = mExceptionDetailBean.getWarningList();
            int count = 0;
            // count advances only on titled rows, so it numbers warnings, not leave records.
            for (int y = 0; y < warningList.size(); y++) {

                StuExceptionDetailBean.StuWarningList warning = warningList.get(y);
                // A warning with a null leave list adds no row and takes no number. For example,
                // warnings with 2, 0, null and 1 records give rows #1, the second record of #1, #2
                // with hidden content, and #3.
                if (warning.getLeaveDetail() != null) {
                    List<StuExceptionDetailBean.StuWarningList.StuLeaveDetail>
                            leaveDetail = warning.getLeaveDetail();
                    if (leaveDetail.isEmpty()) {
                        // A warning with no leave records still gets one title row, so it is
                        // counted and listed. Its content is hidden.
                        StuExceptionDetailItem item = new StuExceptionDetailItem();
                        item.setShowTitle(true);
                        count++;
                        item.setException_count(count);

                        item.setException_des(warning.getDescription());
                        item.setException_datarange(warning.getDateRange());
                        item.setSolved(warning.isSolved());
                        item.setHideContent(true);
                        item.setWarningId(warning.getWarningId());
                        mDetailItems.add(item);

                    } else {
                        for (int z = 0; z < leaveDetail.size(); z++) {

                            StuExceptionDetailBean.StuWarningList.StuLeaveDetail des = leaveDetail.get(z);
                            StuExceptionDetailItem item = new StuExceptionDetailItem();
                            // Only the first record of a warning carries the title and number.
                            // Every row repeats the warning id, text and solved flag, so handle
                            // can work from any row.
                            if (z == 0) {
                                item.setShowTitle(true);
                                count++;
                                item.setException_count(count);
                            } else {
                                item.setShowTitle(false);
                            }
                            item.setWarningId(warning.getWarningId());
                            item.setException_des(warning.getDescription());
                            item.setException_datarange(warning.getDateRange());
                            item.setSolved(warning.isSolved());
                            // Begin and end times are formatted with getMonthAndMin, and the end
                            // time is stored in the subject field.
                            item.setException_time("开始时间:" + StringUtils.getMonthAndMin(des.getBegin()));
                            item.setException_subject("结束时间:" + StringUtils.getMonthAndMin(des.getEnd()));
                            item.setException_detail(des.getDescription());

                            mDetailItems.add(item);

                        }
                    }
                }
            }

            // Reached with an empty list when every warning had a null leave list.
            if (mDetailItems.isEmpty()) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mAdapter.refresh(mDetailItems);
            }
        } else {

            // 数据为空时显示空布局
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
        // Nothing is sent until the dialog is confirmed, and cancelling does nothing.
        AlertDialogNotice.handleNotice(this, new OnHandleListener() {
            @Override
            public void onClick() {
                // Reads the row from the adapter by position at the moment of confirmation.
                StuExceptionDetailItem item = (StuExceptionDetailItem) mAdapter.getItem(position);
                handle(item);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void handle(final StuExceptionDetailItem item) {
        ParamHandle params = new ParamHandle();
        params.setStudentId(mStuID);
        params.setWarningId(item.getWarningId());
        params.setCourseClass(mIsCourseClass);
        // Every handle request sends status 1.
        params.setStatus(1);
        params.setTimeStamp(System.currentTimeMillis() + "");
        /*每次点击提交都有唯一标识*/
        params.setKey(System.currentTimeMillis() + "");
        mLoading.show();
        // The request body is the parameters serialized to JSON. The loading dialog is dismissed
        // on both success and failure.
        mHandlePresenter.handleException(StringUtils.toJson(params), new LoadingListener() {
            @Override
            public void onSucess(Object result) {
                mLoading.dismiss();
                // Marks only the first row carrying the same warning id, which is that warning's
                // titled row when ids are distinct, and posts event 2 once.
                for (StuExceptionDetailItem child :
                        mDetailItems) {
                    if (item.getWarningId() == child.getWarningId()) {
                        // 在内存中标记为已处理，并通知上一界面刷新
                        EventBusUtils.post(new EventMessage<>(2));
                        child.setSolved(true);
                        break;
                    }

                }
                mAdapter.refresh(mDetailItems);
                // Event 1 is posted only when every titled row is solved. The first unsolved title
                // ends the check.
                for (StuExceptionDetailItem child :
                        mDetailItems) {
                    if (child.isShowTitle() && !child.isSolved()) {
                        return;
                    }

                }

                EventBusUtils.post(new EventMessage<>(1));
            }

            @Override
            public void onFailure(Exception e) {
                // A failure leaves the list unchanged, so the row can be handled again.
                mLoading.dismiss();
                ToastUtil.show(StuLeaveExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }
}
