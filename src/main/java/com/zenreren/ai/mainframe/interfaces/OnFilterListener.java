/*
 * Generic callback for a filter popup: it is shown, it is dismissed, or an item of type T changes
 * state at a position.
 */
package com.zenreren.ai.mainframe.interfaces;

/**
 * @description ----菜单选项筛选监听
 */

public interface OnFilterListener<T> {
    void onPopFilterShow();
    void onPopFilterDissmiss();
    void onPopFilterStateChanged(T item, int position);
}
