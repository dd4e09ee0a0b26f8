/*
 * Shows one of two HTML documents bundled with the app in an embedded AgentWeb view, picked by a
 * boolean intent extra. onCreate builds the web view inside the layout container, then initData
 * loads the matching asset page and sets the title. The resume, pause and destroy callbacks pass
 * through to the web view, so it pauses with the screen and is released when the activity is
 * destroyed.
 */
package com.zenreren.cpk12.index.activitys.slide;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.index.R;

/**
 * 隐私保护政策和用户协议页
 */

public class PrivacyAgreementActivity extends BaseActivity {

    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * 判断是否为隐私保护政策；true 隐私保护政策，false 用户协议
     */
    private boolean isPrivacyAgeeMent;
    private LinearLayout mLlWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpindex_activity_privacy_agreement);

        // A missing extra defaults to false, so the user service agreement is shown.
        isPrivacyAgeeMent = getIntent().getBooleanExtra("key_is_privacy_agreement",false);
        mLlWebView = findViewById(com.zenreren.cpmediaplay.R.id.ll_webView);
        // The container is emptied so the AgentWeb view is its only child; the -1, -1 layout
        // params fill it in both directions.
        mLlWebView.removeAllViews();
        //webView 加载本地协议页面
        preAgentWeb = AgentWeb
                .with(this)
                .setAgentWebParent(mLlWebView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready();
        // This must run after ready(), because initData loads pages through preAgentWeb.
        initData();
    }

    private void initData() {
        if (isPrivacyAgeeMent){
            preAgentWeb.go("file:///android_asset/privacy_agreement.html");
            setCenterTitle("隐私保护政策");
        }else {
            preAgentWeb.go("file:///android_asset/user_protocol.html");
            setCenterTitle("用户服务协议");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (preAgentWeb != null) {
            preAgentWeb.get().getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the superclass pause, the reverse of the order used in
        // onResume.
        if (preAgentWeb != null) {
            preAgentWeb.get().getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preAgentWeb != null){
            preAgentWeb.get().destroy();
        }
    }
}
