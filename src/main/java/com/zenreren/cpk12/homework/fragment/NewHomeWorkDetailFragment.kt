/*
 * Builds a tabbed homework detail page from a NewHomeDetailBean. The basic-info tab is always
 * added. An attachments tab is added when the file list is non-empty, and a reference-answer tab
 * when taskStatus is 3 and a reference URL exists. Titles and fragments are appended in matching
 * order, then handed to CustomPagerAdapter through childFragmentManager. Finally the tab layout is
 * bound to the pager.
 */
package com.zenreren.cpk12.homework.fragment

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentManager

import com.androidkun.xtablayout.XTabLayout
import com.zenreren.cpk12.baselibrary.adapter.CustomPagerAdapter
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.fragment.AttachBaseDataFragment
import com.zenreren.cpk12.baselibrary.fragment.BaseReferenceAnswerFragment
import com.zenreren.cpk12.baselibrary.view.NoScrollViewPager
import com.zenreren.cpk12.homework.R
import com.zenreren.cpk12.homework.bean.NewHomeDetailBean

class NewHomeWorkDetailFragment(
    val supportFragmentManager: FragmentManager,
    var detailBean: NewHomeDetailBean
) : BaseFragment() {

    /**
     * Index i of tabList is the title for index i of fragmentList, so entries must always be added
     * to both lists together.
     */
    private var fragmentList: MutableList<BaseFragment>? = null
    private var tabList: MutableList<String>? = null
    private lateinit var view_pager: NoScrollViewPager
    private lateinit var xTablayout: XTabLayout

    override fun getContentId(): Int {
        return R.layout.cphw_fragment_new_home_detail
    }

    override fun init(rootView: View?) {
        super.init(rootView)
        view_pager = rootView?.findViewById(R.id.small_view_pager) as NoScrollViewPager
        xTablayout = rootView?.findViewById(R.id.smallxTablayout) as XTabLayout
        fragmentList = ArrayList()
        tabList = ArrayList()
        // A limit of 3 keeps every page loaded, since at most three tabs are ever added.
        view_pager!!.offscreenPageLimit = 3
        //----------------------------------- 基本信息 -----------------------------------
        tabList!!.add("基本信息")
        fragmentList!!.add(BasicDetailFragment(detailBean))
        //----------------------------------- 附件 -----------------------------------
        if (detailBean.fileList != null && detailBean.fileList!!.size > 0) {
            tabList!!.add("附件")
            fragmentList!!.add(AttachBaseDataFragment(detailBean.fileList))
        }
        // Both conditions are required. Status 3 with an empty referenceFileUrl, or a URL with any
        // other status, adds no reference-answer tab.
        if (detailBean.taskStatus == 3 && !TextUtils.isEmpty(detailBean.referenceFileUrl)) {
            //有参考答案
            //----------------------------------- 参考答案 -----------------------------------
            tabList!!.add("参考答案")
            fragmentList!!.add(BaseReferenceAnswerFragment(detailBean.referenceFileUrl))
        }
        view_pager!!.adapter = CustomPagerAdapter(childFragmentManager, fragmentList, tabList)
        view_pager!!.setNoScroll(true)
        // Binding happens after the adapter is assigned, so the tab layout picks up the tabs from
        // the adapter.
        xTablayout!!.setupWithViewPager(view_pager)
    }
}
