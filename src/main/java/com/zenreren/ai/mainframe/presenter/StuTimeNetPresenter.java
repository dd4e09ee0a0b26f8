/*
 * Requests data through StuTimeNetModel for the current student and class and sends the result to
 * an attached view. The constructor reads the IDs from DataRoute and sets WeekNo to "0". setParams
 * can change any of them before loadData. The model reports back to this presenter, and the
 * presenter forwards the result only while a view is attached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuTimeNetModel;

public class StuTimeNetPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public StuTimeNetPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuTimeNetModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        // WeekNo is stored as a String, while TimeStamp and Key are stored as long values in
        // loadData.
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
        // Dropping the view reference lets a late model callback end harmlessly at the null
        // checks. The model and its parameters are kept.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onSucess(Object msg) {
        // hideProgress runs before notifyData, so the view has already cleared its indicator when
        // it receives the data.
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
