package com.zenreren.cpmediaplay.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.zenreren.cpmediaplay.R;

/**
 * Shows a file full screen as the preview server's web page (or an image by its address), under a
 * bar with the file's name.
 */
public class PreviewHtmlActivity extends AppCompatActivity {

    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpmedia_activity_preview_html);
        StatusBarUtil.setTransparentForWindow(this);

        findViewById(R.id.iv_toolbar_back).setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.tv_toolbar_title);
        // A missing title leaves the bar empty.
        title.setText(getIntent().getStringExtra(KEY_TITLE));

        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Fits the page (or the image) to the screen, with pinch zoom.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // Links of the page open here, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first, and closes the screen only from its
        // first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity goes; it must not be touched after this.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * The only way in: url is the address to load and title is the text of the bar.
     */
    public static void newInstance(Context context, String url, String title) {
        Intent intent = new Intent(context, PreviewHtmlActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }
}
