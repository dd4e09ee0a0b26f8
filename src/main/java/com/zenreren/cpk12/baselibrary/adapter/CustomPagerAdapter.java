/*
 * Feeds a ViewPager a list of BaseFragment pages with a matching list of tab titles, and lets the
 * caller replace both lists at run time. Replacing them removes the old fragments from the
 * manager, swaps the lists, then notifies, and getItemPosition marks every page as gone so all
 * pages are rebuilt.
 */
package com.zenreren.cpk12.baselibrary.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.zenreren.cpk12.baselibrary.base.BaseFragment;

import java.util.List;

public class CustomPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;
    private List<String> tabs;

    private FragmentManager fm;

    public CustomPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList,
                              List<String> tabs) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabs = tabs;
        this.fm = fm;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so fragmentList must be at least as long as tabs
        // or getItem fails.
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

    public void setFragments(List<BaseFragment> fragments, List<String> tabs) {
        if (this.fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Running the removal now means FragmentPagerAdapter finds no old fragment to
            // reattach, so it asks getItem for the new ones.
            fm.executePendingTransactions();
        }
        this.fragmentList = fragments;
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
