/*
 * Shows a teacher's warning summary for one selected class. It has a header with total, unsolved
 * and rank figures and a pull-to-refresh list of per-type warning entries; tapping an entry opens
 * a detail screen. A class is applied in three cases: on first creation, when the fragment is
 * shown again with a different stored index, or when one is picked in the popup. Each time,
 * GradeId, CourseNo, ClassId and IsCourseClass are pushed into the presenter and loadData is
 * called. The presenter answers through showProgress/hideProgress, notifyData or loadFilure. An
 * EventBus message with code 2 also forces a reload between registration in initViews and
 * unregistration in onDestroy.
 */
package com.zenreren.ai.mainframe.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.activity.TchDetailAlertExceptionActivity;
import com.zenreren.ai.mainframe.adapters.TchExceptionActAdapter;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.ai.mainframe.bean.FilterSort;
import com.zenreren.ai.mainframe.bean.TchMainExceptionBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.interfaces.OnFilterListener;
import com.zenreren.ai.mainframe.presenter.TchMainExceptionPresenter;
import com.zenreren.ai.mainframe.template.LCBaseFragment;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.ai.mainframe.utils.SharedPrefUtil;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.zenreren.ai.mainframe.widget.PopFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TchMainExceptionFragment extends LCBaseFragment implements View.OnClickListener, IContract.IView, AdapterView.OnItemClickListener, OnRefreshListener {
    private TextView mTvClass;
    /**
     * For a course class mGradeID holds the course number instead of the grade ID; both IDs are
     * forwarded to the detail screen in onItemClick.
     */
    private String mClassID = "", mGradeID = "";
    private PopFilter mPopFilter;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private RecyclerView mRecyclerView;
    private TchExceptionActAdapter mAdapter;
    private List<TchMainExceptionBean.TchWarningDetail> mWarningDetails;
    private LoadingDialog mLoading;
    private TextView mTvTotal, mTvTatolLabel, mTvWait, mTvWaitLabel, mTvRange, mTvRangeLabel;
    private View mViewWaitting, mViewLine;
    /**
     * Index of the displayed class within FilterSort.getClassInfo(); onHiddenChanged compares it
     * with the stored "mPosition" to decide whether to reload.
     */
    private int mCurrentPosition = 0;
    private TchMainExceptionPresenter mPresenter;
    private TchMainExceptionBean.TchWarningDetail mWarningDetail;
    /**
     * Chooses between the paired course-class and regular-class notices in onItemClick and decides
     * what mGradeID holds.
     */
    private boolean IsCourseClass = false;

    public static Fragment newInstance() {
        return new TchMainExceptionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tch_main_fragment_exception;
    }

    @Override
    public void initViews() {
        // The popup is built from the class list as it stands now; onActivityCreated and
        // onHiddenChanged index into the same list.
        mPopFilter = new PopFilter(getActivity(), FilterSort.getClassInfo());
        mWarningDetails = new ArrayList<>();
        mPresenter = new TchMainExceptionPresenter(this);
        mTvClass = findView(R.id.tv_sort_class);
        mTvClass.setOnClickListener(this);

        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(getActivity());

        mRecyclerView = findView(R.id.recycler_view);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter = new TchExceptionActAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTvTotal = findView(R.id.tv_num_total_act);
        mTvTatolLabel = findView(R.id.tv_num_label_act);
        mTvWait = findView(R.id.tv_num_total_act_waitting);
        mTvWaitLabel = findView(R.id.tv_num_label_act_waitting);
        mTvRange = findView(R.id.tv_range_total_act);
        mTvRangeLabel = findView(R.id.tv_range_label_act);

        mViewWaitting = findView(R.id.ll_waitting);
        mViewLine = findView(R.id.view_line_waitting);
        mViewWaitting.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.VISIBLE);

        // Pairs with the unregister in onDestroy; refreshException only receives messages between
        // these two calls.
        EventBusUtils.register(this);

    }

    @Override
    public void initData() {
        // Placeholder header values, shown until notifyData finds a type-0 detail.
        mTvTatolLabel.setText("累计异常");
        mTvRangeLabel.setText("年级排名");
        mTvTotal.setText("0次");
        mTvWait.setText("0次");
        mTvRange.setText("--");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads only if the stored index differs from the shown one and still fits the class
            // list. For example, a stored 2 with mCurrentPosition 0 and three classes selects the
            // third class, while a stored 5 with three classes is ignored.
            int position = SharedPrefUtil.getInt(getActivity(), "mPosition", 0);
            if (position != mCurrentPosition && position < FilterSort.getClassInfo().size()) {
                mCurrentPosition = position;
                FilterSort filterSort = FilterSort.getClassInfo().get(position);
                mPopFilter.setCurrentPos(position);
                updateSort(filterSort);
            }
        }
    }

    /**
     * Restores the last chosen class, or the first one when nothing is stored or the stored one is
     * beyond the class list, then starts the first load. With an empty class list the parameters
     * are sent as empty strings and the label shows a placeholder.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FilterSort filterSort1;
        if (!FilterSort.getClassInfo().isEmpty() && FilterSort.getClassInfo().get(0) != null) {
            int position = SharedPrefUtil.getInt(getActivity(), "mPosition", 0);
            // A stored 0 and an out-of-range index both fall back to the first class.
            // mCurrentPosition already starts at 0, so it only needs setting for other indices.
            if (position != 0 && position < FilterSort.getClassInfo().size()) {
                filterSort1 = FilterSort.getClassInfo().get(position);
                mPopFilter.setCurrentPos(position);
                mCurrentPosition = position;
            } else {
                filterSort1 = FilterSort.getClassInfo().get(0);
            }
            mClassID = filterSort1.getClassID();
            IsCourseClass = filterSort1.isCourseClass();
            if (IsCourseClass) {
                mGradeID = filterSort1.getCourseNo();
            } else {
                mGradeID = filterSort1.getGradeID();
            }

            mTvClass.setText(filterSort1.getClassName());
            mPresenter.setParams("GradeId", filterSort1.getGradeID());
            mPresenter.setParams("CourseNo", filterSort1.getCourseNo());
            mPresenter.setParams("ClassId", filterSort1.getClassID());
            mPresenter.setParams("IsCourseClass", filterSort1.isCourseClass());
        } else {
            mTvClass.setText("暂无");
            mPresenter.setParams("GradeId", "");
            mPresenter.setParams("ClassId", "");
            mPresenter.setParams("IsCourseClass", "");
        }
        // Runs in both branches, so a load is attempted even when there are no classes.
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sort_class) {
            // The listener is replaced on every tap; each instance writes into this fragment's
            // views and fields.
            mPopFilter.setListener(new OnFilterListener<FilterSort>() {

                @Override
                public void onPopFilterShow() {
                    mTvClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_ic_up, 0);
                }

                @Override
                public void onPopFilterDissmiss() {
                    mTvClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_ic_down, 0);
                }

                @Override
                public void onPopFilterStateChanged(FilterSort filterSort, int index) {
                    // Resets the header at once so the previous class's figures are not shown
                    // while the new load runs.
                    mTvTotal.setText("0次");
                    mTvWait.setText("0次");
                    mTvRange.setText("--");
                    // mCurrentPosition is set together with the stored index, so a later
                    // onHiddenChanged sees them equal and does not load the same class again.
                    mCurrentPosition = index;
                    SharedPrefUtil.setInt(getActivity(), "mPosition", index);
                    updateSort(filterSort);
                }
            });
            mPopFilter.show(getActivity(), mTvClass, mPopFilter);
        } else if (id == R.id.ll_load_fail) {
            // Retry after a failure: hide both status panels, then request again with the
            // parameters already held by the presenter.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * Applies a class selection. It updates the label and the IDs used by onItemClick, sends the
     * four request parameters, hides the status panels, starts a load and empties the list.
     */
    private void updateSort(FilterSort filterSort) {
        mTvClass.setText(filterSort.getClassName());
        mClassID = filterSort.getClassID();
        IsCourseClass = filterSort.isCourseClass();
        if (IsCourseClass) {
            mGradeID = filterSort.getCourseNo();
        } else {
            mGradeID = filterSort.getGradeID();
        }
        mPresenter.setParams("GradeId", filterSort.getGradeID());
        mPresenter.setParams("CourseNo", filterSort.getCourseNo());
        mPresenter.setParams("ClassId", filterSort.getClassID());
        mPresenter.setParams("IsCourseClass", filterSort.isCourseClass());
        showDefultView();
        mPresenter.loadData();
        mAdapter.clear();
    }

    /**
     * The result is cast to a List of TchMainExceptionBean, and only the first element's warning
     * details are read. Type 0 fills the header and is not listed, type 3 is dropped, and every
     * other type becomes a row. For example, details of types 0, 1, 3 and 4 fill the header from
     * the type-0 entry and show two rows, types 1 and 4.
     */
    @Override
    public void notifyData(Object t) {
        mRefreshLayout.finishRefresh(true);
        // The same list object is cleared and refilled on each result before being handed to the
        // adapter.
        mWarningDetails.clear();
        showDefultView();
        List<TchMainExceptionBean> list = (List<TchMainExceptionBean>) t;
        if (list == null || list.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }

        List<TchMainExceptionBean.TchWarningDetail> details = list.get(0).getWarningDetail();
        if (details != null && !details.isEmpty()) {
            for (TchMainExceptionBean.TchWarningDetail detail : details) {
                if (detail.getWarningType() == 0) {
                    mTvTotal.setText(StringUtils.reSizeStr(10, "次", "", detail.getAllCount() + "次"));
                    mTvWait.setText(StringUtils.reSizeStr(10, "次", "", detail.getUnsolved() + "次"));
                    mTvRange.setText(detail.getRank() + "");
                } else {
                    //体育时长异常不显示
                    if (3 != detail.getWarningType()) {
                        mWarningDetails.add(detail);
                    }
                }
            }
            mAdapter.refresh(mWarningDetails);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();
    }

    /**
     * Ends the refresh animation as failed and shows the error panel; the list and header are left
     * as they were.
     */
    @Override
    public void loadFilure(Exception e) {
        mRefreshLayout.finishRefresh(false);
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread for any EventMessage; only code 2 clears the list and reloads.
     * Unlike updateSort, it does not hide the status panels first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshException(EventMessage message) {
        if (message.getCode() == 2) {
            mAdapter.clear();
            mPresenter.loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field and passed to the detail screen below.
        mWarningDetail = (TchMainExceptionBean.TchWarningDetail) mAdapter.getItem(position);
        String strNotice = "", strTitle = "";
        // Type 0, and any type outside 1 to 8, leaves title and notice empty but still opens the
        // detail screen. Types 1, 2 and 4 pick their notice by IsCourseClass; for example, a
        // type-2 row in a course class gets stu_leave_exception_jiaoxueban.
        switch (mWarningDetail.getWarningType()) {
            case 0:
                break;
            case 1:
                strTitle = "出勤异常";
                strNotice = IsCourseClass ? getString(R.string.stu_attendance_exception_jiaoxueban) : getString(R.string.stu_attendance_exception_xingzhengban);
                break;
            case 2:
                strTitle = "请假异常";
                strNotice = IsCourseClass ? getString(R.string.stu_leave_exception_jiaoxueban) : getString(R.string.stu_leave_exception_xingzhengban);
                break;
            case 3:
                strTitle = "体育时长异常";
                strNotice = getString(R.string.stu_time_act_exception);
                break;
            case 4:
                strTitle = "作业完成异常";
                strNotice = IsCourseClass ? getString(R.string.stu_rate_completion_exception_jiaoxueban) : getString(R.string.stu_rate_completion_exception_xingzhengban);
                break;
            case 5:
                strTitle = "网上时长异常";
                strNotice = getString(R.string.stu_time_net_exception);
                break;
            case 6:
                strTitle = "在校时长异常";
                strNotice = getString(R.string.stu_time_school_exception);
                break;
            case 7:
                strTitle = "晚归异常";
                strNotice = getString(R.string.stu_back_late_exception);
                break;
            case 8:
                strTitle = "食堂就餐异常";
                strNotice = getString(R.string.stu_canteen_exception);
                break;
        }
        // mGradeID carries the course number for a course class, so the detail screen receives
        // whichever ID applied at selection time.
        TchDetailAlertExceptionActivity.startAction(getActivity(), strTitle, strNotice, mClassID, mGradeID, IsCourseClass, mWarningDetail);
    }

    /**
     * Pull-to-refresh reuses the parameters last sent to the presenter and clears the rows before
     * loading.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mAdapter.clear();
        mPresenter.loadData();
    }
}
