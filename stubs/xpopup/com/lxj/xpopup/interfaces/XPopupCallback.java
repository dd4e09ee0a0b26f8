/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.interfaces;

/** Told when a popup has been shown and when it has been dismissed. */
public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
