/*
 * Same flow as the pull handler: run advanceHandle, then set the EmptyLayout to error type 2. The
 * messages here are fixed Chinese literals rather than string resources, chosen for timeout,
 * connection failure, or any other error.
 */
package com.zenreren.cpk12.baselibrary.net;

import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class CustomEmptyRefreshThrowable implements Consumer<Throwable> {

    //下拉刷新
    @Override
    public void accept(Throwable throwable) throws Exception {
        //网络出现错误的情况
        advanceHandle();
        // The layout is fetched after advanceHandle runs, so the hook can prepare or replace it
        // first.
        EmptyLayout emptyLayout = getEmptyLayout();
        if (throwable instanceof SocketTimeoutException) {
            emptyLayout.setErrorType(2, "服务器连接超时");
        } else if (throwable instanceof ConnectException) {
            emptyLayout.setErrorType(2, "网络连接失败");
        } else {
            //其他的错误...
            emptyLayout.setErrorType(2, "网络出现错误");
        }
    }

    //可预先处理的操作
    public abstract void advanceHandle();

    //获取emptyLayout方法
    protected abstract EmptyLayout getEmptyLayout();
}
