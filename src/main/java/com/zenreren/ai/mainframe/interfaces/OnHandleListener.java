/*
 * Two-action callback that lets a caller react to a confirm click or a cancel during exception
 * handling.
 */
package com.zenreren.ai.mainframe.interfaces;

/**
 * @description ----异常处理监听
 */

public interface OnHandleListener {
    void onClick();
    void onCancel();
}
