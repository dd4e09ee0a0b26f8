/*
 * Connects an IContract.IView to StuDinnerModel. The constructor seeds the model with the student
 * and class from DataRoute and WeekNo "0", with no course-class flag, setParams overrides any key,
 * and loadData sends the request with this presenter as the listener that updates the view.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuDinnerModel;

/**
 * 饭堂就餐
 */
public  class StuDinnerPresenter implements IPresenter,LoadingListener {

    private IContract.IModel mModel;
    private IContract.IView mView;

    public StuDinnerPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuDinnerModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("WeekNo","0");

    }
    public void setParams(String stringKey, Object stringvalue){
        mModel.setParam(stringKey,stringvalue);
    }

    @Override
    public void loadData() {
        // Both time fields are refreshed on every load. After onDestory, the null view stops both
        // the spinner and the request.
        mModel.setParam("TimeStamp",System.currentTimeMillis());
        mModel.setParam("Key",System.currentTimeMillis());
        if (mView != null) {
            mView.showProgress();
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Clearing the view makes the callbacks below ignore replies that arrive late.
        if (mView != null)
            mView = null;
    }

    @Override
    public void onSucess(Object obj) {
        // Late replies are discarded; otherwise progress is hidden and the raw result goes to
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
