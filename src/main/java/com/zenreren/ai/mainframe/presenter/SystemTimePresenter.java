/*
 * Requests the system time through SystemTimeModel for the current user. It has no view of its
 * own, and the caller supplies the listener for each load.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.SystemTimeModel;

public class SystemTimePresenter {

    private SystemTimeModel mModel;

    public SystemTimePresenter() {
        mModel = new SystemTimeModel();
        mModel.setParam("UserId", DataRoute.UserID);
    }

    public void setParams(String key, Object object) {
        mModel.setParam(key, object);
    }


    public void loadSysTime(LoadingListener loadingListener) {
        mModel.setParam("TimeStamp", System.currentTimeMillis());
        mModel.setParam("Key", System.currentTimeMillis());
        // Without a view, no progress is shown. The model reports success or failure directly to
        // the listener passed in.
        mModel.loading(loadingListener);
    }

}
