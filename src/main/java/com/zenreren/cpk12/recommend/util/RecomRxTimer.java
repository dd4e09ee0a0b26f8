/*
 * Runs one repeating timer at a time for the recommend module and delivers each tick on the
 * Android main thread through a lazily created singleton. interval replaces any running timer by
 * clearing the shared CompositeDisposable before adding the new subscription, and cancel stops it
 * the same way. The CompositeDisposable is created together with the instance, so
 * getCompositeDisposable returns null until getInstance has run.
 */
package com.zenreren.cpk12.recommend.util;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RecomRxTimer {

    private static RecomRxTimer mInstance;
    /**
     * Holds the current timer subscription; clear() disposes what it holds but leaves the
     * container usable for the next add.
     */
    protected static CompositeDisposable mCompositeDisposable;

    private RecomRxTimer() {

    }

    public static RecomRxTimer getInstance() {
        if (mInstance == null) {
            synchronized (RecomRxTimer.class) {
                if (mInstance == null) {
                    mInstance = new RecomRxTimer();
                    mCompositeDisposable = new CompositeDisposable();
                }
            }
        }
        return mInstance;
    }


    @SuppressLint("CheckResult")
    public void interval(long timeinterval, final RxAction rxAction) {

        // Clearing first keeps at most one timer alive, so a second interval call stops the first
        // before starting its own.
        mCompositeDisposable.clear();

        // The first tick comes after 1 second and later ticks every timeinterval seconds; with
        // timeinterval 5, ticks 0, 1, 2 arrive at 1s, 6s and 11s.
        Disposable disposable = Observable.interval(1, timeinterval, TimeUnit.SECONDS)
                //onNext()回调方法将在主线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        if (rxAction != null) {
                            // Tick 0 is dropped, so the first action receives 1, one full period
                            // after the first emission.
                            if (number == 0) {
                                return;
                            }
                            rxAction.action(number);
                        }
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    public static CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    /**
     * Stops the running timer; a later interval call can start a new one.
     */
    public void cancel() {
        mCompositeDisposable.clear();
    }

    //执行接口
    public interface RxAction {
        /**
         * Receives the tick count, starting at 1.
         */
        void action(long number);
    }

}
