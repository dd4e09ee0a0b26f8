/*
 * Switches between two child pages for one topic id, an all-classes view and a per-student view,
 * using two text labels as selectable tabs. init creates both pages once, shows the first in
 * frame_layout and marks its label selected. Clicking a label updates the selected state of both
 * labels and calls switchFragment, which hides the current page and either adds the target on its
 * first visit or shows it afterward, so a page is not rebuilt on each switch. mCurrentFragment
 * records the visible page between clicks, and all transactions go through the activity's fragment
 * manager.
 */
package com.zenreren.commteach.recomtract.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenreren.commteach.recomtract.R;
import com.zenreren.commteach.recomtract.fragment.state.AllStateFragment;
import com.zenreren.commteach.recomtract.fragment.state.StudentStateFragment;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyStateFragment extends BaseFragment {

    private TextView mTvAllState;
    private TextView mTvStudentState;
    private FrameLayout mFrameLayout;
    private BaseFragment mCurrentFragment;
    private String topicId;

    public StudyStateFragment(String topicId) {
        this.topicId=topicId;
    }

    @Override
    protected int getContentId() {
        return R.layout.cprt_fragment_study_state;
    }

    @Override
    protected void init(View view) {
        super.init(view);

        mTvAllState = view.findViewById(R.id.tv_all_state);
        mTvStudentState = view.findViewById(R.id.tv_student_state);
        mFrameLayout = view.findViewById(R.id.frame_layout);

        // The lambdas capture this local list: index 0 is the all-classes page and index 1 is the
        // per-student page.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AllStateFragment(topicId));
        fragmentList.add(new StudentStateFragment(topicId));

        mTvAllState.setOnClickListener((v) -> {
            mTvAllState.setSelected(true);
            mTvStudentState.setSelected(false);
            switchFragment(mCurrentFragment, fragmentList.get(0));
        });
        mTvStudentState.setOnClickListener((v) -> {
            mTvAllState.setSelected(false);
            mTvStudentState.setSelected(true);
            switchFragment(mCurrentFragment, fragmentList.get(1));
        });

        // The first page is added directly rather than through switchFragment because there is no
        // current page to hide yet.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_layout, fragmentList.get(0))
                .commit();
        mCurrentFragment = fragmentList.get(0);
        mTvAllState.setSelected(true);
        mTvStudentState.setSelected(false);

    }

    private void switchFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        // Clicking the label of the page already shown does nothing.
        if (fromFragment != toFragment) {
            // The current page is updated before the transaction is committed, so the next click
            // hides the right page.
            mCurrentFragment = toFragment;
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            // isAdded decides between the first visit, which adds the target, and later visits,
            // which only show it again.
            if (!toFragment.isAdded()) {    // 先判断是否被add过
                transaction.hide(fromFragment).add(com.zenreren.cpbase.authentication.R.id.frame_layout, toFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(fromFragment).show(toFragment).commit();   // 隐藏当前的fragment，显示下一个
            }
        }
    }

}
