/*
 * Loads data through StuTimeActModel for the current student and class, starting at WeekNo "0",
 * and hands the result to an attached view. Callers can change parameters with setParams and then
 * call loadData. The presenter is its own LoadingListener, so the model's answer comes back to
 * onSucess or onFailure. Those callbacks check the view reference that onDestory clears.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuTimeActModel;

public class StuTimeActPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public StuTimeActPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuTimeActModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        // This is a string default. Another week is chosen by passing a new WeekNo through
        // setParams.
        mModel.setParam("WeekNo", "0");
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
        // With no view attached, the timestamps are still written but no request is sent and no
        // progress is shown.
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onSucess(Object msg) {
        // A reply that arrives after onDestory finds mView null and is discarded.
        if (mView == null)
            return;
        mView.hideProgress();
        mView.notifyData(msg);
    }

    @Override
    public void onFailure(Exception e) {
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
