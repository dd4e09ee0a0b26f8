/*
 * Shows one recommendation's details as tabbed pages built from the DataDetailBean passed to the
 * constructor. init always creates a basic-information page and adds an attachment page only when
 * the bean's file list is non-null and non-empty. Tab titles and page fragments go into two
 * parallel lists in the same order, which the pager adapter consumes together. The tab strip is
 * bound to a pager whose swiping is disabled.
 */
package com.zenreren.commteach.recomtract.fragment;

import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.commteach.recomtract.R;
import com.zenreren.cpk12.baselibrary.adapter.CustomPagerAdapter;
import com.zenreren.cpk12.baselibrary.base.BaseFragment;
import com.zenreren.cpk12.baselibrary.bean.DataDetailBean;
import com.zenreren.cpk12.baselibrary.fragment.AttachBaseDataFragment;
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecomDetailFragment extends BaseFragment{

    private DataDetailBean dataDetailBean;

    private XTabLayout mXTablayout;
    private NoScrollViewPager mViewPager;
    private List<BaseFragment> fragmentList;
    private List<String> tabList;

    /**
     * The bean must be non-null, since init dereferences it immediately.
     */
    public RecomDetailFragment(DataDetailBean dataDetailBean) {
        this.dataDetailBean=dataDetailBean;
    }

    @Override
    protected int getContentId() {
        return R.layout.cprt_fragment_recom_detail;
    }

    @Override
    protected void init(View view){
        super.init(view);
        mXTablayout =  view.findViewById(R.id.smallxTablayout);
        mViewPager = view.findViewById(R.id.small_view_pager);
        // Index i of tabList titles index i of fragmentList; a bean with three files yields two
        // tabs, and a null or empty file list yields only the basic-information tab.
        fragmentList=new ArrayList<>();
        tabList=new ArrayList<>();
        tabList.add("基本信息");
        // The limit of 3 exceeds the two pages this fragment can have, so every page stays
        // attached while the other is shown.
        mViewPager.setOffscreenPageLimit(3);
        fragmentList.add(new BasicDetailFragment(dataDetailBean));
        if (dataDetailBean.getFileList()!=null&&dataDetailBean.getFileList().size()>0){
            tabList.add("推荐资料");
            fragmentList.add(new AttachBaseDataFragment(dataDetailBean.getFileList()));
        }
        // Uses this fragment's child fragment manager, so the pages belong to this fragment rather
        // than to the activity.
        mViewPager.setAdapter(new CustomPagerAdapter(getChildFragmentManager(),fragmentList,tabList));

        //禁止滚动事件
        mViewPager.setNoScroll(true);

        // This runs after the adapter is set so that the tabs are built from the adapter's titles.
        mXTablayout.setupWithViewPager(mViewPager);
    }
}
