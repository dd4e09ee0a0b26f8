/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Popup that opens right under the builder's atView, spanning the width; only the area below
 * that view is dimmed.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected FrameLayout.LayoutParams createPopupLayoutParams(ViewGroup host) {
        FrameLayout.LayoutParams lp = super.createPopupLayoutParams(host);
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] at = new int[2];
            int[] hostAt = new int[2];
            atView.getLocationInWindow(at);
            host.getLocationInWindow(hostAt);
            // This always opens below atView, unlike XPopup, which opens above it when the view
            // sits low on the screen.
            lp.topMargin = Math.max(0, at[1] + atView.getHeight() - hostAt[1]);
        }
        return lp;
    }
}
