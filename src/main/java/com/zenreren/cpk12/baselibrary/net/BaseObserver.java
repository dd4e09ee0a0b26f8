/*
 * Observes requests whose results are BaseResult objects, with a progress dialog shown on
 * subscribe when a view is given. onNext treats statusCode 200 or 201 as success and anything else
 * as an error carrying the server's msg. Transport and HTTP failures are mapped to resource
 * strings, or to the msg in the error body, by handleException. Subclasses receive the outcome
 * through onSuccess and onError(String).
 */
package com.zenreren.cpk12.baselibrary.net;

import com.google.gson.JsonParseException;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.ResourceUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    /**
     * Null after the no-argument constructor, so the dialog calls are skipped.
     */
    protected IView view;

    //有loading效果
    public BaseObserver(IView view) {
        this.view = view;
    }

    public BaseObserver() {
    }//无loading效果

    @Override
    protected void onStart() {
        if (view != null) {
            view.showProcessDialog();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T data) {
        if (view != null) {
            view.dismissProcessDialog();
        }

        try {
            //这里设置的是, RetrofitFactory中添加的GsonConverterFactory格式
            BaseResult baseResult = (BaseResult) data;
            // Both 200 and 201 count as success. For example, a statusCode of 204 is reported as
            // an error with its msg.
            if (baseResult.getStatusCode() == 200 || baseResult.getStatusCode() == 201) {
                onSuccess(data);
            } else if (baseResult.getStatusCode() == 401) {
                //Token失效
                TokenManager.getInstance().invalid(0);
                // In onNext a 401 both invalidates the token and posts the token-invalid event.
                EventBusUtils.post(new EventMessage(GlobalConstant.EVENT_BUS_TOKEN_INVALIDATE));
                onError(((BaseResult) data).getMsg());
            } else {
                onError(((BaseResult) data).getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Catches a ClassCastException when T is not a BaseResult, and anything thrown by
            // onSuccess. Both fall into the unknown-error branch of handleException.
            handleException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before the failure is mapped to a message.
        if (view != null) {
            view.dismissProcessDialog();
        }
        handleException(e);
    }

    /**
     * Maps a throwable to one onError(String) call. HTTP errors are read from their body and other
     * errors are chosen by exception type.
     */
    private void handleException(Throwable e) {
        if (e instanceof HttpException) {
            //HTTPException 则是指 返回在200~300之外的,包含了errorBody的异常响应
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            try {
                String errorBody = responseBody.string();
                // Unlike BaseNewObserver, the parse step has no catch of its own here; only the
                // IOException from reading the body is handled below.
                BaseResult baseResult = GsonUtil.jsonToObject(errorBody, BaseResult.class);
                if (baseResult == null) {
                    onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                    return;
                }

                //这里处理token失效时特有的401
                if (baseResult.getStatusCode() == 401) {
                    //Token失效
                    TokenManager.getInstance().invalid(0);
                    // Here a 401 invalidates the token but does not post the event, which is the
                    // reverse of the choice in onNext.
                    onError(baseResult.getMsg());
                } else {
                    // Only 400 and 403 show the server's msg; 500 and all other codes show the
                    // generic unknown-error string.
                    if (baseResult.getStatusCode() == 400) {
                        onError(baseResult.getMsg());
                    } else if (baseResult.getStatusCode() == 403) {
                        onError(baseResult.getMsg());
                    } else if (baseResult.getStatusCode() == 500) {
                        onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                    } else {
                        onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
                    }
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
     * Called only for statusCode 200 or 201.
     */
    public abstract void onSuccess(T data);

    public abstract void onError(String errorStr);
}
