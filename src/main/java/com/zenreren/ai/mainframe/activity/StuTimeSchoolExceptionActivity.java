/*
 * Lists one student's school-time warnings and lets the user mark them as handled. initViews reads
 * the launch extras and wires the adapter. initData sends those extras, together with the fixed
 * warning type, to StuDetailExceptionPresenter, whose result arrives in notifyData. notifyData
 * picks the bean of that type, and setExceptionData flattens its warnings into adapter rows. A
 * handle tap comes back through onHandle, asks for confirmation, and then posts a JSON request
 * through ExceptionHandlePresenter. On success, the matching rows are marked solved and event-bus
 * messages 2 and 1 may follow.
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
import com.zenreren.ai.mainframe.adapters.StuTimeSchoolExceptionAdapter;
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

public class StuTimeSchoolExceptionActivity extends MainBaseActivity implements IContract.IView, View.OnClickListener, OnExceptionHandleClickListener {

    private StuDetailExceptionPresenter mPresenter;
    /**
     * Sends handle requests and answers through a LoadingListener passed with each call, not
     * through this view.
     */
    private ExceptionHandlePresenter mHandlePresenter;

    private LinearLayout mLayoutEmpty, mLayoutError;
    RecyclerView mRecyclerView;
    private StuTimeSchoolExceptionAdapter mAdapter;
    private LoadingDialog mLoading;

    private StuExceptionDetailBean mExceptionDetailBean;
    /**
     * Holds the flattened rows given to the adapter. handle() changes their solved flags in place
     * and redraws them.
     */
    private List<StuExceptionDetailItem2> mDetailItems;
    private String mStuID;
    private String mTitle, mClassID, mGradeID, mWarningId;
    private boolean mIsCourseClass, mFrom;
    private TextView mTvTitle;
    /**
     * Sent as the WarningType parameter, and used again in notifyData to choose which returned
     * bean to show.
     */
    public final int mWarningType = 6;

    /**
     * Each extra is keyed by the name of the field it fills, and initViews reads it back with the
     * same key. isTeacher arrives as mFrom and reaches the adapter through setTeacher.
     */
    public static void startAction(Context context, boolean isTeacher, String stuID, boolean isCourseClass, String title, String classID, String gradeID, String warningId) {
        Intent intent = new Intent(context, StuTimeSchoolExceptionActivity.class);
        intent.putExtra("mFrom", isTeacher);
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
        return R.layout.activity_exception_school_time_stu;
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
        // The extras are read here, so initData can use these fields as presenter parameters.
        mFrom = getIntent().getBooleanExtra("mFrom", false);
        mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
        mTitle = getIntent().getStringExtra("mTitle");
        mStuID = getIntent().getStringExtra("mStuID");
        mClassID = getIntent().getStringExtra("mClassID");
        mGradeID = getIntent().getStringExtra("mGradeID");
        mWarningId = getIntent().getStringExtra("mWarningId");
        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(mTitle);

        mAdapter = new StuTimeSchoolExceptionAdapter(this);
        // Registers this activity so the adapter can call onHandle with a row position.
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    @Override
    public void notifyData(Object object) {
        // The result is cast unchecked, so the presenter must deliver a list of
        // StuExceptionDetailBean here. A null or empty list shows the empty view.
        List<StuExceptionDetailBean> exceptionDetailBeans = (List<StuExceptionDetailBean>) object;
        if (exceptionDetailBeans != null && !exceptionDetailBeans.isEmpty()) {
            // The first bean whose warning type equals mWarningType wins. If none matches,
            // mExceptionDetailBean keeps its previous value, which is null on the first load, and
            // setExceptionData then shows the empty view.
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
     * Flattens each warning into rows. A warning with an empty day list gives one row that holds
     * only its id, range, number and solved state. A warning with days gives one row per day, and
     * one whose day list is null gives no row. For example, warnings A with two days and B with
     * none give rows A, A, B, numbered 1, 1, 2.
     */
    private void setExceptionData() {
        mDetailItems.clear();
        if (mExceptionDetailBean != null && null != mExceptionDetailBean.getWarningList() && !mExceptionDetailBean.getWarningList().isEmpty()) {
            List<StuExceptionDetailBean.StuWarningList> warningLists = mExceptionDetailBean.getWarningList();
            for (int i = 0; i < warningLists.size(); i++) {
                StuExceptionDetailBean.StuWarningList warningList = warningLists.get(i);
                if (warningList.getInSchoolDetail() != null) {
                    List<StuExceptionDetailBean.StuWarningList.StuInSchoolDetail> inSchoolDetails = warningList.getInSchoolDetail();
                    if (inSchoolDetails.isEmpty()) {
                        StuExceptionDetailItem2 item = new StuExceptionDetailItem2();
                        item.setWarningId(warningList.getWarningId());
                        item.setDataRange(warningList.getDateRange());
                        // The number is the warning's one-based position in the list, and all rows
                        // from the same warning share it.
                        item.setException_num(i + 1);
                        item.setSolved(warningList.isSolved());
                        mDetailItems.add(item);
                    } else {
                        for (int j = 0; j < inSchoolDetails.size(); j++) {
                            StuExceptionDetailBean.StuWarningList.StuInSchoolDetail inSchoolDetail = inSchoolDetails.get(j);
                            StuExceptionDetailItem2 item = new StuExceptionDetailItem2();
                            item.setWarningId(warningList.getWarningId());
                            item.setDataRange(warningList.getDateRange());
                            item.setException_num(i + 1);
                            item.setException_date(inSchoolDetail.getDate());
                            // For WeekNo 3, the text starts with "第3周周" and is followed by
                            // whatever StringUtils.formatWeekNum returns for dayInWeek.
                            item.setWeek("第" + inSchoolDetail.getWeekNo() + "周周" + StringUtils.formatWeekNum(inSchoolDetail.getDayInWeek()));
                            item.setException_in(inSchoolDetail.getInSchoolTime());
                            item.setException_out(inSchoolDetail.getOutSchoolTime());
                            // The length is shown with an "h" suffix, so a length of 7.5 becomes
                            // "7.5h".
                            item.setException_des(inSchoolDetail.getTimeLength() + "h");
                            item.setSolved(warningList.isSolved());
                            mDetailItems.add(item);
                        }

                    }

                }
            }
            // Even with a non-empty warning list, the rows can still be empty when every warning
            // has a null day list, so the empty view is checked again here.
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
        // Any load failure shows the error view, and tapping it calls loadData again through
        // onClick.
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
            public void onClick() {
                StuExceptionDetailItem2 item = (StuExceptionDetailItem2) mAdapter.getItem(position);
                handle(item);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void handle(final StuExceptionDetailItem2 item) {
        // The request always carries status 1. The time stamp and the key each come from a
        // separate currentTimeMillis call, turned into strings.
        ParamHandle handle = new ParamHandle();
        handle.setStudentId(mStuID);
        handle.setWarningId(item.getWarningId());
        handle.setCourseClass(mIsCourseClass);
        handle.setStatus(1);
        handle.setTimeStamp(System.currentTimeMillis() + "");
        handle.setKey(System.currentTimeMillis() + "");
        // The loading dialog shown here is dismissed in both the success and the failure callback.
        mLoading.show();
        mHandlePresenter.handleException(StringUtils.toJson(handle), new LoadingListener() {
            @Override
            public void onSucess(Object obj) {
                mLoading.dismiss();
                // Every row with a matching warning id is marked solved. Event 2 is
                // posted once, and only if such a row exists.
                boolean matched = false;
                for (StuExceptionDetailItem2 detailItem : mDetailItems) {
                    if (item.getWarningId() == detailItem.getWarningId()) {
                        detailItem.setSolved(true);
                        matched = true;
                    }
                }
                if (matched) {
                    EventBusUtils.post(new EventMessage<>(2));
                }
                // The adapter is refreshed after the solved flags change so the updated rows are
                // redrawn.
                mAdapter.refresh(mDetailItems);
                // Event 1 is posted when every row is solved after this update, and an empty row
                // list also counts as all solved. One success can therefore post event 2 and then
                // event 1.
                boolean solvedAll = true;
                for (StuExceptionDetailItem2 detailItem : mDetailItems) {
                    if (!detailItem.isSolved()) {
                        solvedAll = false;
                        break;
                    }
                }
                if (solvedAll) {
                    EventBusUtils.post(new EventMessage<>(1));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the rows are left unchanged, and a toast asks the user to try again.
                mLoading.dismiss();
                ToastUtil.show(StuTimeSchoolExceptionActivity.this, "操作失败，请重试！");
            }
        });
    }
}
