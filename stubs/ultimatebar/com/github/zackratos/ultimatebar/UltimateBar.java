/* Stand-in for UltimateBar (com.github.zackratos.ultimatebar, Kotlin API used from Java), not served by any registry here: only what this app calls. */
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** UltimateBar.Companion.with(activity).applyNavigation(b).create().transparentBar(), as Java sees the Kotlin API. */
public final class UltimateBar {

    /** The Kotlin companion object. */
    public static final Companion Companion = new Companion();

    private final Activity mActivity;
    private final boolean mApplyNavigation;

    private UltimateBar(Builder builder) {
        mActivity = builder.mActivity;
        mApplyNavigation = builder.mApplyNavigation;
    }

    /** Lays the content out under a fully transparent status bar (and navigation bar, when applyNavigation). */
    public void transparentBar() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.setStatusBarColor(Color.TRANSPARENT);
        if (mApplyNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    public static final class Companion {
        Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity mActivity;
        private boolean mApplyNavigation;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder applyNavigation(boolean applyNavigation) {
            mApplyNavigation = applyNavigation;
            return this;
        }

        public UltimateBar create() {
            return new UltimateBar(this);
        }
    }
}
