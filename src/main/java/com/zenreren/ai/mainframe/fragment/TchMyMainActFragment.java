/*
 * Shows the teacher's own activity summary: a header with a total and rank, and a refreshable list
 * of activity entries of types 1 to 9. Each entry opens its own detail screen. The layout, and the
 * adapter's college flag, follow DataRoute.IsCollege. A subject picked in PopFilterSubject is
 * written to DataRoute.GroupId and sent to the presenter as "GroupId" before a reload; the first
 * load starts in onActivityCreated. Results arrive through notifyData or loadFilure, which fill or
 * reset one of two header variants chosen by IsCourseClass.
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
import com.zenreren.ai.mainframe.activity.TchMyAttendanceActivity;
import com.zenreren.ai.mainframe.activity.TchMyBeiKeTimeActivity;
import com.zenreren.ai.mainframe.activity.TchMyClassActiveActivity;
import com.zenreren.ai.mainframe.activity.TchMyCourseBestActivity;
import com.zenreren.ai.mainframe.activity.TchMyLeaveActivity;
import com.zenreren.ai.mainframe.activity.TchMyNetWorkTimeActivity;
import com.zenreren.ai.mainframe.activity.TchMyResUploadActivity;
import com.zenreren.ai.mainframe.activity.TchMyTaskPublicActivity;
import com.zenreren.ai.mainframe.activity.TchMyTimeSchoolActivity;
import com.zenreren.ai.mainframe.adapters.TchMyMainActAdapter;
import com.zenreren.ai.mainframe.bean.FilterSubject;
import com.zenreren.ai.mainframe.bean.TchMyMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.interfaces.OnFilterListener;
import com.zenreren.ai.mainframe.presenter.TchMyMainActPresenter;
import com.zenreren.ai.mainframe.template.LCBaseFragment;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.zenreren.ai.mainframe.widget.PopFilterSubject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TchMyMainActFragment extends LCBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IContract.IView, OnRefreshListener {
    private TchMyMainActAdapter mAdapter;
    private PopFilterSubject mPopFilter;
    private TextView mTvSubject;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutEmpty, mLayoutError;
    private RecyclerView mRecyclerView;
    private LoadingDialog mLoading;
    private TchMyMainActPresenter mPresenter;
    private String mClassID = "", mGradeID = "", mSubjectID = "";
    private TextView mTvTotalRange;
    /**
     * Selects the header variant in notifyData and setDefaultTitle and is passed to the adapter
     * before each refresh.
     */
    private boolean IsCourseClass = false;

    public static Fragment newInstance() {
        return new TchMyMainActFragment();
    }

    @Override
    public int getLayoutId() {
        // Both layouts are read through the same view IDs, for example ll_no_course and
        // tv_num_total_act, in initViews, notifyData and setDefaultTitle.
        if (DataRoute.IsCollege) {
            return R.layout.tch_my_main_fragment_act;
        } else {
            return R.layout.tch_my_main_fragment_act_middle;
        }
    }

    @Override
    public void initViews() {
        mTvTotalRange = findView(R.id.tv_num_total_act_range);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        // The popup is built from the subject list as it stands when the views are created.
        mPopFilter = new PopFilterSubject(getActivity(), FilterSubject.getSubjects());
        mLoading = new LoadingDialog(getActivity());
        mRecyclerView = findView(R.id.recycler_view);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter = new TchMyMainActAdapter();
        mAdapter.setCollege(DataRoute.IsCollege);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        TextView mTvRangeLabel = findView(R.id.tv_range_label_act);
        mTvRangeLabel.setText("综合排名");
        mTvSubject = findView(R.id.tv_sort_subject);
        mTvSubject.setOnClickListener(this);
        // Both header variants start hidden; a result or failure decides which one appears.
        findView(R.id.ll_no_course).setVisibility(View.GONE);
        mTvTotalRange.setVisibility(View.GONE);
        // Only the label shows the first subject; no GroupId is set on the presenter before the
        // first load.
        if (!FilterSubject.getSubjects().isEmpty()) {
            mTvSubject.setText(FilterSubject.getSubjects().get(0).getSubjectName());
        }

        mPresenter = new TchMyMainActPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sort_subject) {
            mPopFilter.setListener(new OnFilterListener<FilterSubject>() {

                @Override
                public void onPopFilterShow() {
                    mTvSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_ic_up, 0);
                }

                @Override
                public void onPopFilterDissmiss() {
                    mTvSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ai_ic_down, 0);
                }

                @Override
                public void onPopFilterStateChanged(FilterSubject filterSort, int index) {
                    // DataRoute.GroupId is a shared static; updateSort reads it back as the
                    // request parameter.
                    DataRoute.GroupId = filterSort.getSubjectID();
                    updateSort(filterSort);
                }
            });
            mPopFilter.show(getActivity(), mTvSubject, mPopFilter);
        } else if (id == R.id.ll_load_fail) {
            showDefultView();
            mPresenter.loadData();
        }
    }

    /**
     * Applies a subject choice: updates the label, keeps the subject ID, sends GroupId, then loads
     * and empties the list.
     */
    private void updateSort(FilterSubject filterSort) {
        mTvSubject.setText(filterSort.getSubjectName());
        mSubjectID = filterSort.getSubjectID();
        mPresenter.setParams("GroupId", DataRoute.GroupId);
        mPresenter.loadData();
        mAdapter.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TchMyMainActBean.Detail detail = (TchMyMainActBean.Detail) mAdapter.getItem(position);
        // Each type from 1 to 9 opens its own screen; any other type does nothing, though
        // notifyData only lists types 1 to 9.
        switch (detail.getType()) {
            case 1:
                TchMyAttendanceActivity.startAction(getActivity());
                break;
            case 2:
                TchMyLeaveActivity.startAction(getActivity());
                break;
            case 3:
                TchMyNetWorkTimeActivity.startAction(getActivity());
                break;
            case 4:
                TchMyBeiKeTimeActivity.startAction(getActivity());
                break;
            case 5:
                TchMyTimeSchoolActivity.startAction(getActivity());
                break;
            case 6:
                TchMyTaskPublicActivity.startAction(getActivity());
                break;
            case 7:
                TchMyResUploadActivity.startAction(getActivity());
                break;
            case 8:
                TchMyCourseBestActivity.startAction(getActivity());
                break;
            case 9:
                TchMyClassActiveActivity.startAction(getActivity());
                break;
        }
    }

    /**
     * Reads only the first bean's active list. The type-0 entry fills the header: for a course
     * class a single "综合排名" line with the rank, otherwise the hours total and rank panel. Rows are
     * types 1 to 9 only; for example, types 0, 2, 9, 10 and 11 fill the header from type 0 and
     * show rows 2 and 9.
     */
    @Override
    public void notifyData(Object t) {
        List<TchMyMainActBean> list = (List<TchMyMainActBean>) t;
        mRefreshLayout.finishRefresh(true);
        if (list == null || list.isEmpty()) {
            setDefaultTitle();
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        List<TchMyMainActBean.Detail> details = list.get(0).getActiveList();
        // Only null counts as missing here; an empty list passes, hides both status panels and
        // leaves the adapter with no rows and no empty panel.
        if (details == null) {
            setDefaultTitle();
            mLayoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.GONE);
        List<TchMyMainActBean.Detail> items = new ArrayList<>();
        for (TchMyMainActBean.Detail detail : details) {
            if (detail.getType() == 0) {//综合数据
                if (IsCourseClass) {
                    mTvTotalRange.setText("综合排名：第" + detail.getRank() + "名");
                    mTvTotalRange.setVisibility(View.VISIBLE);
                    findView(R.id.ll_no_course).setVisibility(View.GONE);
                } else {
                    mTvTotalRange.setVisibility(View.GONE);
                    findView(R.id.ll_no_course).setVisibility(View.VISIBLE);
                    TextView mTvTotal = (TextView) findView(R.id.tv_num_total_act);
                    TextView mTvRange = (TextView) findView(R.id.tv_range_total_act);
                    mTvTotal.setText(StringUtils.reSizeStr(10, "小时", "", StringUtils.stripTrailingZeros(detail.getValue()) + "小时"));
                    mTvRange.setText(detail.getRank() + "");
                }
            }
            // Type 10 is skipped explicitly; the range check below also keeps types 0 and above 9
            // out of the rows.
            if (10 == detail.getType()) {
                //不显示
            } else {
                if (detail.getType() >= 1 && detail.getType() <= 9) {
                    items.add(detail);
                }
            }
        }
        // The course-class flag is set before the new items are handed to the adapter.
        mAdapter.setCourseClass(IsCourseClass);
        mAdapter.refresh(items);
    }

    /**
     * Besides the status panels, this also hides both header variants.
     */
    private void showDefultView() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        findView(R.id.ll_no_course).setVisibility(View.GONE);
        mTvTotalRange.setVisibility(View.GONE);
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
     * Resets the header to "--" before ending the refresh as failed and showing the error panel.
     */
    @Override
    public void loadFilure(Exception e) {
        setDefaultTitle();
        mRefreshLayout.finishRefresh(false);
        setLoadErrorMsg();
    }

    /**
     * Shows "--" in whichever header variant matches IsCourseClass and hides the other variant.
     * Used on failure and on a missing result.
     */
    private void setDefaultTitle() {
        if (IsCourseClass) {
            mTvTotalRange.setText("--");
            mTvTotalRange.setVisibility(View.VISIBLE);
            findView(R.id.ll_no_course).setVisibility(View.GONE);
        } else {
            mTvTotalRange.setVisibility(View.GONE);
            findView(R.id.ll_no_course).setVisibility(View.VISIBLE);
            TextView mTvTotal = (TextView) findView(R.id.tv_num_total_act);
            TextView mTvRange = (TextView) findView(R.id.tv_range_total_act);
            mTvTotal.setText("--");
            mTvRange.setText("--");
        }
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh clears the rows and reloads with the GroupId last sent to the presenter.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mAdapter.clear();
        mPresenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }
}
