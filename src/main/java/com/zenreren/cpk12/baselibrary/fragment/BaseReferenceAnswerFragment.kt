/*
 * Shows a single reference answer in an AgentWeb view, given a URL or a relative path. init binds
 * the container and must build preAgentWeb before goUrl runs, because goUrl dereferences it. Full
 * http or https URLs ending in "html" load directly. All other inputs go through the preview
 * server's onlinePreview endpoint. The pause and destroy hooks forward to the same AgentWeb
 * instance.
 */
package com.zenreren.cpk12.baselibrary.fragment

import android.view.View
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb
import com.zenreren.cpk12.baselibrary.R
import com.zenreren.cpk12.baselibrary.base.BaseFragment
import com.zenreren.cpk12.baselibrary.global.GlobalConstant

class BaseReferenceAnswerFragment(private val keyUrl: String?) : BaseFragment() {
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null

    private lateinit var mLlWebView: LinearLayout

    override fun getContentId(): Int {
        return R.layout.cpbase_fragment_reference_answer
    }

    override fun init(rootView: View?) {
        super.init(rootView)
        mLlWebView = rootView?.findViewById<View>(R.id.ll_webView) as LinearLayout
        initWebView()
        goUrl()
    }

    private fun goUrl() {
        // A null keyUrl throws here.
        val keyUrl = keyUrl!!
        if (keyUrl.startsWith("http:") || keyUrl.startsWith("https:")) {
            if (keyUrl.endsWith("html")) {
                preAgentWeb!!.go(keyUrl)
            } else {
                preAgentWeb!!.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + keyUrl)
            }
        } else {
            // Relative paths are resolved against the resource server root
            preAgentWeb!!.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + GlobalConstant.ResHttpServerRootUrl + keyUrl)
        }
    }

    private fun initWebView() {
        mLlWebView.removeAllViews()
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills the container.
        preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(mLlWebView, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
    }

    override fun onPause() {
        preAgentWeb!!.get().webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        preAgentWeb!!.get().destroy()
    }
}
