/*
 * Checks the saved login token while a progress dialog is shown, then either calls the caller back
 * or asks TokenManager to invalidate the session. jumpTokenState shows the dialog synchronously
 * and runs LoginOperate.tokenCheck inside an Observable scheduled by
 * ScheduleTransformer.commonSchedulers. It dismisses the dialog on both the result and the error
 * path, reaching the activity through a weak reference so that an activity already collected is
 * skipped.
 */
package com.zenreren.cpk12.index.utils;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class TokenJumpUtils {


    /**
     * tokenGood is called only when the token check returns 1.
     */
    public interface OnTokenListener{
        void tokenGood();
    }

    public static void jumpTokenState(BaseActivity activity, OnTokenListener onTokenListener) {
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(activity);
        // The activity is dereferenced right away, so a null activity throws before any check
        // starts; the weak reference matters only for the later callbacks.
        activityWeakReference.get().showProcessDialog();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                int i = new LoginOperate(BCxtApp.getContext()).tokenCheck(new AddressOperater(BCxtApp.getContext()).getBaseAddress());
                // Emits a single result and never calls onComplete; errors from tokenCheck reach
                // the error handler passed to subscribe.
                emitter.onNext(i);
            }
        }).compose(ScheduleTransformer.commonSchedulers())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) {
                        BaseActivity currentActivity = activityWeakReference.get();
                        if (currentActivity != null) {
                            currentActivity.dismissProcessDialog();
                        }
                        // Any code other than 1 calls TokenManager.invalid(0), and the listener is
                        // then never notified.
                        switch (code) {
                            case 1://令牌有效
                                onTokenListener.tokenGood();
                                break;
                            default://令牌无效走登录
                                TokenManager.getInstance().invalid(0);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the dialog is closed, but neither the listener nor invalid is
                        // called, so the caller receives no signal.
                        BaseActivity currentActivity = activityWeakReference.get();
                        if (currentActivity != null) {
                            currentActivity.dismissProcessDialog();
                        }
                    }
                });
    }


}
