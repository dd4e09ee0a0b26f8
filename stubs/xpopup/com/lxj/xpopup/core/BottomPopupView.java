/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Popup whose content spans the width at the bottom of the screen. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }
}
