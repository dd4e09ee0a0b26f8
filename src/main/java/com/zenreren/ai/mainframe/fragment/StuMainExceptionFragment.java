/*
 * Shows one student's exception warnings as a summary plus a sortable list, using a presenter that
 * reports back through notifyData, loadFilure, showProgress and hideProgress. initViews must run
 * before initData, because it creates the lists, the presenter, the adapter and the views that
 * later calls touch. Each load result is filtered into mWarningDetailOrigin, then
 * sortWarningDetail copies it into mWarningDetailSort, sorts the copy and hands it to the adapter.
 * Three header labels keep their sort state as string tags and re-sort on each tap. Tapping a row
 * opens the detail screen for that warning's type, and pull-to-refresh or tapping the error layout
 * resets the sort state and loads again.
 */
package com.zenreren.ai.mainframe.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.activity.StuAttendanceExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuBackLateExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuCanteenExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuLeaveExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuRateCompletionExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuTimeActExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuTimeNetExceptionActivity;
import com.zenreren.ai.mainframe.activity.StuTimeSchoolExceptionActivity;
import com.zenreren.ai.mainframe.adapters.StuExceptionActAdapter;
import com.zenreren.ai.mainframe.bean.StuMainExceptionBean;
import com.zenreren.ai.mainframe.bean.StuMainExceptionBean.WarningDetail;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.presenter.StuMainExceptionPresenter;
import com.zenreren.ai.mainframe.template.LCBaseFragment;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the presenter's view, as the click listener for the header labels and error layout, as
 * the pull-to-refresh listener and as the adapter's row click listener.
 */
public class StuMainExceptionFragment extends LCBaseFragment implements View.OnClickListener, IContract.IView, OnRefreshListener, AdapterView.OnItemClickListener {

    // UI相关
    private TextView mTvTotal;
    private TextView mTvRange;
    private TextView mTvTatolLabel;
    private TextView mTvRangeLabel;
    /**
     * Created in initViews with the host activity and shown or hidden only when the presenter
     * calls showProgress or hideProgress.
     */
    private LoadingDialog mLoading;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutError, mLayoutEmpty;

    /**
     * Each of these three labels stores its sort state in its tag as "0", "1" or "-1"; after any
     * tap only the tapped label holds a non-zero state.
     */
    private TextView mTvTypeExc;
    private TextView mTvTimeExc;
    private TextView mTvStatusExc;
    private RecyclerView mRecyclerView;

    // 数据相关
    private StuMainExceptionPresenter mPresenter;
    private StuExceptionActAdapter mAdapter;
    /**
     * Warnings from the last successful load with type 3 removed, kept in server order; every sort
     * starts from this list, so it is never reordered itself.
     */
    private List<WarningDetail> mWarningDetailOrigin;
    /**
     * Reused buffer that is cleared, refilled from the origin list and sorted on each call, then
     * passed to the adapter.
     */
    private List<WarningDetail> mWarningDetailSort;

    public static Fragment newInstance() {
        return new StuMainExceptionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.stu_main_fragment_exception;
    }

