/*
 * Fetches data through StuMainExceptionModel for the current student, class and grade, and passes
 * the result to an attached view. The constructor seeds the model from DataRoute, setParams adds
 * or changes request parameters, and loadData starts the request with this presenter as the
 * listener. Answers reach the view through onSucess or onFailure, and they are dropped once
 * onDestory has cleared the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuMainExceptionModel;

public class StuMainExceptionPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public StuMainExceptionPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuMainExceptionModel();
        // DataRoute is read once, at construction. A later change there reaches this model only if
        // the caller passes it through setParams.
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("GradeId", DataRoute.GradeId);
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        // TimeStamp and Key get the current time on every call. Any value the caller set for them
        // through setParams is replaced here.
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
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
