/* Stand-in for StatusBarUtil (com.jaeger.library 1.5.x), not served by any registry here: only what this app calls. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

public final class StatusBarUtil {

    private static final String FAKE_STATUS_BAR_TAG = "statusbarutil_fake_status_bar_view";

    private StatusBarUtil() {
    }

    /**
     * Lets the DrawerLayout (content and drawer) draw under a transparent status bar, and covers the status bar
     * area with black at {@code statusBarAlpha} (0..255; 0 leaves it fully transparent).
     */
    public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        drawerLayout.setFitsSystemWindows(false);
        drawerLayout.setStatusBarBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            child.setFitsSystemWindows(false);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setClipToPadding(true);
            }
        }

        ViewGroup decorGroup = (ViewGroup) decor;
        View fake = decorGroup.findViewWithTag(FAKE_STATUS_BAR_TAG);
        int alpha = Math.max(0, Math.min(255, statusBarAlpha));
        if (alpha == 0) {
            if (fake != null) {
                fake.setVisibility(View.GONE);
            }
            return;
        }
        if (fake == null) {
            fake = new View(activity);
            fake.setTag(FAKE_STATUS_BAR_TAG);
            decorGroup.addView(fake, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight(activity)));
        }
        fake.setVisibility(View.VISIBLE);
        fake.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
