/*
 * Fetches data through TchMainActModel for the current class and grade, including the
 * IsCourseClass flag, and hands the result to an attached view. After construction, callers can
 * adjust parameters with setParams and call loadData. The model answers this presenter, and the
 * presenter forwards to the view only while it is attached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchMainActModel;

public class TchMainActPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchMainActPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchMainActModel();
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("GradeId", DataRoute.GradeId);
        mModel.setParam("IsCourseClass", DataRoute.IsCourseClass);
        // CourseNo starts as an empty string. A specific course is requested by setting CourseNo
        // through setParams.
        mModel.setParam("CourseNo", "");
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            // The listener passed to the model is this presenter. Its onSucess and onFailure are
            // the only path back to the view.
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
