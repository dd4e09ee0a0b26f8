/*
 * Connects an IContract.IView to StuCountNoteModel. The constructor seeds the model with student,
 * class and course-class values from DataRoute and WeekNo "0", setParams can replace any of them,
 * and loadData sends the request with this presenter as the listener, which forwards results to
 * the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuCountNoteModel;

/**
 * 笔记统计
 */
public  class StuCountNotePresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuCountNotePresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuCountNoteModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("IsCourseClass",DataRoute.IsCourseClass);
        mModel.setParam("WeekNo","0");

    }
    public void setParams(String stringKey, Object stringvalue){
        mModel.setParam(stringKey,stringvalue);
    }

    @Override
    public void loadData() {
        // Timestamp fields are set on every call so repeated loads never resend old values. When
        // onDestory has cleared the view, nothing is shown and no request is sent.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Drops the view so that replies arriving after destruction are ignored by the null checks
        // below.
        if (mView != null)
            mView = null;
    }

    @Override
    public void onSucess(Object obj) {
        // A reply that arrives after onDestory is discarded; otherwise progress is hidden and the
        // data is passed on unchanged.
        if (mView == null)
            return;
        mView.hideProgress();
        mView.notifyData(obj);
    }

    @Override
    public void onFailure(Exception e) {
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
