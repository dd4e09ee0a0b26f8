package com.zenreren.cpk12.baselibrary.bean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the network loaders: requests run on an io thread and answer on the main thread.
 */
public class ObjectLoader {
    protected <T> Observable<T> observe(Observable<T> observable) {
        // unsubscribeOn(io) runs the cancelling of a request off the main thread, even when it is
        // disposed from there.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
