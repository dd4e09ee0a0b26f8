/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Settings an XPopup.Builder hands to the popup it shows. */
public class PopupInfo {
    /** The view a PartShadowPopupView opens under. */
    public View atView;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
    /** Largest height of the popup's content in px; 0 means no limit. */
    public int maxHeight;
    /** Focus the first EditText of the popup and open the keyboard when shown. */
    public boolean autoOpenSoftInput;
}
