/*
 * Connects an IContract.IView to StuMainActModel. The constructor seeds the model with student,
 * class, grade and course-class values from DataRoute and an integer ActiveType 0, setParams can
 * change any key, and loadData sends the request with this presenter as the listener, which passes
 * results to the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuMainActModel;

/**
 * 学生端-首页: 最新活动
 */
public  class StuMainActPresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuMainActPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuMainActModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("GradeId",DataRoute.GradeId);
        mModel.setParam("IsCourseClass",DataRoute.IsCourseClass);
        // Stored as an integer, unlike the string defaults such as WeekNo "0" in the other
        // presenters.
        mModel.setParam("ActiveType",0);


    }
    public void setParams(String stringKey, Object stringvalue){
        mModel.setParam(stringKey,stringvalue);
    }

    @Override
    public void loadData() {
        // Fresh time fields are set on each load. Once onDestory has cleared the view, no request
        // is sent and no spinner is shown.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Clearing the view lets the callbacks below drop replies that arrive after destruction.
        if (mView != null)
            mView = null;
    }

    @Override
    public void onSucess(Object obj) {
        // A late reply is discarded; otherwise progress is hidden before the result goes to
        // notifyData.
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
