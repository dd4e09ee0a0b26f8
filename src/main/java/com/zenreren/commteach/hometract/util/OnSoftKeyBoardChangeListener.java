/*
 * Callbacks reporting that the soft keyboard was shown or hidden.
 */
package com.zenreren.commteach.hometract.util;

public interface OnSoftKeyBoardChangeListener {
    void keyBoardShow();

    void keyBoardHide();
}
