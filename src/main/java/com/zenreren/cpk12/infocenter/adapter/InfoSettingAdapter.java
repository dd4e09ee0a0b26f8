/*
 * Backs the receive-settings pager with the caller's plain Fragment pages, held by reference, and
 * titles them by index from cpinfo_setting_titles.
 */
package com.zenreren.cpk12.infocenter.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenreren.infocenter.R;

import java.util.List;

/**
 * 消息接收设置的页面：系统消息设置、在线交流屏蔽设置，标题取自 cpinfo_setting_titles
 */
public class InfoSettingAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public InfoSettingAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        mTitles = context.getResources().getStringArray(R.array.cpinfo_setting_titles);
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
     * With fewer titles than fragments, the extra pages get a null title rather than an
     * out-of-bounds error.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.length ? mTitles[position] : null;
    }
}
