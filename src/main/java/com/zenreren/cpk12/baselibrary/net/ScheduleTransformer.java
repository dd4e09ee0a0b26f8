package com.zenreren.cpk12.baselibrary.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on an io thread and delivers its result on the main thread.
 */
public class ScheduleTransformer {
    /**
     * Use with compose(); what follows it in the chain runs on the main thread, so views may be
     * touched there.
     */
    public static <T> ObservableTransformer<T, T> commonSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
