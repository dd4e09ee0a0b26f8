/*
 * Hosts three teacher tabs (the teacher's own main activities, the class's main activities and
 * class exception alerts) and switches between them with a RadioGroup. All three fragments are
 * created once in initViews. initData shows the first fragment, and onCheckedChanged shows the
 * selected one and updates the title. switchFragment adds a fragment the first time it is shown
 * and afterwards only hides and shows it, so each fragment keeps its state while this screen
 * lives; mCurrentFragment tracks the visible one.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.fragment.TchMainActFragment;
import com.zenreren.ai.mainframe.fragment.TchMainExceptionFragment;
import com.zenreren.ai.mainframe.fragment.TchMyMainActFragment;
import com.zenreren.ai.mainframe.utils.SharedPrefUtil;

public class TchMainFrameActivity extends MainBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton0;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    /**
     * The fragment currently visible in the container. switchFragment hides it before showing the
     * next one.
     */
    private Fragment mCurrentFragment;
    private Fragment mTchMainActFragment;
    private Fragment mTchMyMainActFragment;
    private Fragment mTchMainExceptionFragment;
    private TextView mTvTitle;

    public static void lanuchActivity(Context context) {
        Intent intent = new Intent(context, TchMainFrameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame_main_tch;
    }

    @Override
    protected void initViews() {
        mTchMyMainActFragment = TchMyMainActFragment.newInstance();
        mTchMainActFragment = TchMainActFragment.newInstance();
        mTchMainExceptionFragment = TchMainExceptionFragment.newInstance();
        mTvTitle = (TextView) findView(R.id.tv_title_center);
        mTvTitle.setText(DataRoute.UserName + "老师主要活动");
        mRadioGroup = (RadioGroup) findView(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioButton0 = (RadioButton) findView(R.id.rd_page_0);
        mRadioButton1 = (RadioButton) findView(R.id.rd_page_1);
        mRadioButton2 = (RadioButton) findView(R.id.rd_page_2);
        mRadioButton0.setText("我的主要活动");
        mRadioButton1.setText("班级主要活动");
        mRadioButton2.setText("班级异常提醒");
        // Runs each time the views are built, before any tab fragment is added.
        SharedPrefUtil.clear(this);
    }

    @Override
    protected void initData() {
        // Shows the first tab directly; this path does not go through onCheckedChanged.
        switchFragment(mTchMyMainActFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch pairs a fragment with its title. Only the first tab's title includes the
        // user name, as set in initViews.
        if (checkedId == R.id.rd_page_0) {
            switchFragment(mTchMyMainActFragment).commit();
            mTvTitle.setText(DataRoute.UserName + "老师主要活动");
        } else if (checkedId == R.id.rd_page_1) {
            switchFragment(mTchMainActFragment).commit();
            mTvTitle.setText("班级主要活动");
        } else if (checkedId == R.id.rd_page_2) {
            switchFragment(mTchMainExceptionFragment).commit();
            mTvTitle.setText("班级异常提醒");
        }
    }

    /**
     * Returns the transaction uncommitted, so every caller must call commit. Example: from tab 0,
     * choosing tab 1 hides fragment 0 and adds fragment 1; going back hides fragment 1 and shows
     * fragment 0 without recreating it.
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) { // 先判断是否被add过
            // mCurrentFragment is null only for the first fragment added, which happens in
            // initData.
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment); // 隐藏当前的fragment
            }
            transaction.add(R.id.container, fragment); // add下一个到Activity中
        } else {
            // A fragment can only be already added after an earlier switch, so mCurrentFragment is
            // set by the time this branch runs.
            transaction.hide(mCurrentFragment).show(fragment); // 隐藏当前的fragment，显示下一个
        }
        // Updated when the transaction has only been recorded, before the caller commits it.
        mCurrentFragment = fragment;
        return transaction;

    }
}
