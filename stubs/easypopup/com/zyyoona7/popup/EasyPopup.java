/* Stand-in for EasyPopup (com.zyyoona7.popup), not served by any registry here: only what this app calls (used as a field type only). */
package com.zyyoona7.popup;

/**
 * No members here; the library's EasyPopup wraps a PopupWindow.
 */
public class EasyPopup {
}
