/*
 * Shows a teacher's list of activity entries for one chosen class, with a popup to switch class
 * and pull-to-refresh to reload. The index of the chosen class is stored in shared preferences
 * under "mPosition". onActivityCreated, a popup selection and onHiddenChanged each turn a
 * FilterSort entry into presenter params (GradeId, CourseNo, ClassId, IsCourseClass) and call
 * loadData. The presenter answers through notifyData, loadFilure, showProgress and hideProgress.
 * Tapping an entry opens a detail activity chosen by the entry's type, and passes along the cached
 * class ID, grade ID and course-class flag.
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
import com.zenreren.ai.mainframe.activity.TchAttendanceActivity;
import com.zenreren.ai.mainframe.activity.TchCanteenActivity;
import com.zenreren.ai.mainframe.activity.TchCountNoteActivity;
import com.zenreren.ai.mainframe.activity.TchLeaveActivity;
import com.zenreren.ai.mainframe.activity.TchRateCompletionActivity;
import com.zenreren.ai.mainframe.activity.TchTimeActActivity;
import com.zenreren.ai.mainframe.activity.TchTimeNetActivity;
import com.zenreren.ai.mainframe.activity.TchTimeSchoolActivity;
import com.zenreren.ai.mainframe.adapters.TchMainActAdapter;
import com.zenreren.ai.mainframe.bean.FilterSort;
import com.zenreren.ai.mainframe.bean.TchMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.interfaces.OnFilterListener;
import com.zenreren.ai.mainframe.presenter.TchMainActPresenter;
import com.zenreren.ai.mainframe.template.LCBaseFragment;
import com.zenreren.ai.mainframe.utils.SharedPrefUtil;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.zenreren.ai.mainframe.widget.PopFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TchMainActFragment extends LCBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IContract.IView, OnRefreshListener {

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;

    private TchMainActAdapter mAdapter;

    private TchMainActPresenter mPresenter;//P层

    private LoadingDialog mLoading;

    private TextView mTvTotalRange;

    private TextView mTvClass; // 排序

    private PopFilter mPopFilter;

    private LinearLayout mLayoutEmpty; // 空布局

    private LinearLayout mLayoutError; // 出错布局

    /**
     * Class ID of the class now shown, taken from the selected FilterSort and passed to every
     * detail activity.
     */
    private String mClassID = "";

    /**
     * Despite the name, holds the course number when the class is a course class and the grade ID
     * otherwise. For example, a course-class entry with course number "C1" stores "C1" here.
     */
    private String mGradeID = "";

    private boolean IsCourseClass = false;

    /**
     * Index in FilterSort.getClassInfo() of the class whose data is loaded; onHiddenChanged
     * compares it with the stored "mPosition" to decide whether to reload.
     */
    private int mCurrentPosition = 0;

    public static Fragment newInstance() {
        return new TchMainActFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tch_main_fragment_act;
    }

    @Override
    public void initViews() {
        mTvTotalRange = findView(R.id.tv_num_total_act_range);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        // The popup is built over the class list as it stands when the views are created.
        mPopFilter = new PopFilter(getActivity(), FilterSort.getClassInfo());

        mLoading = new LoadingDialog(getActivity());
        mPresenter = new TchMainActPresenter(this);

        mRecyclerView = findView(R.id.recycler_view);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);


        // Only pull-to-refresh is used; the whole list arrives in one request, so load-more stays
        // off.
        mRefreshLayout.setEnableLoadMore(false);

        mAdapter = new TchMainActAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        mTvClass = findView(R.id.tv_sort_class);
        mTvClass.setOnClickListener(this);
        findView(R.id.ll_no_course).setVisibility(View.GONE);
        mTvTotalRange.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//可见
            // The selection saved under "mPosition" may have changed while this fragment was
            // hidden. When it differs from the cached position, the filter is reapplied and the
            // list reloads; otherwise nothing is reloaded. A position beyond the class list, or an
            // empty class list, is ignored.
            int position = SharedPrefUtil.getInt(getActivity(), "mPosition", 0);
            if (position != mCurrentPosition && position < FilterSort.getClassInfo().size()) {
                mCurrentPosition = position;
                FilterSort currentSort = FilterSort.getClassInfo().get(position);
                mPopFilter.setCurrentPos(position);
                updateSort(currentSort);
            }

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no classes, or a null first entry, the label shows a placeholder and the params are
        // cleared, but loadData at the end still runs. CourseNo is not reset in this branch.
        if (FilterSort.getClassInfo().isEmpty() || FilterSort.getClassInfo().get(0) == null) {
            mTvClass.setText("暂无");
            mPresenter.setParams("GradeId", "");
            mPresenter.setParams("ClassId", "");
            mPresenter.setParams("IsCourseClass", "");
        } else {

            FilterSort currentSort;
            // The saved index is checked against the size of the class list. If the list holds
            // fewer entries than the stored position, the first entry is used.
            int position = SharedPrefUtil.getInt(getActivity(), "mPosition", 0);
            // A stored 0 takes the else branch with the same entry, leaving mCurrentPosition and
            // the popup position at their defaults. For example, stored 3 with only 2 classes
            // falls back to entry 0 and mCurrentPosition stays 0.
            if (position != 0 && position < FilterSort.getClassInfo().size()) {
                currentSort = FilterSort.getClassInfo().get(position);
                mPopFilter.setCurrentPos(position);
                mCurrentPosition = position;
            } else {
                currentSort = FilterSort.getClassInfo().get(0);
            }

            mClassID = currentSort.getClassID();
            IsCourseClass = currentSort.isCourseClass();
            if (IsCourseClass){
                mGradeID = currentSort.getCourseNo();
            }else {
                mGradeID = currentSort.getGradeID();
            }
            mTvClass.setText(currentSort.getClassName());
            // The presenter always gets GradeId and CourseNo separately, whatever the flag, unlike
            // mGradeID, which keeps only one of them.
            mPresenter.setParams("GradeId", currentSort.getGradeID());
            mPresenter.setParams("CourseNo", currentSort.getCourseNo());
            mPresenter.setParams("ClassId", currentSort.getClassID());
            mPresenter.setParams("IsCourseClass", currentSort.isCourseClass());
        }
        // Must follow the params above, because the request uses whatever params the presenter
        // holds at call time.
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sort_class) {
            // The listener is set again on every tap; the arrow icon points up while the popup is
            // open and down after it closes.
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
                public void onPopFilterStateChanged(FilterSort item, int position) {
                    mCurrentPosition = position;
                    // The choice is saved so that onHiddenChanged and the next onActivityCreated
                    // restore the same class.
                    SharedPrefUtil.setInt(getActivity(), "mPosition", position);
                    updateSort(item);
                }
            });
            mPopFilter.show(getActivity(), mTvClass, mPopFilter);
        } else if (id == R.id.ll_load_fail) {
            // Tapping the error layout hides both overlays and retries with the params already
            // set, without clearing the adapter.
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * Applies a class choice: it updates the label, the cached IDs and the presenter params, then
     * empties the list and reloads. Callers update mCurrentPosition themselves before calling it.
     */
    private void updateSort(FilterSort item) {
        mTvClass.setText(item.getClassName());
        mClassID = item.getClassID();
        IsCourseClass = item.isCourseClass();
        if (IsCourseClass){
            mGradeID = item.getCourseNo();
        }else {
            mGradeID = item.getGradeID();
        }
        mPresenter.setParams("GradeId", item.getGradeID());
        mPresenter.setParams("CourseNo", item.getCourseNo());
        mPresenter.setParams("ClassId", item.getClassID());
        mPresenter.setParams("IsCourseClass", item.isCourseClass());

        showDefultView();
        // Clearing first keeps the old class's entries from showing while the new request is in
        // flight.
        mAdapter.clear();

        mPresenter.loadData();
    }

    //recyclerView item  点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which notifyData filled with Detail
        // items only.
        TchMainActBean.Detail item = (TchMainActBean.Detail) mAdapter.getItem(position);
        //分别进入到各个活动界面
        switch (item.getType()) {
            // Types 1 to 6, 8 and 9 each open their own activity; any other type does nothing,
            // although notifyData already drops them.
            case 1:
                TchAttendanceActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 2:
                TchLeaveActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 3:
                TchTimeActActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 4:
                TchRateCompletionActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 5:
                TchTimeNetActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 6://在校打卡计划
                TchTimeSchoolActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 8:
                TchCanteenActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            case 9:
                TchCountNoteActivity.startAction(getActivity(), item.getType(), mClassID, mGradeID, IsCourseClass);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyData(Object datas) {
        // The presenter is expected to deliver a list whose first element is a TchMainActBean;
        // other elements are ignored.
        List list = (List) datas;
        //网络成功时刷新
        mRefreshLayout.finishRefresh(true);
        if (list == null || list.isEmpty()) {
            // On an empty result the adapter is left untouched; reload paths other than the error
            // retry have already cleared it.
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        TchMainActBean bean = (TchMainActBean) list.get(0);
        List<TchMainActBean.Detail> expandList = bean.getActiveList();
        if (expandList == null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            List<TchMainActBean.Detail> mList = new ArrayList<>();
            for (TchMainActBean.Detail detail : expandList) {
                // Only types 1 to 9 other than 7 are kept. For example, types [1, 7, 4, 10, 12]
                // give [1, 4].
                if (7 != detail.getType() && 10 != detail.getType()
                &&detail.getType()>=1&&detail.getType()<=9) {
                    mList.add(detail);
                }
            }
            // The flag is set before refresh so that the new rows are drawn for the right kind of
            // class.
            mAdapter.setCourseClass(IsCourseClass);
            mAdapter.refresh(mList);
        }
    }

    /**
     * Hides both the empty and the error overlays; called before each reload so a stale state does
     * not stay on screen.
     */
    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);

        mLayoutEmpty.setVisibility(View.GONE);
    }


    //加载动画
    @Override
    public void showProgress() {
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.dismiss();

    }

    /**
     * Ends the refresh gesture with a failure result and shows the error layout, whose click
     * listener retries the request.
     */
    @Override
    public void loadFilure(Exception e) {
        //网络不成功， 下拉刷新和上拉加载都结束
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        //网络出现异常
        setLoadErrorMsg();
    }

    private void setDefaultTitle() {
        if (IsCourseClass) {
            mTvTotalRange.setText("--");
            mTvTotalRange.setVisibility(View.VISIBLE);
            findView(R.id.ll_no_course).setVisibility(View.GONE);
        } else {
            mTvTotalRange.setVisibility(View.GONE);
            findView(R.id.ll_no_course).setVisibility(View.VISIBLE);
            TextView tvNum = findView(R.id.tv_num_total_act);
            TextView tvRange = findView(R.id.tv_range_total_act);
            tvNum.setText("--");
            tvRange.setText("--");
        }
    }

    /**
     * The empty layout is hidden so that only the error overlay is visible.
     */
    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);

    }

    //实现下拉刷新的接口方法
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //  网络请求成功后，下拉刷新结束
        showDefultView();
        // Clears the list before reloading; the refresh indicator is ended later by notifyData or
        // loadFilure.
        mAdapter.clear();
        mPresenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        mPresenter.onDestory();
    }

}
