/*
 * Serves a fixed list of guide fragments to a ViewPager, with page n being the nth list entry.
 */
package com.zenreren.commteach.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenreren.commteach.fragment.TmpFragment;

import java.util.List;

/**
 * The pages of the first-launch guide.
 */
public class TmpAdapter extends FragmentPagerAdapter {
    private final List<TmpFragment> mFragments;

    public TmpAdapter(FragmentManager fm, List<TmpFragment> fragments) {
        // With this behavior only the page on screen is resumed; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance from the list is handed out for a position each time.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
