/*
 * Handles an RxJava error by first running the subclass's advanceHandle hook. It then puts the
 * EmptyLayout from getEmptyLayout into error type 1 with a string resource picked by exception
 * type: timeout, connection failure, or a general network error for anything else.
 */
package com.zenreren.cpk12.baselibrary.net;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.view.EmptyLayout;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class CustomEmptyPullThrowable implements Consumer<Throwable> {
    //有loading
    @Override
    public void accept(Throwable throwable) throws Exception {
        advanceHandle();
        // getEmptyLayout must not return null, since it is used immediately in every branch.
        EmptyLayout emptyLayout = getEmptyLayout();
        //网络出现错误,以显示emptyLayout的方式显示
        if (throwable instanceof SocketTimeoutException) {
            // SocketTimeoutException and ConnectException are unrelated classes, so at most one of
            // these branches can match.
            emptyLayout.setErrorType(1, R.string.cpbase_empty_network_timeout);
        } else if (throwable instanceof ConnectException) {
            emptyLayout.setErrorType(1, R.string.cpbase_empty_network_no_network);
        } else {
            //其他的错误...
            emptyLayout.setErrorType(1, R.string.cpbase_empty_networdk_error);
        }
    }

    //可预先处理的操作
    public abstract void advanceHandle();

    //获取emptyLayout方法
    protected abstract EmptyLayout getEmptyLayout();
}
