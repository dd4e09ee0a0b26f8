/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry here: only what this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Called for every new SmartRefreshLayout, to apply app-wide settings. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
