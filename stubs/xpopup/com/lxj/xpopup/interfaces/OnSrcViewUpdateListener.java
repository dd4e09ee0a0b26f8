/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/** Told which image the image viewer shows after the user pages to it. */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
