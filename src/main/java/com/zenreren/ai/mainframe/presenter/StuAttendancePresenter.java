/*
 * Connects an IContract.IView to StuAttendanceModel. The constructor seeds the model with student,
 * class and course-class values from DataRoute and WeekNo "0", setParams replaces any key, and
 * loadData sends the request with this presenter as the listener, whose callbacks drive the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuAttendanceModel;

/**
 * 出勤情况
 */
public  class StuAttendancePresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuAttendancePresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuAttendanceModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId",DataRoute.ClassID);
        mModel.setParam("IsCourseClass",DataRoute.IsCourseClass);
        mModel.setParam("WeekNo","0");

    }
    public void setParams(String stringKey, Object stringvalue){
        mModel.setParam(stringKey,stringvalue);
    }

    @Override
    public void loadData() {
        // TimeStamp and Key are refreshed on every load. After onDestory has cleared the view, no
        // request is sent and no progress is shown.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Once the view is null, late callbacks from a request still in flight are dropped by the
        // null checks below.
        if (mView != null)
            mView = null;
    }

    @Override
    public void onSucess(Object obj) {
        // On success, progress is hidden before the data is shown; onFailure reports the error
        // first, then hides progress.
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
