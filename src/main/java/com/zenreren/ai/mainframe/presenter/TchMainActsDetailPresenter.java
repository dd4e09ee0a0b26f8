/*
 * Requests data through TchMainActsDetailModel and shows it on an attached view. Unlike the
 * sibling presenters, it reads nothing from DataRoute. The request keys start as empty strings and
 * are filled in by the caller through setParams before loadData. Success and failure results
 * update the view until onDestory clears it.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.model.TchMainActsDetailModel;

public class TchMainActsDetailPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchMainActsDetailPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchMainActsDetailModel();
        // All four keys default to "", so a load without setParams sends empty StudentId, ClassId,
        // IsCourseClass and ActiveType values.
        mModel.setParam("StudentId", "");
        mModel.setParam("ClassId", "");
        mModel.setParam("IsCourseClass", "");
        mModel.setParam("ActiveType", "");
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
        // A result that arrives after the view is gone is discarded. Otherwise progress is hidden
        // and then the data is delivered.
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
