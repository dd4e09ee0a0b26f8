/*
 * Settings screen with two tab pages, system message acceptance and online communication
 * shielding, held in a ViewPager. onCreate builds the fragment list, passes it to the adapter and
 * links the tab layout to the pager.
 */
package com.zenreren.cpk12.infocenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.infocenter.adapter.InfoSettingAdapter;
import com.zenreren.cpk12.infocenter.fragment.infosetting.OnlineCommunicationShieldSettingFragment;
import com.zenreren.cpk12.infocenter.fragment.infosetting.SystemMessageAcceptSettingFragment;
import com.zenreren.infocenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [描述]消息接收设置界面
 **/

public class InfoSettingActivity extends BaseActivity {

    private List<Fragment> fragments;


    private XTabLayout xTabLayout;

    private ViewPager mViewPager;
    private InfoSettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpinfo_activity_info_setting);
        setCenterTitle("消息接收设置");
        xTabLayout =  (XTabLayout) findViewById(R.id.xTablayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The order in which the fragments are added is the order of the tabs.
        fragments.add(new SystemMessageAcceptSettingFragment());
        fragments.add(new OnlineCommunicationShieldSettingFragment());
        xTabLayout.setVisibility(View.VISIBLE);
        mAdapter = new InfoSettingAdapter(this, getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // The tabs are linked after the adapter is set, so they are built from the adapter's
        // pages.
        xTabLayout.setupWithViewPager(mViewPager);
    }
}
