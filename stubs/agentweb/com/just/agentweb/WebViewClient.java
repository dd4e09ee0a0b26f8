/* Stand-in for AgentWeb (com.just.agentweb 4.x), not served by any registry here: only what this app calls. */
package com.just.agentweb;

/** The WebViewClient AgentWeb accepts; by default pages open inside the WebView. */
public class WebViewClient extends android.webkit.WebViewClient {
}
