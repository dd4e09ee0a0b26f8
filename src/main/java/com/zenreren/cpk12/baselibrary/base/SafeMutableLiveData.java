package com.zenreren.cpk12.baselibrary.base;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.os.Handler;

/**
 * MutableLiveData that can be set and observed from any thread: off the main thread the value is
 * posted and the observer added on the main thread.
 */
public class SafeMutableLiveData<T> extends MutableLiveData<T> {
    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            // Off the main thread, only the last value posted before the main thread runs is
            // delivered. getValue does not show it yet.
            postValue(value);
        }
    }

    public void safeObserve(LifecycleOwner owner, Observer<? super T> observer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe(owner, observer);
        } else {
            // LiveData allows observe only on the main thread, so the observer is added a little
            // later, not before this method returns.
            new Handler(Looper.getMainLooper()).post(() -> observe(owner, observer));
        }
    }
}
