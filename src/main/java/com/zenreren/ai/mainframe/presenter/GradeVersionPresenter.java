/*
 * Each gradeVersion call builds a fresh three-entry map holding the current DataRoute.UserID plus
 * TimeStamp and Key, both set from the millisecond clock, and hands it with the listener to
 * GradeVersionModel.loading.
 */
package com.zenreren.ai.mainframe.presenter;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.model.GradeVersionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 年级版本信息
 */
public class GradeVersionPresenter {

    private GradeVersionModel mModel;



    public GradeVersionPresenter() {
        mModel = new GradeVersionModel();
    }




    public void gradeVersion(LoadingListener CallBack) {
        Map<String,Object> params=new HashMap<>(3);
        params.put("UserId", DataRoute.UserID);
        params.put("TimeStamp",System.currentTimeMillis());
        // Key is read from the clock separately, so it can differ from TimeStamp by a millisecond.
        params.put("Key",System.currentTimeMillis());
        mModel.loading(params, CallBack);
    }

    


}
