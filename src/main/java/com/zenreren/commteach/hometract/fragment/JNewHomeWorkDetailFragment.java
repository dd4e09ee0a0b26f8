/*
 * Builds a tabbed detail screen for one task from a NewHomeDetailBean. init always adds a
 * basic-info page, adds an attachments page only when the file list is non-empty, and adds a
 * reference-answer page only when the reference URL is non-empty, so there are one to three pages.
 * Titles and fragments go into two lists in the same order, and the pager adapter reads both by
 * position. The tab layout is bound to the pager only after the adapter is set.
 */
package com.zenreren.commteach.hometract.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.hometract.R;
import com.zenreren.commteach.hometract.fragment.detail.BasicDetailFragment;
import com.zenreren.cpk12.baselibrary.base.BaseLazyFragment;
import com.zenreren.cpk12.baselibrary.bean.NewHomeDetailBean;
import com.zenreren.cpk12.baselibrary.fragment.AttachBaseDataFragment;
import com.zenreren.cpk12.baselibrary.fragment.BaseReferenceAnswerFragment;
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class JNewHomeWorkDetailFragment extends BaseLazyFragment {


    private NoScrollViewPager mViewPager;
    private XTabLayout mXTablayout;
    private FragmentManager manager;
    private NewHomeDetailBean detailBean;

    @Override
    protected int getContentId() {
        return R.layout.cpht_new_fragment_detail;
    }

    public JNewHomeWorkDetailFragment(FragmentManager manager, NewHomeDetailBean detailBean) {
        this.manager = manager;
        this.detailBean = detailBean;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mXTablayout = view.findViewById(R.id.smallxTablayout);
        mViewPager = view.findViewById(R.id.small_view_pager);

        // With at most three pages, a limit of 3 keeps every page alive while moving between tabs,
        // so none are recreated.
        mViewPager.setOffscreenPageLimit(3);

        // Both lists must grow together: index i in tabList names the fragment at index i in
        // fragmentList, and getItem and getPageTitle rely on that.
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> tabList = new ArrayList<>();

        tabList.add("基本信息");
        fragmentList.add(new BasicDetailFragment(detailBean));
        // detailBean is dereferenced without a null check, so a null bean passed to the
        // constructor throws here.
        if (detailBean.getFileList() != null && detailBean.getFileList().size() > 0) {
            tabList.add("附件");
            fragmentList.add(new AttachBaseDataFragment(detailBean.getFileList()));
        }
        // A null or zero-length URL skips the reference-answer page.
        if (!TextUtils.isEmpty(detailBean.getReferenceFileUrl())) {
            tabList.add("参考答案");
            fragmentList.add(new BaseReferenceAnswerFragment(detailBean.getReferenceFileUrl()));
        }


        // The adapter uses this fragment's own child manager, not the FragmentManager passed to
        // the constructor.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The page count comes from the title list. For example, a bean with files but no
                // reference URL gives 2 pages.
                return tabList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        });
        // This call comes after setAdapter so the tabs are built from the adapter's page titles.
        mXTablayout.setupWithViewPager(mViewPager);
    }
}
