/*
 * Shows a web page full screen. A caller starts it through newInstance with a URL, onCreate reads
 * that URL back from the intent, and initView hands it to an AgentWeb instance placed inside the
 * root LinearLayout. The activity passes its key presses and its pause, resume and destroy events
 * on to that AgentWeb instance. A custom WebViewClient closes the screen as soon as a page whose
 * URL contains "goback" starts loading.
 */
package com.zenreren.cpk12.baselibrary.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.zenreren.cpk12.baselibrary.R;

/**
 * @Description: 基类WebActivity
 */
public class BaseWebViewActivity extends BaseActivity {

    /**
     * Only newInstance writes this extra and only onCreate reads it, so both must use the same key
     * or the URL arrives as null.
     */
    private static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "key_title";

    private String mUrl;
    private LinearLayout mLlRoot;
    private AgentWeb mAgentWeb;

    /**
     * Any navigation, redirects included, whose URL contains "goback" anywhere ends the activity
     * instead of showing a page.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(url.contains("goback"))finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpbase_activity_base_web_view);

        // Must run before initView, since go(mUrl) loads whatever this field holds at that moment.
        mUrl = getIntent().getStringExtra(KEY_URL);
        mLlRoot = findViewById(R.id.ll_root);

        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The -1, -1 layout params are MATCH_PARENT both ways, so the web view fills mLlRoot.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLlRoot, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(mUrl);
    }

    public static void newInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If AgentWeb consumes the key, the activity stays open; otherwise the default handling
        // runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
    }

    @Override
    protected boolean isAddToolbar() {
        return false;
    }

}
