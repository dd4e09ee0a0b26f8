/*
 * Connects an IContract.IView to StuLeaveActModel. The constructor seeds the model with student,
 * class and course-class values from DataRoute and WeekNo "0", setParams replaces any key, and
 * loadData sends the request with this presenter as the listener, whose callbacks forward the
 * result to the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuLeaveActModel;

/**
 * 离校轨迹
 */
public  class StuLeaveActPresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuLeaveActPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuLeaveActModel();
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
        // TimeStamp and Key are refreshed for each load. When the view has already been cleared by
        // onDestory, no request goes out.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Afterwards, replies from requests still in flight are ignored by the null checks below.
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
        if (mView != null) {
            // The failure is shown before progress is hidden, unlike onSucess, which hides
            // progress first.
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
