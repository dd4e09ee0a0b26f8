/*
 * Runs the subsystem address requests through Retrofit with an XML converter and turns their
 * results into plain callbacks. Each method shows the view's progress dialog, builds the WSApi
 * client for the given base URL and applies the shared scheduler transformer. It then dismisses
 * the dialog on the first value or on error. Network failures are mapped to localized messages,
 * with separate strings for a timeout, a refused connection and anything else. The two
 * getSubSystemServerInfo overloads send the same request and differ only in which entry of the
 * returned list they hand back.
 */
package com.zenreren.cpk12.baselibrary.wsservice;

import android.annotation.SuppressLint;

import com.zenreren.cpk12.baselibrary.R;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class WSUtil {

    /**
     * Receives the parsed bean as it arrived; any filtering is up to the caller.
     */
    public interface OnServerInfoListener {
        void success(PlatformConfigBean bean);

        /**
         * Receives a localized message chosen in onError, never the raw exception.
         */
        void error(String msg);
    }

    /**
     * 获取所有系统的网关地址
     *
     * @param baseUrl
     * @param iView
     * @param sysID
     * @param onServerInfoListener
     */
    @SuppressLint("CheckResult")
    public static void getSubAllServerInfo(String baseUrl, IView iView, String sysID, OnServerInfoListener onServerInfoListener) {
        // Shown before subscribing; onNext and onError each dismiss it.
        iView.showProcessDialog();
        // subscribeWith returns a Disposable that is not kept, which the CheckResult suppression
        // above allows. As a result, nothing here cancels the request once it has started.
        RSManager.getXmlRetrofit(WSApi.class, baseUrl).getAllSystemServerInfo(sysID)
                .compose(ScheduleTransformer.<PlatformConfigBean>commonSchedulers())
                .subscribeWith(new DisposableObserver<PlatformConfigBean>() {
                    @Override
                    public void onNext(PlatformConfigBean systemServerMsgModels) {
                        // onNext delivers the whole bean. A Retrofit call yields a single reply,
                        // so this runs once per call.
                        iView.dismissProcessDialog();
                        onServerInfoListener.success(systemServerMsgModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.dismissProcessDialog();
                        // Only these two exception types get specific texts. HTTP errors, parse
                        // failures and any other Throwable fall through to the general network
                        // error.
                        if (e instanceof SocketTimeoutException) {
                            //请求超时
                            onServerInfoListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_timeout));
                        } else if (e instanceof ConnectException) {
                            onServerInfoListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_no_network));
                        } else {
                            onServerInfoListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_networdk_error));
                        }
                    }

                    // Nothing to do here: the dialog dismissal and the listener call have already
                    // happened in onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Delivers the WS address as a string, or an error text.
     */
    public interface OnWsAddressListener {
        void success(String msg);

        void error(String msg);
    }

    /**
     * 获取系统的Ws地址
     *
     * @param baseUrl
     * @param iView
     * @param SysID
     * @param onWsAddressListener
     */
    @SuppressLint("CheckResult")
    public static void getSubSystemServerInfo(String baseUrl, IView iView, String SysID, OnWsAddressListener onWsAddressListener) {
        iView.showProcessDialog();
        // Always requests with an empty subjectID, so callers cannot choose a subject through this
        // overload.
        RSManager.getXmlRetrofit(WSApi.class, baseUrl).getSubSystemServerInfo(SysID, "")
                .compose(ScheduleTransformer.<SysConfigInfoXmlBean>commonSchedulers())
                .subscribeWith(new DisposableObserver<SysConfigInfoXmlBean>() {
                    @Override
                    public void onNext(SysConfigInfoXmlBean s) {
                        iView.dismissProcessDialog();
                        // The WS address is taken as the last entry of the config list. An empty
                        // list is reported to the listener as an error.
                        if (s.getConfigInfos() == null || s.getConfigInfos().size() < 1) {
                            onWsAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_networdk_error));
                            return;
                        }
                        // For example, a list of three entries has indices 0 to 2, and index 2 is
                        // returned.
                        onWsAddressListener.success(s.getConfigInfos().get(s.getConfigInfos().size() - 1));
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.dismissProcessDialog();
                        if (e instanceof SocketTimeoutException) {
                            //请求超时
                            onWsAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_timeout));
                        } else if (e instanceof ConnectException) {
                            onWsAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_no_network));
                        } else {
                            onWsAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_networdk_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Has the same shape as OnWsAddressListener, but as a separate type it lets the two overloads
     * be told apart by the listener type passed in.
     */
    public interface OnWebAddressListener {
        void success(String msg);

        void error(String msg);
    }

    /**
     * 获取系统的Web网关地址
     *
     * @param baseUrl
     * @param iView
     * @param SysID
     * @param onWebAddressListener
     */
    @SuppressLint("CheckResult")
    public static void getSubSystemServerInfo(String baseUrl, IView iView, String SysID, OnWebAddressListener onWebAddressListener) {
        // Sends the same request as the WS variant; only the list index read in onNext differs.
        iView.showProcessDialog();
        RSManager.getXmlRetrofit(WSApi.class, baseUrl).getSubSystemServerInfo(SysID, "")
                .compose(ScheduleTransformer.<SysConfigInfoXmlBean>commonSchedulers())
                .subscribeWith(new DisposableObserver<SysConfigInfoXmlBean>() {
                    @Override
                    public void onNext(SysConfigInfoXmlBean s) {
                        iView.dismissProcessDialog();
                        // The Web address is taken as the second-to-last entry. This needs at
                        // least two entries; fewer is reported to the listener as an error.
                        if (s.getConfigInfos() == null || s.getConfigInfos().size() < 2) {
                            onWebAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_networdk_error));
                            return;
                        }
                        // With three entries this returns index 1; with exactly two entries, it
                        // returns index 0.
                        onWebAddressListener.success(s.getConfigInfos().get(s.getConfigInfos().size() - 2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.dismissProcessDialog();
                        // The error mapping matches the other two methods.
                        if (e instanceof SocketTimeoutException) {
                            //请求超时
                            onWebAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_timeout));
                        } else if (e instanceof ConnectException) {
                            onWebAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_network_no_network));
                        } else {
                            onWebAddressListener.error(BCxtApp.getContext().getString(R.string.cpbase_toast_networdk_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
