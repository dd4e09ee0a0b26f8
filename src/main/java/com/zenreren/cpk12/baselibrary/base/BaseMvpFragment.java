/*
 * Adds a presenter to the base fragment: it is created and started in onCreate, then destroyed and
 * released in onDestroy, with each step skipped when createPresenter returns null.
 */
package com.zenreren.cpk12.baselibrary.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;

/**
 * MVP BaseFragment
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    /**
     * Presenter instance
     */
    protected P mPresenter;

    /**
     * Creates and starts the presenter
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subscription composite already exists when the
        // presenter starts.
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.onStart();
    }

    /**
     * Destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
        // Nulling the field ensures a destroyed presenter is not reused by a later call.
        mPresenter = null;
    }

    /**
     * Creates the presenter for this fragment
     */
    protected abstract P createPresenter();
}
