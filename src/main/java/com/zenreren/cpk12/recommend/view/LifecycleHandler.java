/*
 * Handler that registers itself as an observer on the given owner's Lifecycle. Each constructor
 * mirrors one of Handler's constructors and then registers it. The forms without a Looper use the
 * calling thread's looper, so they must run on a thread that has one. After registration the
 * owner's Lifecycle keeps a reference to this handler.
 */
package com.zenreren.cpk12.recommend.view;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 注册到生命周期上的 Handler
 */
public class LifecycleHandler extends Handler implements LifecycleObserver {

    public LifecycleHandler(LifecycleOwner lifecycleOwner) {
        super();
        addObserver(lifecycleOwner);
    }

    public LifecycleHandler(LifecycleOwner lifecycleOwner, Callback callback) {
        super(callback);
        addObserver(lifecycleOwner);
    }

    public LifecycleHandler(LifecycleOwner lifecycleOwner, Looper looper) {
        super(looper);
        addObserver(lifecycleOwner);
    }

    public LifecycleHandler(LifecycleOwner lifecycleOwner, Looper looper, Callback callback) {
        super(looper, callback);
        addObserver(lifecycleOwner);
    }

    private void addObserver(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

}
