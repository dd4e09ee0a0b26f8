/*
 * Runs one repeating main-thread callback at a time through a lazily created singleton. Its shared
 * CompositeDisposable holds the active timer and is cleared to stop or replace it.
 */
package com.zenreren.prestudy.utils;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxTimer {

    private static RxTimer mInstance;
    protected static CompositeDisposable mCompositeDisposable;

    private RxTimer() {

    }

    public static RxTimer getInstance() {
        if (mInstance == null) {
            synchronized (RxTimer.class) {
                if (mInstance == null) {
                    mInstance = new RxTimer();
                    mCompositeDisposable = new CompositeDisposable();
                }
            }
        }
        return mInstance;
    }

    //定时(延时)任务
    @SuppressLint("CheckResult")
    public void interval(long second, final RxAction rxAction) {
        // Clearing first stops any earlier timer, so a new call replaces it rather than adding a
        // second one.
        mCompositeDisposable.clear();
        // The first tick, numbered 0, arrives after 1 second and is skipped. With second = 2,
        // actions run with 1 at 3 s and with 2 at 5 s.
        Disposable disposableWeb = Observable.interval(1, second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        if (rxAction != null) {
                            if (number == 0) {
                                return;
                            }
                            rxAction.action(number);
                        }
                    }
                });
        mCompositeDisposable.add(disposableWeb);
    }

    public void cancel() {
        mCompositeDisposable.clear();
    }

    /**
     * Returns null until getInstance has run once, because the composite is created only there.
     */
    public static CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    public interface RxAction {
        void action(long number);
    }
}
