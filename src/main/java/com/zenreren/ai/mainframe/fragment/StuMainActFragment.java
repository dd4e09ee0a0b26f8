/*
 * Shows a student's activity summary: a total-duration figure, a rank, and a list of activity
 * entries that each open their own detail screen. initViews wires the views, the pull-to-refresh
 * layout, the adapter and the presenter. initData then asks the presenter to load, and the
 * presenter calls back notifyData on success or loadFilure on failure. notifyData reads only the
 * first bean, puts the type 0 entry into the header, and passes the entries whose type is 1 or
 * more, except 7 and 10, to the adapter. A tap on the error layout or a pull-down reloads through
 * the same presenter.
 */
package com.zenreren.ai.mainframe.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.activity.StuAttendanceActivity;
import com.zenreren.ai.mainframe.activity.StuCanteenActivity;
import com.zenreren.ai.mainframe.activity.StuCountNoteActivity;
import com.zenreren.ai.mainframe.activity.StuNewLeaveActivity;
import com.zenreren.ai.mainframe.activity.StuRateCompletionActivity;
import com.zenreren.ai.mainframe.activity.StuTimeActActivity;
import com.zenreren.ai.mainframe.activity.StuTimeNetActivity;
import com.zenreren.ai.mainframe.activity.StuTimeSchoolActivity;
import com.zenreren.ai.mainframe.adapters.StuActMainAdapter;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.presenter.StuMainActPresenter;
import com.zenreren.ai.mainframe.template.LCBaseFragment;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StuMainActFragment extends LCBaseFragment implements AdapterView.OnItemClickListener, IContract.IView,View.OnClickListener,OnRefreshListener {
    private RecyclerView mRecyclerView;
    private StuActMainAdapter mAdapter;
    private StuMainActPresenter mActPresenter;
    private TextView mTvTotal;//总时长
    /**
     * Holds the rank taken from the type 0 entry, or "--" after a failed load.
     */
    private TextView mTvRange;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutError;
    private LoadingDialog mLoading;
    private SmartRefreshLayout mRefreshLayout;


    public StuMainActFragment() {
    }

    public static Fragment newInstance() {
        Fragment fragment = new StuMainActFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stu_main_fragment_act;
    }

    @Override
    public void initViews() {
        mTvTotal = findView(R.id.tv_num_total_act);
        mTvRange = findView(R.id.tv_range_total_act);
        mLayoutEmpty = findView(R.id.ll_load_empty);
        mLayoutError = findView(R.id.ll_load_fail);
        mLayoutError.setOnClickListener(this);
        mLoading = new LoadingDialog(getActivity());
        mRecyclerView = findView(R.id.recycler_view);
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used and paging is off, so each load replaces the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter = new StuActMainAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // The presenter is created here and is used by initData, onClick and onRefresh, so
        // initViews has to run before any of them.
        mActPresenter = new StuMainActPresenter(this);
    }

    @Override
    public void initData() {
        mActPresenter.loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list, so the item is one of the entries kept in
        // notifyData.
        StuMainActBean.Detail item = (StuMainActBean.Detail) mAdapter.getItem(position);
        // Each case passes the same arguments: an empty string, the shared user, class and grade
        // ids from DataRoute, and false. A kept entry whose type has no case here, such as 11, is
        // shown but does nothing when tapped.
        switch (item.getType()) {
            case 1:
                StuAttendanceActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 2:
                StuNewLeaveActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 3:
                StuTimeActActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 4:
                StuRateCompletionActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 5:
                StuTimeNetActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 6:
                StuTimeSchoolActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 8:
                StuCanteenActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
            case 9:
                StuCountNoteActivity.startAction(getActivity(), "", DataRoute.UserID, DataRoute.ClassID, DataRoute.GradeId,false);
                break;
        }

    }


    @Override
    public void notifyData(Object data) {
        // The cast is unchecked, so the presenter has to deliver a List of StuMainActBean here.
        List<StuMainActBean> beans = (List<StuMainActBean>) data;
        // The refresh indicator is stopped before any checks, so it ends even when the result
        // turns out empty.
        mRefreshLayout.finishRefresh(true);
        if (beans!=null&&beans.size()>0&&beans.get(0)!=null) {
            StuMainActBean bean = beans.get(0);
            List<StuMainActBean.Detail> actList = bean.getActiveList();
            if (actList != null) {
                List<StuMainActBean.Detail> listSrc = new ArrayList<>();
                for (StuMainActBean.Detail demo : actList) {
                    // If more than one type 0 entry arrives, the last one sets the header. For
                    // example, a total of 12 becomes "12小时" before reSizeStr formats it.
                    if (demo.getType() == 0) {//总共时长
                        String time = demo.getTimeLengthTotal() + "小时";
                        mTvTotal.setText(StringUtils.reSizeStr(10, "小时", "", time));
                        mTvRange.setText(demo.getRank() + "");
                    }
                    // Filter example: entries of types 0, 1, 7, 8 and 10 leave only 1 and 8, and
                    // negative types are dropped too.
                    if (7 != demo.getType() && 10 != demo.getType() && demo.getType() >= 1) {
                        listSrc.add(demo);
                    }
                }
                // Both placeholders are hidden even when listSrc is empty, so an all-filtered
                // result shows a blank list rather than the empty layout.
                showDefultView();
                mAdapter.refresh(listSrc);
            }else{
                mLayoutEmpty.setVisibility(View.VISIBLE);

            }
        }else{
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

    @Override
    public void loadFilure(Exception e) {
        // Marks the pull as failed. The header values are then replaced with "--" so that numbers
        // from an earlier load are not left on screen.
        mRefreshLayout.finishRefresh(false);
        setLoadErrorMsg();
    }

    private void setLoadErrorMsg() {
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
        mTvTotal.setText("--");
        mTvRange.setText("--");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_load_fail:
                showDefultView();
                // Both placeholders are hidden before the reload, so the error layout goes away
                // while the presenter works.
                mActPresenter.loadData();
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The old entries are cleared at once so they are not shown during the reload. notifyData
        // fills the list again when the data arrives.
        mAdapter.clear();
        mActPresenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told about the teardown only after the base class has finished its own
        // onDestroy.
        mActPresenter.onDestory();
    }
}
