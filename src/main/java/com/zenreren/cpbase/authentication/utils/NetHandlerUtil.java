/*
 * Maps a failed request's exception to one of three toast messages: a timeout, a connection or
 * host-lookup failure, or a general login failure.
 */
package com.zenreren.cpbase.authentication.utils;

import android.content.Context;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import android.widget.Toast;

/**
 * Tells the user why a request failed.
 */
public class NetHandlerUtil {
    public static void handleError(Context context, Throwable throwable) {
        int message;
        if (throwable instanceof SocketTimeoutException) {
            message = R.string.authentication_network_timeout;
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            message = R.string.authentication_network_error_checkserver;
        } else {
            // Any other throwable, a null one included, lands here.
            message = R.string.authentication_login_failed;
        }
        ToastUtil.show(context, message, Toast.LENGTH_SHORT);
    }
}
