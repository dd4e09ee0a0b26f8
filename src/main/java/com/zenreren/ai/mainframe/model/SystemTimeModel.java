/*
 * Requests api/v1/Common/Time and forwards the SysTimeBean from the typed callback straight to the
 * listener, with no decode or decrypt step here.
 */
package com.zenreren.ai.mainframe.model;

import android.util.Log;

import com.zenreren.ai.mainframe.bean.SysTimeBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统时间Model
 */

public class SystemTimeModel implements IContract.IModel {

    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Common/Time", getParam(),
                new Callback<SysTimeBean>() {
                    @Override
                    public void onSuccess(SysTimeBean bean) {
                        // Whatever bean the callback supplies, including null, is passed on
                        // unchanged.
                        listener.onSucess(bean);
                        Log.e("====SystemTimeModel=", "" + bean);
                    }
                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Replaces the map instead of merging, so earlier entries are dropped and later
        // setParam(name, value) calls write into the caller's own map. Passing null makes the next
        // put throw NullPointerException.
        this.mParam = map;
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
