/*
 * Fetches version data with a GET to the common version endpoint and passes the caller's map to
 * OkHttpUtil.get. Unlike the models that decrypt, it forwards the response object untouched to
 * listener.onSucess, so the listener must handle whatever type OkHttpUtil delivers.
 */
package com.zenreren.ai.mainframe.model;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;

import java.util.Map;

public class GradeVersionModel {
    public void loading(Map<String, Object> parm, final LoadingListener listener) {
            OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID,
                    "2",
                    DataRoute.API_BASE_URL + "api/v1/Common/Version",
                    parm,
                    new Callback() {
                @Override
                public void onSuccess(Object obj) {
                 listener.onSucess(obj);
                }

                @Override
                public void onFailure(Exception e) {
                    listener.onFailure(e);
                }
            });
        }
}
