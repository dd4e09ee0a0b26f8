/*
 * Shows per-class submission progress for a homework task, with a tab per class and two child
 * fragments listing the selected class's submitted and unsubmitted students. On first visibility
 * it requests task progress; refreshUI fills the progress list, selects the first class and, when
 * there is more than one class, builds one tab per class. Each class selection calls
 * createSubmitFragment, which rebuilds both child fragments, rebinds the two text buttons and
 * shows the submitted list. switchFragment then hides and shows between the two children, tracking
 * the visible one in mCurrentFragment.
 */
package com.zenreren.commteach.hometract.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.adapter.NewClassProgressAdapter;
import com.zenreren.commteach.hometract.bean.NewTaskStateBean;
import com.zenreren.commteach.hometract.util.HomeTractSchedule;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.adapter.SpacesTopBottomDecoration;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class NewCompleteStateGoingClassFragment extends BaseLazyFragment {

    private String taskId;
    /**
     * Not read here except to forward it to NoSubmitFragment.
     */
    private int taskState;
    //数据来源
    private int taskOrg;
    private XTabLayout mXTablayout;
    private TextView mTvSubmit;
    private TextView mTvNoSubmit;
    private EmptyLayout emptyLayout;
    private RecyclerView mRecyclerClassProgress;

    private List<NewTaskStateBean.ClassListBean> mClassList;
    private NewClassProgressAdapter mClassAdapter;

    /**
     * Holds exactly two entries after each class selection: index 0 is the submitted list and
     * index 1 the unsubmitted list.
     */
    private List<BaseFragment> fragmentList;
    /**
     * The child currently visible in the container; switchFragment hides it before showing the
     * other one.
     */
    private BaseFragment mCurrentFragment;
    /**
     * The class whose lists feed the child fragments and the two counters; set to the first class
     * on load and to the tapped tab's class afterwards.
     */
    private NewTaskStateBean.ClassListBean mCurrentClass;

    public NewCompleteStateGoingClassFragment(String taskid, int state,int taskOrg) {
        this.taskId = taskid;
        this.taskState = state;
        this.taskOrg = taskOrg;
    }

    @Override
    protected int getContentId() {
        return R.layout.cpht_fragment_new_completer_state_going_class;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mRecyclerClassProgress = view.findViewById(R.id.recycler_class_progress);
        mXTablayout = view.findViewById(R.id.xTablayout);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mTvNoSubmit = view.findViewById(R.id.tv_no_submit);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        mClassList = new ArrayList<>();
        mClassAdapter = new NewClassProgressAdapter(mClassList);
        mRecyclerClassProgress.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerClassProgress.addItemDecoration(new SpacesTopBottomDecoration());
        mRecyclerClassProgress.setAdapter(mClassAdapter);

        fragmentList = new ArrayList<>();

        // Tapping the error layout retries the progress request.
        emptyLayout.setOnLayoutClickListener(v -> getClassFromNet());
    }

    @Override
    public void onFirstVisibleToUser() {
        super.onFirstVisibleToUser();
        getClassFromNet();
    }

    /**
     * 请求接口,班级进度
     */
    private void getClassFromNet() {
        addDispose(HomeTractSchedule.getNetApi().getNewTaskProgress(taskId,CurrentUser.UserID,taskOrg, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<NewTaskStateBean>>(this) {
                    @Override
                    public void onSuccess(BaseNewResult<NewTaskStateBean> data) {
                        // A response without data gets the same failure state as a failed request.
                        if (data.getData() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(2, "获取数据失败");
                            return;
                        }
                        refreshUI(data.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(2, msg);
                    }
                }));
    }

    /**
     * 刷新页面
     */
    private void refreshUI(NewTaskStateBean dataBean) {
        // An empty or missing class list is shown as a failure; otherwise the first class becomes
        // the default selection before any tab is touched.
        List<NewTaskStateBean.ClassListBean> classList = dataBean.getClassList();
        if (classList == null || classList.size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(2, "获取数据失败");
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        mClassList.clear();
        mClassList.addAll(classList);
        mClassAdapter.notifyDataSetChanged();
        mCurrentClass = classList.get(0);
        //创建fragment
        createSubmitFragment();

        // A single class needs no tab bar. With several, tabs are added in mClassList order, so a
        // tab's position indexes straight into mClassList.
        if (classList.size() == 1) {
            mXTablayout.setVisibility(View.GONE);
        } else {
            mXTablayout.setVisibility(View.VISIBLE);
            for (NewTaskStateBean.ClassListBean classListBean : classList) {
                XTabLayout.Tab tab = mXTablayout.newTab();
                tab.setText(classListBean.getClassName());
                mXTablayout.addTab(tab);
            }
            mXTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    int position = tab.getPosition();
                    mCurrentClass = mClassList.get(position);
                    createSubmitFragment();
                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * 初始化班级下提交信息
     */
    private void createSubmitFragment() {
        // Counters come from the list sizes, for example 12 committed students show 已提交(12).
        mTvSubmit.setText("已提交(" + mCurrentClass.getCommitedList().size() + ")");
        mTvNoSubmit.setText("未提交(" + mCurrentClass.getUnCommitedList().size() + ")");
        // New child fragments are created for every class selection. The replace below removes the
        // earlier class's fragments from the container.
        fragmentList.clear();
        fragmentList.add(new HaveSubmitFragment(mCurrentClass.getCommitedList()));
        fragmentList.add(new NoSubmitFragment(mCurrentClass.getUnCommitedList(), taskState, taskId,taskOrg));
        // The listeners read fragmentList when clicked, so after a class change they switch
        // between that class's new fragments.
        mTvSubmit.setOnClickListener(view -> {
            mTvSubmit.setSelected(true);
            mTvNoSubmit.setSelected(false);
            switchFragment(mCurrentFragment, fragmentList.get(0));
        });
        mTvNoSubmit.setOnClickListener(view -> {
            mTvSubmit.setSelected(false);
            mTvNoSubmit.setSelected(true);
            switchFragment(mCurrentFragment, fragmentList.get(1));
        });
        // replace empties the container and shows the submitted list; recording it as
        // mCurrentFragment lets the first tap on the unsubmitted button hide it.
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.frame_layout, fragmentList.get(0)).commit();
        mCurrentFragment = fragmentList.get(0);
        mTvSubmit.setSelected(true);
        mTvNoSubmit.setSelected(false);
    }

    /**
     * 切换fragment
     */
    private void switchFragment(BaseFragment fragment_from, BaseFragment fragment_to) {
        // Tapping the button of the child already shown does nothing. The unsubmitted child is
        // added on its first display and only shown on later switches, so it keeps its state while
        // hidden.
        if (fragment_from != fragment_to) {
            mCurrentFragment = fragment_to;
            FragmentTransaction add = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            if (!fragment_to.isAdded()) {
                add.hide(fragment_from).add(com.zenreren.cpbase.authentication.R.id.frame_layout, fragment_to).commit();
            } else {
                add.hide(fragment_from).show(fragment_to).commit();
            }
        }
    }
}
