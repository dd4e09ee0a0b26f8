/*
 * Callback pair for reporting either a typed result or an error message.
 */
package com.zenreren.cpk12.baselibrary.utils;

/**
 * <p>业务结果回调</p>
 */

public interface ReqCallBack<T> {
    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);
}
