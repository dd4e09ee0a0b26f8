/*
 * Maps network throwables to user messages. handException shows a toast and getException returns
 * the text, each picking from three resources: timeout, connection failure, or a general network
 * error. The private handleException follows the same code-based mapping as BaseNewObserver,
 * including token invalidation on 401, and sends every message to a toast through onError.
 */
package com.zenreren.cpk12.baselibrary.net;

import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    /**
     * Only two exception types are told apart; everything else gets the general network-error
     * toast.
     */
    public static void handException(Throwable throwable) {

        if (throwable instanceof SocketTimeoutException) {
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_network_timeout, Toast.LENGTH_SHORT);
        } else if (throwable instanceof ConnectException) {
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_network_no_network, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(BCxtApp.getContext(), R.string.cpbase_toast_networdk_error, Toast.LENGTH_SHORT);
        }

    }


    /**
     * 返回错误信息
     */
    public static String getException(Throwable throwable) {
        // Uses the same three-way choice as handException but returns the text, resolved from the
        // application's resources.
        String error;
        if (throwable instanceof SocketTimeoutException) {
            error = BCxtApp.getContext().getResources().getString(R.string.cpbase_toast_network_timeout);
        } else if (throwable instanceof ConnectException) {
            error = BCxtApp.getContext().getResources().getString(R.string.cpbase_toast_network_no_network);
        } else {
            error = BCxtApp.getContext().getResources().getString(R.string.cpbase_toast_networdk_error);
        }
        return error;
    }


    /**
     * An HTTP error body is parsed as BaseNewResult. 401 invalidates the token and posts the
     * event, 400 and 403 show the server message, and anything else shows the unknown-error text.
     */
    private void handleException(Throwable e) {
        if (e instanceof HttpException) {
            //HTTPException 则是指 返回在200~300之外的,包含了errorBody的异常响应
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            // The outer catch covers reading the body and yields the network-error text. The inner
            // one covers parsing and yields the unknown-error text.
            try {
                String errorBody = responseBody.string();
                try {
                    BaseNewResult baseResult = GsonUtil.jsonToObject(errorBody, BaseNewResult.class);
                    if (baseResult == null) {
                        onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                        return;
                    }

                    //这里处理token失效时特有的401
                    if (baseResult.getReturnCode() == 401) {
                        //Token失效
                        TokenManager.getInstance().invalid(0);
                        EventBusUtils.post(new EventMessage(GlobalConstant.EVENT_BUS_TOKEN_INVALIDATE));
                        onError(baseResult.getReturnCode_Msg());
                    } else {
                        if (baseResult.getReturnCode() == 400) {
                            onError(baseResult.getReturnCode_Msg());
                        } else if (baseResult.getReturnCode() == 403) {
                            onError(baseResult.getReturnCode_Msg());
                        } else if (baseResult.getReturnCode() == 500) {
                            onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                        } else {
                            onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                        }
                    }
                } catch (Exception e1) {
                    onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                onError(ResourceUtil.getString(R.string.cpbase_empty_networdk_error));
            }

        } else if (e instanceof ConnectException) { //连接错误
            onError(ResourceUtil.getString(R.string.cpbase_empty_network_no_network));
        } else if (e instanceof UnknownHostException) { //域名解析失败
            onError(ResourceUtil.getString(R.string.cpbase_empty_host_error));
        } else if (e instanceof SocketTimeoutException) { //连接超时
            onError(ResourceUtil.getString(R.string.cpbase_empty_network_timeout));
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) { //解析错误
            onError(ResourceUtil.getString(R.string.cpbase_empty_parse_error));
        } else { //未知错误
            onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
        }
    }

    /**
     * Every message from handleException ends here as a toast.
     */
    private void onError(String errorStr) {
        ToastUtil.toast(errorStr);
    }
}
