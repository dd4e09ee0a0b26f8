/*
 * Observes requests whose results are BaseNewResult objects. When a view is given, a progress
 * dialog is shown on subscribe and dismissed in onNext or onError. onNext checks returnCode first
 * and then resultCode, passing only full success to onSuccess. Every other outcome, including a
 * thrown exception, ends in one call to the subclass's onError(String), whose message comes from
 * the server or from a string resource chosen by handleException.
 */
package com.zenreren.cpk12.baselibrary.net;

import com.google.gson.JsonParseException;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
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

public abstract class BaseNewObserver<T> extends DisposableObserver<T> {

    /**
     * Null after the no-argument constructor, and then no dialog is shown or dismissed.
     */
    protected IView view;

    //有loading效果
    public BaseNewObserver(IView view) {
        this.view = view;
    }

    public BaseNewObserver() {
    }//无loading效果

    @Override
    protected void onStart() {
        // DisposableObserver calls onStart once, when the observer is subscribed.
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

        // T must be a BaseNewResult. Any other type throws ClassCastException here, which the
        // catch below turns into the unknown-error message.
        try {
            //这里设置的是, RetrofitFactory中添加的GsonConverterFactory格式
            BaseNewResult baseResult = (BaseNewResult) data;
            // There are two levels: returnCode 200 means the call went through, and resultCode 0
            // means the business step succeeded. For example, returnCode 200 with resultCode 5
            // reports the resultCode message.
            if (baseResult.getReturnCode() == 200) {
                if (baseResult.getResultCode() == 0) {
                    onSuccess(data);
                } else {
                    onError(((BaseNewResult) data).getResultCode_Msg());
                }
            } else if (baseResult.getReturnCode() == 401) {
                //Token失效
                TokenManager.getInstance().invalid(0);
                // In this path the token is invalidated, but no EVENT_BUS_TOKEN_INVALIDATE event
                // is posted.
                onError(((BaseNewResult) data).getReturnCode_Msg());
            } else {
                onError(((BaseNewResult) data).getReturnCode_Msg());
            }

        } catch (Exception e) {
            // onSuccess runs inside this try, so an exception thrown by the subclass is also
            // reported through onError(String).
            e.printStackTrace();
            handleException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Dismisses the dialog before mapping the failure, so the dialog is closed on both
        // terminal paths that report.
        if (view != null) {
            view.dismissProcessDialog();
        }
        handleException(e);
    }

    /**
     * Maps a throwable to exactly one onError(String) call. An HTTP error body gets the server's
     * message where there is one, and other exceptions get a resource string by type.
     */
    private void handleException(Throwable e) {
        if (e instanceof HttpException) {
            //HTTPException 则是指 返回在200~300之外的,包含了errorBody的异常响应
            ResponseBody responseBody = ((HttpException) e).response().errorBody();
            // A failure to read the error body counts as a network error. A failure to parse it,
            // caught by the inner try, counts as an unknown error.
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
                        // Unlike the 401 branch in onNext, this one also posts the token-invalid
                        // event after invalidating.
                        EventBusUtils.post(new EventMessage(GlobalConstant.EVENT_BUS_TOKEN_INVALIDATE));
                        onError(baseResult.getReturnCode_Msg());
                    } else {
                        // Only 400 and 403 pass the server's message through; 500 and every other
                        // code show the generic unknown-error text.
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
            // This covers any other exception type, including the ClassCastException from onNext.
            onError(ResourceUtil.getString(R.string.cpbase_empty_unknow_error));
        }
    }

    /**
     * Receives the data only when returnCode is 200 and resultCode is 0.
     */
    public abstract void onSuccess(T data);

    /**
     * Single sink for every failure message, whether it comes from onNext or from
     * onError(Throwable).
     */
    public abstract void onError(String errorStr);
}
