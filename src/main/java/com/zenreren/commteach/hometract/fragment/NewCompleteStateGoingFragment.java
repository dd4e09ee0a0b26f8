/*
 * Shows the progress of one task, split into submitted and unsubmitted students. When the fragment
 * first becomes visible, it requests the task's progress for the current user and school. On
 * success, it fills the counts and progress bar from the first class in the response. It then
 * builds two child fragments and shows the submitted one in frame_layout. The two tab labels swap
 * between the child fragments by hiding and showing them, and a tap on the error layout retries
 * the request.
 */
package com.zenreren.commteach.hometract.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.bean.NewTaskStateBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.BarPercentView;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络任务 查看进度 上面部分
 */
public class NewCompleteStateGoingFragment extends BaseLazyFragment {
    private EmptyLayout emptyLayout;
    private TextView mTvSubmit;
    private TextView mTvNoSubmit;
    /**
     * Child fragment now in frame_layout; it stays null until refreshUI runs, and switchFragment
     * hides it when another tab is picked.
     */
    private BaseFragment mCurrentFragment;
    private String taskId;
    /**
     * Only passed on to NoSubmitFragment, where a value of 1 lets the remind bar appear.
     */
    private int taskState;
    private int taskOrg;
    private TextView mTvSubmitNum, mTvNosubmitNum;
    private BarPercentView mBpvProgress;
    private List<BaseFragment> fragmentList;
    /**
     * Manager supplied by the caller and used for tab switches; the first child is added through
     * the activity's own manager instead.
     */
    private FragmentManager supportFragmentManager;

    /**
     * The values are kept in fields only, to be read later by getDataFromNet and refreshUI.
     */
    public NewCompleteStateGoingFragment(FragmentManager fragmentManager, String taskId, int taskState, int taskOrg) {
        this.taskId = taskId;
        this.taskState = taskState;
        this.taskOrg = taskOrg;
        this.supportFragmentManager = fragmentManager;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_new_completer_state_going;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        mTvSubmitNum = rootView.findViewById(R.id.tv_submit_num);
        mBpvProgress = rootView.findViewById(R.id.bpv_progress);
        mTvNosubmitNum = rootView.findViewById(R.id.tv_nosubmit_num);

        mTvSubmit = rootView.findViewById(R.id.tv_have_submit_cp);
        mTvNoSubmit = rootView.findViewById(R.id.tv_no_submit_cp);
        emptyLayout = rootView.findViewById(R.id.bigemptyLayout);
        fragmentList = new ArrayList<>();
        // Index 0 of fragmentList is always the submitted list, as built in refreshUI.
        mTvSubmit.setOnClickListener(view -> {
            // fragmentList stays empty until the first successful refresh, so clicking a tab
            // before data arrives is ignored.
            if (fragmentList.size() < 2) {
                return;
            }
            mTvSubmit.setSelected(true);
            mTvNoSubmit.setSelected(false);
            switchFragment(mCurrentFragment, fragmentList.get(0));
        });
        // Index 1 is the unsubmitted list.
        mTvNoSubmit.setOnClickListener(view -> {
            if (fragmentList.size() < 2) {
                return;
            }
            mTvSubmit.setSelected(false);
            mTvNoSubmit.setSelected(true);
            switchFragment(mCurrentFragment, fragmentList.get(1));
        });
        // Tapping the error layout sends the same request again.
        emptyLayout.setOnLayoutClickListener(view -> {
            getDataFromNet();
        });
        // The starting selection matches the fragment that refreshUI shows first, index 0.
        mTvSubmit.setSelected(true);
        mTvNoSubmit.setSelected(false);
    }

    @Override
    public void onFirstVisibleToUser() {
        super.onFirstVisibleToUser();
        // Loading waits for first visibility instead of init, so the request goes out once per
        // first showing.
        getDataFromNet();
    }

    @SuppressLint("CheckResult")
    private void getDataFromNet() {
        HomeTractSchedule.getNetApi().getNewTaskProgress(taskId, CurrentUser.UserID, taskOrg, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskStateBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskStateBean> newTaskStateBeanBaseNewResult) {
                        // A response with no data shows the error layout with a fixed message and
                        // leaves the old UI and fragments untouched.
                        if (newTaskStateBeanBaseNewResult.getData() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(2, "获取数据失败");
                            return;
                        }
                        //刷新界面
                        refreshUI(newTaskStateBeanBaseNewResult.getData());


                    }

                    @Override
                    public void onError(String err) {
                        // err is the message handed over by the observer and is shown as is.
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, err);
                    }
                });
    }

    private void refreshUI(NewTaskStateBean bean) {
        List<NewTaskStateBean.ClassListBean> classList = bean.getClassList();
        // A null or empty class list is treated the same as missing data.
        if (classList == null || classList.size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(2, "获取数据失败");
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        // Only the first class entry is shown; any further entries are ignored.
        NewTaskStateBean.ClassListBean classListBean = classList.get(0);
        // The tab labels count list entries, e.g. three committed entries give "已提交(3)", while the
        // figures below come from the bean's own totals.
        mTvSubmit.setText("已提交(" + classListBean.getCommitedList().size() + ")");
        mTvNoSubmit.setText("未提交(" + classListBean.getUnCommitedList().size() + ")");
        // Both child fragments are rebuilt on each refresh, so index 0 and index 1 always hold
        // fresh instances.
        fragmentList.clear();
        fragmentList.add(new HaveSubmitFragment(classListBean.getCommitedList()));
        fragmentList.add(new NoSubmitFragment((classListBean.getUnCommitedList()), taskState, taskId, taskOrg));
        int totalStudent = classListBean.getTotalStudent();
        int commitedStudent = classListBean.getCommitedStudent();
        mTvSubmitNum.setText("" + commitedStudent);
        // Unsubmitted is derived as total minus committed, e.g. 40 total and 30 committed give 10.
        mTvNosubmitNum.setText("" + (totalStudent - commitedStudent));
        // The cast comes before the division so it is not integer division: 30 / 40 * 100 gives
        // 75.0 instead of 0.
        mBpvProgress.setPercentage((float) commitedStudent / totalStudent * 100f);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragmentList.get(0)).commit();
        // Recorded so the first tab switch knows which fragment to hide.
        mCurrentFragment = fragmentList.get(0);
    }

    /**
     * 切换 需要 注意 隐藏和显示
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        // Re-selecting the tab that is already shown does nothing.
        if (from != to) {
            mCurrentFragment = to;
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // A fragment is added the first time it is shown; after that it is only shown, so the
            // hidden one keeps its view state.
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(from).add(R.id.frame_layout, to).commit();

            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }

        }
    }

}
