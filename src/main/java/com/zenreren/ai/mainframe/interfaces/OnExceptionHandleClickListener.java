/*
 * Callback interface that reports the list position the user picked for handling an exception
 * entry.
 */
package com.zenreren.ai.mainframe.interfaces;

/**
 * @description ----对异常信息的处理方式
 */

public interface OnExceptionHandleClickListener {
    void onHandle(int position);
}
