/*
 * Hosts two student fragments in one container and swaps them from a two-button radio group,
 * retitling the screen each time. initViews builds both fragments once and wires the group to
 * onCheckedChanged, and initData shows the first one. Every switch goes through switchFragment,
 * which adds a fragment the first time it is shown and afterwards only hides the previous one and
 * shows it, so neither fragment is recreated. mCurrentFragment tracks the fragment on screen so
 * the next switch knows which one to hide.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.fragment.StuMainActFragment;
import com.zenreren.ai.mainframe.fragment.StuMainExceptionFragment;

public class StuMainFrameActivity extends MainBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public TextView mTvNumTotal;
    public TextView mTvNumLabel;
    public TextView mTvRangeTotal;
    public TextView mTvRangeLabel;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;

    private Fragment mStuMainActFragment;
    private Fragment mStuMainExceptionFragment;
    private Fragment mCurrentFragment;

    private TextView mTvTitle;

    public static void lanuchActivity(Context context){
        context.startActivity(new Intent(context,StuMainFrameActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame_main_stu;
    }

    @Override
    protected void initViews() {

        mTvNumTotal = findView(R.id.tv_num_total_act);
        mTvNumLabel = findView(R.id.tv_num_label_act);
        mTvRangeTotal = findView(R.id.tv_range_total_act);
        mTvRangeLabel = findView(R.id.tv_range_label_act);

        mRadioGroup = findView(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioButton1 = findView(R.id.rd_page_1);
        mRadioButton2 = findView(R.id.rd_page_2);

        mStuMainActFragment = StuMainActFragment.newInstance();
        mStuMainExceptionFragment = StuMainExceptionFragment.newInstance();
        mRadioButton1.setText("主要活动");
        mRadioButton2.setText("异常提醒");
        mTvTitle = findView(R.id.tv_title_center);
        mTvTitle.setText(DataRoute.UserName+"校园主要活动");
    }

    @Override
    protected void initData() {
        // First call: mCurrentFragment is null and the fragment is not yet added, so the
        // transaction only adds it.
        switchFragment(mStuMainActFragment).commit();
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires only when the checked button changes. Example: with page 1 shown, tapping page 2
        // adds the exception fragment and hides page 1; tapping page 1 again finds it already
        // added, so it is just shown.
        if (checkedId == R.id.rd_page_1) {
            mTvTitle.setText(DataRoute.UserName+"校园主要活动");
            switchFragment(mStuMainActFragment).commit();
        } else if (checkedId == R.id.rd_page_2) {
            mTvTitle.setText("异常提醒");
            switchFragment(mStuMainExceptionFragment).commit();
        }
    }

    /**
     * The parameter shadows the field: the bare name is the fragment to show, and
     * this.mCurrentFragment is the one being left. The caller must commit the returned
     * transaction.
     */
    private FragmentTransaction switchFragment(Fragment mCurrentFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Commit is asynchronous, so pending work is run first to keep isAdded() accurate;
        // otherwise a fragment added moments ago could be added twice.
        getSupportFragmentManager().executePendingTransactions();
        if (!mCurrentFragment.isAdded()) {
            if (this.mCurrentFragment != null)
                transaction.hide(this.mCurrentFragment);
            transaction.add(R.id.container, mCurrentFragment, mCurrentFragment.getClass().getName());
        } else {
            transaction.hide(this.mCurrentFragment).show(mCurrentFragment);
        }
        // Set before the commit, so the next switch hides this fragment.
        this.mCurrentFragment = mCurrentFragment;
        return transaction;
    }

}
