/* Stand-in for AgentWeb (com.just.agentweb 4.x), not served by any registry here: only what this app calls. */
package com.just.agentweb;

import android.webkit.WebView;

/** Gives access to the WebView AgentWeb created. */
public interface WebCreator {
    WebView getWebView();
}
