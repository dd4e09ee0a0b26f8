/*
 * Connects an IContract.IView to StuDetailExceptionModel. The constructor seeds the model with
 * student, class, grade and course-class values from DataRoute and WarningType "1", setParams
 * replaces any of them before loading, and loadData sends the request with this presenter as the
 * listener that updates the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuDetailExceptionModel;

/**
 * 详情异常情况
 */
public  class StuDetailExceptionPresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuDetailExceptionPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuDetailExceptionModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId",DataRoute.ClassID);
        mModel.setParam("GradeId",DataRoute.GradeId);
        mModel.setParam("IsCourseClass",DataRoute.IsCourseClass);
        // The default warning type; callers change it through setParams before calling loadData.
        mModel.setParam("WarningType","1");

    }
    public void setParams(String stringKey, Object stringvalue){
        mModel.setParam(stringKey,stringvalue);
    }

    @Override
    public void loadData() {
        // Fresh TimeStamp and Key are set on each load. When onDestory has cleared the view, no
        // spinner is shown and no request is sent.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // After this, replies still in flight reach the callbacks but change nothing, because of
        // their null checks.
        if (mView != null)
            mView = null;
    }

    @Override
    public void onSucess(Object obj) {
        if (mView == null)
            return;
        mView.hideProgress();
        mView.notifyData(obj);
    }

    @Override
    public void onFailure(Exception e) {
        // The error is handed to the view before progress is hidden, the reverse of the success
        // order.
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
