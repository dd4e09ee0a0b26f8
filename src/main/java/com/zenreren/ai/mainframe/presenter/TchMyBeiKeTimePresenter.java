/*
 * Loads data through TchMyBeiKeTimeModel for the current user as TeacherId, with their group,
 * starting at WeekNo "0", and hands the result to an attached view. setParams changes request
 * keys, and loadData stamps the time and starts the request. This presenter is the model's
 * listener and forwards results only while the view reference set in the constructor is still
 * held.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchMyBeiKeTimeModel;

public class TchMyBeiKeTimePresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchMyBeiKeTimePresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchMyBeiKeTimeModel();
        mModel.setParam("TeacherId", DataRoute.UserID);
        mModel.setParam("GroupId", DataRoute.GroupId);
        // The week defaults to "0". A different week is set through setParams before loadData.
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
        // This check keeps a reply that comes in after onDestory from touching the cleared view.
        if (mView == null)
            return;
        mView.hideProgress();
        mView.notifyData(msg);
    }

    @Override
    public void onFailure(Exception e) {
        // Here the error goes to the view before hideProgress, which is the reverse of the order
        // in onSucess.
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
