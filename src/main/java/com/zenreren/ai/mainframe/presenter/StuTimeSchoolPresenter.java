/*
 * Fetches data through StuTimeSchoolModel for the current student and class, starting from WeekNo
 * "0", and shows it on an attached view. The sequence is: construct with a view, optionally call
 * setParams, call loadData, and receive the model's answer in onSucess or onFailure. After
 * onDestory, those callbacks do nothing.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.StuTimeSchoolModel;

public class StuTimeSchoolPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public StuTimeSchoolPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new StuTimeSchoolModel();
        mModel.setParam("StudentId", DataRoute.UserID);
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("WeekNo", "0");
    }

    /**
     * Values go straight to the model under the given key, using the same key names as the
     * constructor, such as WeekNo or ClassId.
     */
    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    @Override
    public void loadData() {
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
        // The request is sent only while a view is attached, because every result path needs a
        // view to report to.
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
        // The failure is passed to the view as the Exception the model supplied. The progress
        // indicator is then hidden.
        if (mView != null) {
            mView.loadFilure(e);
            mView.hideProgress();
        }
    }
}
