/* Stand-in for AgentWeb (com.just.agentweb 4.x), not served by any registry here: only what this app calls. */
package com.just.agentweb;

/** Forwards the host's lifecycle to the WebView. */
public interface WebLifeCycle {
    void onResume();

    /**
     * Unlike AgentWeb's WebLifeCycle, this one has no onDestroy().
     */
    void onPause();
}
