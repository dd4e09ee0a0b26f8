/*
 * Fetches one StuTimeNetBean from api/v1/Student/Active/Online/Class/One and reports it to a
 * LoadingListener. Callers fill mParam through the setParam overloads before calling loading,
 * which reads the same map through getParam. The response body passes through
 * Base64DecoderUtil.decode, then EncryptUtil.DecryptCode, then Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuTimeNetBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网终时长Model
 */

public class StuTimeNetModel implements IContract.IModel {

    /**
     * Lives as long as the model. Nothing in this class removes entries, so a key set for one
     * request is sent again on the next unless it is overwritten.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Active/Online/Class/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast expects the body as a String; any other type throws
                        // ClassCastException here. DecryptCode takes decode's output, so the two
                        // steps must stay in this order.
                        String deData = Base64DecoderUtil.decode((String) data, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, deData);
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            StuTimeNetBean StuTimeNetBeans = gson.fromJson(myData, new TypeToken<StuTimeNetBean>() {}.getType());
                            listener.onSucess(StuTimeNetBeans);
                        } else {
                            // An empty or null result is reported as a success carrying null, not
                            // through onFailure, so listeners must null-check.
                            listener.onSucess(null);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuTimeNetModel: --onFailure-" + e.getMessage() );

                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Merges: with {page=1} stored, passing {page=2, size=10} leaves {page=2, size=10}.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
