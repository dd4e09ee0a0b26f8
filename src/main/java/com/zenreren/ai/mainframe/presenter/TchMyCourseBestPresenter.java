/*
 * Connects a view to TchMyCourseBestModel: parameters are seeded at construction, loadData adds
 * fresh time values and asks the model to load with this presenter as the listener, and the two
 * callbacks pass the data or the exception to the view while it is still attached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchMyCourseBestModel;

public class TchMyCourseBestPresenter implements IPresenter, LoadingListener {


    private IContract.IModel mModel;
    private IContract.IView mView;

    /**
     * WeekNo starts as the string "0"; a caller can replace it through setParams before calling
     * loadData.
     */
    public TchMyCourseBestPresenter(IContract.IView view) {
        this.mView = view;
        this.mModel = new TchMyCourseBestModel();
        mModel.setParam("TeacherId", DataRoute.UserID);
        mModel.setParam("GroupId", DataRoute.GroupId);
        mModel.setParam("WeekNo", "0");
    }

    public void setParams(String key, Object value) {
        mModel.setParam(key, value);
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
        // After this, loadData sends no request and any callback that arrives later returns early.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onSucess(Object data) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.notifyData(data);
    }

    @Override
    public void onFailure(Exception e) {
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
