/*
 * Hosts an AgentWeb browser inside a caller-supplied LinearLayout and shows files through an
 * online preview service. initWebView has to run first; it builds mPreAgentWeb, which loadUrl, the
 * getter and the lifecycle overrides all use. loadUrl sets the title and turns the file URL into a
 * preview URL. onPause, onResume and onDestroyView forward the fragment lifecycle to the web view.
 */
package com.zenreren.cpk12.baselibrary.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.zenreren.cpk12.baselibrary.bean.WebFileListBean;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

public abstract class BaseWebFragment extends BaseLazyFragment {

    private AgentWeb.PreAgentWeb mPreAgentWeb;
    private WindowManager manager;
    private DisplayMetrics dm;

    @SuppressLint("ClickableViewAccessibility")
    public void initWebView(LinearLayout llContainer) {
        // Clearing the container first means a repeat call leaves a single web view in it.
        llContainer.removeAllViews();
        mPreAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready();
        mPreAgentWeb.get().getWebCreator().getWebView();
        dm = new DisplayMetrics();
        manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
    }

    public void loadUrl(TextView titleTV, WebFileListBean data) {
        titleTV.setText(data.getFileName());
        // When the preview root is empty, PlatformUrlUtils.refreshBaseInfo is called before the
        // URL is built.
        if (TextUtils.isEmpty(GlobalConstant.PreviewServerRootUrl)) PlatformUrlUtils.refreshBaseInfo();
        String fileUrl = data.getFileUrl();
        // fileUrl must be non-null. An absolute "https:..." address is appended directly after the
        // preview root plus "onlinePreview?url=". A relative "docs/a.pdf" gets the resource server
        // root inserted before it.
        if (fileUrl.startsWith("http:") || fileUrl.startsWith("https:")) {
            mPreAgentWeb.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + (fileUrl));
        } else {
            // Relative paths are resolved against the resource server
            mPreAgentWeb.go(GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + GlobalConstant.ResHttpServerRootUrl + fileUrl);
        }
    }

    public AgentWeb.PreAgentWeb getPreAgentWeb() {
        return mPreAgentWeb;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPreAgentWeb != null) {
            // The check lets the fragment pause before initWebView has run.
            mPreAgentWeb.get().getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This dereferences mPreAgentWeb directly, so initWebView must have run before the
        // fragment resumes.
        mPreAgentWeb.get().getWebLifeCycle().onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPreAgentWeb != null) {
            // The web view is destroyed together with the fragment's view.
            mPreAgentWeb.get().destroy();
        }
    }
}
