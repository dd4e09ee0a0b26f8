package com.zenreren.cpk12.baselibrary.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the view (mRootView) and the requests it started, which
 * onDestroy disposes together with the view, so no answer reaches a closed page.
 */
public class BasePresenter<V extends IView> implements IPresenter {

    protected V mRootView;

    /**
     * Created on the first addDispose, so a presenter that starts no request never holds one and
     * unDispose then does nothing.
     */
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }

    @Override
    public void onStart() {
    }

    /**
     * Keeps a request's subscription until the presenter is destroyed.
     */
    public void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Cancels every request still running.
     */
    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear, not dispose: the container stays usable, so a later addDispose still tracks
            // its request.
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onDestroy() {
        unDispose();
        // After this mRootView is null, so a callback arriving later must check it before use.
        mRootView = null;
    }
}
