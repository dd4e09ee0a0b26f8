/*
 * Feeds a ViewPager with the fragments passed in and labels the pages with fixed titles for
 * students and teachers.
 */
package com.zenreren.commteach.lessonplan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenreren.cpk12.baselibrary.base.BaseFragment;

import java.util.List;

/**
 * @desc 选择对象的ViewPager适配器
 */

public class SelectObjPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are matched to pages by index, so the fragment list is expected to hold the student
     * page first, the teacher page second, and no more than two pages.
     */
    private String[] titles= {"学生", "教师"};
    private List<BaseFragment> fragments;

    public SelectObjPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
