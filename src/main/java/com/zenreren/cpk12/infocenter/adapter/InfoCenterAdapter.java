/*
 * Backs a ViewPager with the caller's list of BaseFragment pages and labels each page by index
 * from the cpinfo_center_titles string array. The list is held by reference, so the page count
 * follows its current size.
 */
package com.zenreren.cpk12.infocenter.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 消息中心的页面：每个Fragment一页，标题取自 cpinfo_center_titles（顺序与页面一致）
 */
public class InfoCenterAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;
    private final String[] mTitles;

    public InfoCenterAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
        mTitles = context.getResources().getStringArray(R.array.cpinfo_center_titles);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * A position past the end of the title array gives null, so pages beyond the listed titles get
     * no tab label instead of an exception.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.length ? mTitles[position] : null;
    }
}
