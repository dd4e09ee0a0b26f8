/*
 * Shows one web file at a time from a list in the web container that BaseWebFragment sets up, and
 * offers a popup list for switching between files. init binds the views, attaches the web view,
 * decides whether the switcher is shown and loads the first file. A click on the switcher opens
 * the popup, which marks the current file as selected. Picking an entry closes the popup and loads
 * that file. mCurrentFile is the state both paths share: init sets it first, and later picks
 * replace it.
 */
package com.zenreren.cpk12.baselibrary.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenreren.cpk12.baselibrary.R
import com.zenreren.cpk12.baselibrary.adapter.SelectDataAdapter
import com.zenreren.cpk12.baselibrary.base.BaseWebFragment
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean
import com.zenreren.cpk12.baselibrary.utils.DensityUtil
import com.zenreren.cpk12.baselibrary.utils.WindowUtil

class AttachBaseDataFragment(val fileList: List<WebFileListBean>?) : BaseWebFragment(), View.OnClickListener {
    /**
     * The file now on screen, matched by fileUrl when the popup marks the selected entry.
     */
    private var mCurrentFile: WebFileListBean? = null

    private lateinit var tv_catalog: TextView
    private lateinit var ll_switch_catalog: FrameLayout
    private lateinit var iv_catalog_arrow: ImageView
    private lateinit var mLlWebView: LinearLayout
    private lateinit var ll_top: LinearLayout

    override fun getContentId(): Int {
        return R.layout.cpbase_layout_attach_data
    }

    override fun init(rootView: View?) {
        super.init(rootView)
        ll_switch_catalog = rootView?.findViewById<View>(R.id.fl_switch_catalog) as FrameLayout
        tv_catalog = rootView?.findViewById<View>(R.id.tv_catalog) as TextView
        iv_catalog_arrow = rootView?.findViewById<View>(R.id.iv_catalog_arrow) as ImageView;
        mLlWebView = rootView?.findViewById<View>(R.id.ll_webView) as LinearLayout
        ll_top = rootView?.findViewById<View>(R.id.ll_top) as LinearLayout

        initWebView(mLlWebView)

        ll_switch_catalog.setOnClickListener(this)

        // A null or empty list does not equal 1, so in those cases the switcher stays visible.
        if (fileList?.size==1) {
            ll_switch_catalog.visibility=View.GONE
        }else {
            ll_switch_catalog.visibility=View.VISIBLE
        }
        // An empty or null list leaves mCurrentFile null, and nothing is loaded.
        mCurrentFile = fileList?.firstOrNull()
        mCurrentFile?.let { loadUrl(tv_catalog, it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_switch_catalog -> {
                showSwitchData(v)
            }

        }
    }

    private fun showSwitchData(view: View?) {
        if (fileList == null) return
        for (bean in fileList) {
            // Only entries whose fileUrl equals the current one are flagged, and all others are
            // cleared, so flags left from an earlier popup do not carry over.
            bean.isSelect = bean.fileUrl == mCurrentFile?.fileUrl
        }
        val popView: View = View.inflate(context, R.layout.cpbase_pop_list, null)
        val rvList: RecyclerView = popView.findViewById<RecyclerView>(R.id.recycler_list)
        val popWindow: PopupWindow = WindowUtil.getPopupWindow(context, view, popView, false)
        val adapter = SelectDataAdapter(fileList)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        // With six or more files the list is capped at 275dp and scrolls; with five or fewer it
        // keeps the layout's own height.
        if (fileList.size > 5) {
            val layoutParams = rvList.layoutParams
            layoutParams.height = DensityUtil.dip2px(context, 275f)
            rvList.layoutParams = layoutParams
        }
        adapter.setOnItemClickListener { quickAdapter, itemView, position ->
            popWindow.dismiss()
            // The adapter is built from fileList itself, so the clicked position indexes the same
            // list.
            mCurrentFile = fileList[position]
            loadUrl(tv_catalog, mCurrentFile)
        }
    }

}
