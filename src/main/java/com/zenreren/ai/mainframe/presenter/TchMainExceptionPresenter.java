/*
 * Loads data through TchMainExceptionModel for the current class and grade, including the
 * IsCourseClass flag, and passes it to an attached view. The constructor seeds these keys from
 * DataRoute and sets an empty CourseNo. setParams can override any key before loadData starts the
 * request with this presenter as listener. Callbacks are ignored once the view is detached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchMainExceptionModel;

public class TchMainExceptionPresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchMainExceptionPresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchMainExceptionModel();
        mModel.setParam("ClassId", DataRoute.ClassID);
        mModel.setParam("IsCourseClass", DataRoute.IsCourseClass);
        mModel.setParam("GradeId", DataRoute.GradeId);
        // These DataRoute values are copied at construction. A presenter built before DataRoute
        // changes keeps the old IDs unless they are set again.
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
            mModel.loading(this);
        }
    }

    @Override
    public void onDestory() {
        // Only the view is released. A later loadData still updates the timestamps but starts no
        // request.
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
