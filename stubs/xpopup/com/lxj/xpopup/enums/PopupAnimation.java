/* Stand-in for XPopup 1.x (com.lxj.xpopup), not served by any registry here: only what this app calls. */
package com.lxj.xpopup.enums;

/** Show/hide animation of a popup. This stand-in never animates. */
public enum PopupAnimation {
    NoAnimation
}
