/*
 * Runs the subclass's advanceHandle hook, then shows a short toast through the application
 * context. The toast names a timeout, a connection failure, or a general network error. Using the
 * application context means no Activity reference is needed.
 */
package com.zenreren.cpk12.baselibrary.net;

import android.widget.Toast;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 在Model数据请求中使用Throwable参数,来toast错误提示
 */
public abstract class CustomToastThrowable implements Consumer<Throwable> {

    /**
     * Unlike the EmptyLayout consumers, this accept declares no checked exception.
     */
    @Override
    public void accept(Throwable throwable) {
        //网络出现错误的情况
        advanceHandle();
        // Every other throwable type, including UnknownHostException, falls to the general
        // message.
        if (throwable instanceof SocketTimeoutException) {
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_network_timeout, Toast.LENGTH_SHORT);
        } else if (throwable instanceof ConnectException) {
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_network_no_network, Toast.LENGTH_SHORT);
        } else {
            //其他的错误...
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_networdk_error, Toast.LENGTH_SHORT);
        }
    }

    //可预先处理的操作
    public abstract void advanceHandle();
}
