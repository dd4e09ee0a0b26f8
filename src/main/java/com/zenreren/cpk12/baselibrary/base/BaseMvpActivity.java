package com.zenreren.cpk12.baselibrary.base;

import android.os.Bundle;

import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;

/**
 * MVP BaseActivity: the page creates its presenter before its own onCreate code runs and
 * destroys it with the page.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after BaseActivity's setup, and before the subclass's own onCreate code that
        // follows its super call.
        super.onCreate(savedInstanceState);
        // May be null for a page without a presenter; every use below checks for that.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        // The page's subscriptions are cleared before the presenter is destroyed.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }

    /**
     * Creates the presenter of this page
     */
    protected abstract P createPresenter();
}
