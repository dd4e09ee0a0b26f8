/*
 * A Handler that ties itself to a LifecycleOwner. Each constructor registers it as an observer.
 * When the owner is destroyed, every pending message and callback is removed, so queued work does
 * not run after destruction.
 */
package com.zenreren.cpk12.homework.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleHandler extends Handler implements LifecycleObserver {
    public LifecycleHandler(@NonNull LifecycleOwner owner) {
        // Handler() binds to the current thread's Looper and throws if that thread has none.
        super();
        addObserver(owner);
    }

    public LifecycleHandler(@NonNull LifecycleOwner owner, @Nullable Callback callback) {
        super(callback);
        addObserver(owner);
    }

    public LifecycleHandler(@NonNull LifecycleOwner owner, @NonNull Looper looper) {
        super(looper);
        addObserver(owner);
    }

    public LifecycleHandler(@NonNull LifecycleOwner owner, @NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
        addObserver(owner);
    }

    /**
     * 绑定LifecycleOwner
     *
     * @param owner
     */
    private void addObserver(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void removeBack() {
        // A null token matches all entries, so this clears this handler's whole queue.
        removeCallbacksAndMessages(null);
    }
}
