/*
 * A Handler that registers itself as an observer of the given owner's lifecycle as soon as it is
 * built. Each constructor first passes its looper and callback arguments to the matching Handler
 * constructor and then registers, so every instance is tied to exactly one LifecycleOwner.
 */
package com.zenreren.cpk12.qaonline.view;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

//绑定到LifecycleOwner生命周期的Handler
public class LifecycleHandler extends Handler implements LifecycleObserver {

    public LifecycleHandler(LifecycleOwner owner) {
        addObserver(owner);
    }

    public LifecycleHandler(LifecycleOwner owner, Callback callback) {
        super(callback);
        addObserver(owner);
    }

    public LifecycleHandler(LifecycleOwner owner, Looper looper) {
        super(looper);
        addObserver(owner);
    }

    public LifecycleHandler(LifecycleOwner owner, Looper looper, Callback callback) {
        super(looper, callback);
        addObserver(owner);
    }

    /**
     * The owner must be non-null, since its lifecycle is read right away. The call is the last
     * step in each constructor, after Handler's own setup is done.
     */
    private void addObserver(LifecycleOwner owner){
        owner.getLifecycle().addObserver(this);
    }

    //销毁时不做任何清理
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void removeBack(){
    }
}
