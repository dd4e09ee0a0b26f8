/*
 * Requests data through StuRateCompletionModel for the current student and class, including
 * DataRoute's IsCourseClass flag, and shows the result on an attached view. Parameters are seeded
 * in the constructor and can be changed with setParams before loadData. loadData passes this
 * presenter to the model as listener. The success and failure callbacks update the view only while
 * it is still attached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuRateCompletionModel;

public class StuRateCompletionPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public StuRateCompletionPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuRateCompletionModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("IsCourseClass", DataRoute.IsCourseClass);
        // WeekNo starts as the string "0". Use setParams to request a different week before
        // calling loadData.
        mModel.setParam("WeekNo", "0");
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
        if (mView != null) {
            // Progress is shown before the request starts, so that the hideProgress call in either
            // callback has an indicator to close.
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
            // On failure the error is reported first, and only then is the progress indicator
            // hidden.
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