    @Override
    public void initViews() {
        // Both lists must exist before notifyData or any sort runs, because those only clear and
        // refill them.
        mWarningDetailOrigin = new ArrayList<>();
        mWarningDetailSort = new ArrayList<>();
        mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
        mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        // getActivity() must already return the host here, since the dialog is bound to it.
        mLoading = new LoadingDialog(getActivity());
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // 禁用加载更多
        mRefreshLayout.setEnableLoadMore(false);
        // The presenter gets this fragment as its view, and initData relies on it being set.
        mPresenter = new StuMainExceptionPresenter(this);
        mTvTotal = (TextView) findView(R.id.tv_num_total_act);
        mTvTatolLabel = (TextView) findView(R.id.tv_num_label_act);
        mTvRange = (TextView) findView(R.id.tv_range_total_act);
        mTvRangeLabel = (TextView) findView(R.id.tv_range_label_act);

        mTvTypeExc = (TextView) findView(R.id.tv_type_exception);
        mTvTimeExc = (TextView) findView(R.id.tv_time_exception);
        mTvStatusExc = (TextView) findView(R.id.tv_status_exception);
        mTvTypeExc.setOnClickListener(this);
        mTvTimeExc.setOnClickListener(this);
        mTvStatusExc.setOnClickListener(this);

        // Must come after the three labels are found; it marks the type label ascending to match
        // the sort that notifyData applies.
        defaultSort();
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mAdapter = new StuExceptionActAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Row taps from the adapter arrive in onItemClick.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Results come back through notifyData on success or loadFilure on failure.
        mPresenter.loadData();
        mTvTatolLabel.setText("累计异常");
        mTvTatolLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ai_ic_exception_total, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each header label maps to a sort key code for sortData: 1 type, 2 time, 3 status.
        if (id == R.id.tv_type_exception) {
            sortData(1);
        } else if (id == R.id.tv_time_exception) {
            sortData(2);
        } else if (id == R.id.tv_status_exception) {
            sortData(3);
        } else if (id == R.id.ll_load_fail) {
            // Retry from the error layout hides both overlays and resets the labels before
            // reloading, so the labels match the default sort that the next notifyData applies.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * Cycles the tapped label through ascending, descending, ascending, and resets the other two
     * to "0" with the unsorted icon. For example, the first tap on the time label after a load
     * finds "0", sorts ascending and stores "1"; the next tap stores "-1" and sorts descending. A
     * first tap on the type label finds "1" from defaultSort, so it sorts descending straight
     * away.
     */
    private void sortData(int status) {
        switch (status) {
            case 1:
                // 排序状态：0:无序 1:顺序 -1:倒序
                mTvTimeExc.setTag("0");
                mTvStatusExc.setTag("0");
                mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                // The tag is an Object, so it is matched with equals against the string states; a
                // tag holding anything else leaves the list and icons unchanged.
                if ("0".equals(mTvTypeExc.getTag())) {
                    sortWarningDetail(1, status);
                    mTvTypeExc.setTag("1");
                    mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvTypeExc.getTag())) {
                    sortWarningDetail(0, status);
                    mTvTypeExc.setTag("-1");
                    mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvTypeExc.getTag())) {
                    sortWarningDetail(1, status);
                    mTvTypeExc.setTag("1");
                    mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 2:
                mTvTypeExc.setTag("0");
                mTvStatusExc.setTag("0");
                mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                if ("0".equals(mTvTimeExc.getTag())) {
                    sortWarningDetail(1, status);
                    mTvTimeExc.setTag("1");
                    mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvTimeExc.getTag())) {
                    sortWarningDetail(0, status);
                    mTvTimeExc.setTag("-1");
                    mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvTimeExc.getTag())) {
                    sortWarningDetail(1, status);
                    mTvTimeExc.setTag("1");
                    mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            case 3:
                mTvTypeExc.setTag("0");
                mTvTimeExc.setTag("0");
                mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
                mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);

                // The tag cannot be null here because defaultSort set it during initViews.
                Log.e("===tag=", mTvStatusExc.getTag().toString());
                if ("0".equals(mTvStatusExc.getTag())) {
                    Log.e("===tag1=", mTvStatusExc.getTag().toString());
                    sortWarningDetail(1, status);
                    mTvStatusExc.setTag("1");
                    mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                } else if ("1".equals(mTvStatusExc.getTag())) {
                    sortWarningDetail(0, status);
                    mTvStatusExc.setTag("-1");
                    mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_daoxu, 0);
                } else if ("-1".equals(mTvStatusExc.getTag())) {
                    sortWarningDetail(1, status);
                    mTvStatusExc.setTag("1");
                    mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the labels to match sortWarningDetail(1, 1): type ascending, time and status unsorted.
     */
    private void defaultSort() {
        mTvTypeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_shunxu, 0);
        mTvTimeExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvStatusExc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_sort_wuxu, 0);
        mTvTypeExc.setTag("1");
        mTvTimeExc.setTag("0");
        mTvStatusExc.setTag("0");
    }

    /**
     * Only resets the labels and hides the overlays; the list itself is not re-sorted here.
     */
    private void showDefultView() {
        defaultSort();
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Marks the summary values with dashes and shows the error layout; the list keeps whatever the
     * adapter already holds.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
        mTvTotal.setText("--");
        mTvRange.setText("--");
    }

    @Override
    public void notifyData(Object data) {
        // Any object other than this bean type would throw ClassCastException here.
        StuMainExceptionBean stuMainExceptionBean = (StuMainExceptionBean) data;
        // The refresh header is finished as successful even when the bean is null, before the
        // content is checked.
        mRefreshLayout.finishRefresh(true);
        if (stuMainExceptionBean != null) {
            String mylabel = "次,本周新增";
            // With an all count of 12 and a new count of 3, value becomes "12次,本周新增3↑"; the label
            // and full text go to StringUtils.reSizeStr, and its result is what is displayed.
            String value = stuMainExceptionBean.getAllCount() + mylabel + stuMainExceptionBean.getNewCount() + "↑";
            CharSequence mTotal = StringUtils.reSizeStr(10, mylabel, "", value);
            mTvTotal.setText(mTotal);
            // Appending "" turns the rank into text whatever its type.
            mTvRange.setText(stuMainExceptionBean.getRank() + "");
        }
        // A null bean, a null list or an empty list all show the empty layout; the adapter is not
        // touched here, and on a refresh it was already cleared in onRefresh.
        if (stuMainExceptionBean == null || stuMainExceptionBean.getWarningList() == null
                || stuMainExceptionBean.getWarningList().isEmpty()) {
            mWarningDetailOrigin.clear();
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mWarningDetailOrigin.clear();
            for (StuMainExceptionBean.WarningDetail detail : stuMainExceptionBean.getWarningList()) {
                // 去掉类型 3（体育时长异常）
                if (detail.getWarningType() != 3) {
                    mWarningDetailOrigin.add(detail);
                }
            }
            // The default order after each load is type ascending, matching the label state that
            // defaultSort or showDefultView set.
            sortWarningDetail(1, 1);
        }
    }

    // sort：1 顺序，其他 倒序；status：1 按类型，2 按时间，3 按状态
    private void sortWarningDetail(final int sort, final int status) {
        mWarningDetailSort.clear();
        // The copy lets each sort start from server order, so a new sort does not depend on the
        // previous one.
        mWarningDetailSort.addAll(mWarningDetailOrigin);
        if (status == 1) {
            Collections.sort(mWarningDetailSort, new Comparator<WarningDetail>() {
                @Override
                public int compare(WarningDetail object1, WarningDetail object2) {
                    int result;
                    if (sort == 1) {
                        result = object1.getWarningType() - object2.getWarningType();
                        if (result == 0) {
                            // Dates are compared as seconds returned by
                            // StringUtils.getSecondsFromTime; object2 minus object1 puts later
                            // dates first.
                            result = (StringUtils.getSecondsFromTime(object2.getWarningDate())
                                    - StringUtils.getSecondsFromTime(object1.getWarningDate()));
                            if (result == 0) {
                                result = 0;
                            }
                        }
                    } else {
                        result = object2.getWarningType() - object1.getWarningType();
                        if (result == 0) {
                            result = (StringUtils.getSecondsFromTime(object2.getWarningDate())
                                    - StringUtils.getSecondsFromTime(object1.getWarningDate()));
                            if (result == 0) {
                                result = 0;
                            }
                        }
                    }
                    if (result == 0) {
                        result = 0;
                    }
                    return result;
                }
            });
        } else if (status == 2) {
            Collections.sort(mWarningDetailSort, new Comparator<WarningDetail>() {
                @Override
                public int compare(WarningDetail object1, WarningDetail object2) {
                    int result;
                    if (sort == 1) {
                        // Ascending here puts earlier dates first; the else branch reverses the
                        // operands for latest first.
                        result = (StringUtils.getSecondsFromTime(object1.getWarningDate())
                                - StringUtils.getSecondsFromTime(object2.getWarningDate()));
                    } else {
                        result = (StringUtils.getSecondsFromTime(object2.getWarningDate())
                                - StringUtils.getSecondsFromTime(object1.getWarningDate()));
                    }
                    if (result == 0) {
                        result = 0;
                    }
                    return result;
                }
            });
        } else if (status == 3) {
            Collections.sort(mWarningDetailSort, new Comparator<WarningDetail>() {
                @Override
                public int compare(WarningDetail object1, WarningDetail object2) {
                    int result;
                    if (sort == 1) {
                        // Status codes are compared numerically, lowest first when sort is 1.
                        result = object1.getStatus() - object2.getStatus();
                        if (result == 0) {
                            result = (StringUtils.getSecondsFromTime(object2.getWarningDate())
                                    - StringUtils.getSecondsFromTime(object1.getWarningDate()));
                            if (result == 0) {
                                result = 0;
                            }
                        }
                    } else {
                        result = object2.getStatus() - object1.getStatus();
                        if (result == 0) {
                            result = (StringUtils.getSecondsFromTime(object2.getWarningDate())
                                    - StringUtils.getSecondsFromTime(object1.getWarningDate()));
                            if (result == 0) {
                                result = 0;
                            }
                        }
                    }
                    if (result == 0) {
                        result = 0;
                    }
                    return result;
                }
            });
        }
        // The same list instance is passed on every call; a status outside 1 to 3 just publishes
        // the unsorted copy.
        mAdapter.refresh(mWarningDetailSort);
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
        // Marks the pull-to-refresh as failed before showing the error state.
        mRefreshLayout.finishRefresh(false);
        setLoadErrorMsg();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Clears the rows first so stale data disappears during the reload; the origin list is
        // only replaced when notifyData runs.
        mAdapter.clear();
        showDefultView();
        mPresenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources once the fragment is destroyed.
        mPresenter.onDestory();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the adapter's current list, which is the sorted buffer, so the row
        // tapped is the warning opened.
        final WarningDetail bean = (WarningDetail) mAdapter.getItem(i);
        // Every branch passes the same arguments: the user, class and grade IDs from DataRoute, a
        // title and the warning's ID, with two false flags.
        switch (bean.getWarningType()) {
            case 1:
                // 1：出勤异常
                StuAttendanceExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "出勤异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 2:
                // 2：请假异常
                StuLeaveExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "请假异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 3:
                // 3：体育时长异常
                StuTimeActExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "体育时长异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 4:
                // 4：作业完成异常
                StuRateCompletionExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "作业完成异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 5:
                // 5：网上时长异常
                StuTimeNetExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "网上时长异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 6:
                // 6：在校时长异常
                StuTimeSchoolExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "在校时长异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 7:
                // 7：晚归异常
                StuBackLateExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "晚归异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            case 8:
                // 8：就餐异常
                StuCanteenExceptionActivity.startAction(getActivity(), false,
                        DataRoute.UserID, false, "就餐异常详情", DataRoute.ClassID, DataRoute.GradeId, bean.getWarningId());
                break;
            // Rows with any other warning type do nothing when tapped.
            default:
                break;
        }
    }
}
