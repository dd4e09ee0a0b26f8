/*
 * Requests data through TchMyAttendanceModel for the current user as TeacherId, with their group
 * and WeekNo "0", and shows the result on an attached view. The order is: constructor defaults,
 * optional setParams overrides, then loadData. The model calls back onSucess or onFailure, which
 * reach the view only while it is attached.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.IPresenter;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.TchMyAttendanceModel;

public class TchMyAttendancePresenter implements IPresenter, LoadingListener {

    private IContract.IView mView;
    private IContract.IModel mModel;

    public TchMyAttendancePresenter(IContract.IView mView) {
        this.mView = mView;
        mModel = new TchMyAttendanceModel();
        // The logged-in user's ID is sent under the key TeacherId, and the group comes from
        // DataRoute.GroupId.
        mModel.setParam("TeacherId", DataRoute.UserID);
        mModel.setParam("GroupId", DataRoute.GroupId);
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
            // Progress appears before the request is sent and is hidden in whichever callback the
            // model invokes.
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
