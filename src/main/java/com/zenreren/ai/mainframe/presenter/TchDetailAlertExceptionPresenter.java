/*
 * Requests data through TchDetailAlertExceptionModel and shows the result on an attached view.
 * Only GradeId is seeded from DataRoute, and anything else the request needs comes through
 * setParams. loadData stamps the time, shows progress and hands this presenter to the model as
 * listener. Results are forwarded until onDestory clears the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchDetailAlertExceptionModel;

public class TchDetailAlertExceptionPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchDetailAlertExceptionPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchDetailAlertExceptionModel();
        // GradeId is the only default. Other keys must be set by the caller through setParams
        // before loadData.
        mModel.setParam("GradeId", DataRoute.GradeId);
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        // Both keys receive a fresh millisecond time on each load, so repeated loads do not reuse
        // earlier stamps.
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
