package com.zenreren.cpk12.baselibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a page's content inside the part of the window that stays visible, so the soft keyboard
 * or the virtual navigation bar does not cover the bottom of an edit page.
 */
public class VirturlUtil {

    private final View mChildOfContent;
    private int mUsableHeightPrevious;

    /**
     * @param content the activity's android.R.id.content view
     */
    public static void assistActivity(View content) {
        new VirturlUtil(content);
    }

    private VirturlUtil(View content) {
        mChildOfContent = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious && usableHeightNow > 0) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            if (params != null) {
                params.height = usableHeightNow;
                mChildOfContent.requestLayout();
            }
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        mChildOfContent.getLocationOnScreen(location);
        return r.bottom - location[1];
    }
}
