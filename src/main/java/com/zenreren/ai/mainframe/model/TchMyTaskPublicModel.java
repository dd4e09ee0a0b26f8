/*
 * Loads one result from the homework group endpoint and hands it to a LoadingListener as a
 * TchMyTaskPublicBean. The GET request carries the map filled through setParam. The reply is
 * Base64-decoded, decrypted with DataRoute.DECODE_KEY and parsed by Gson before delivery.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyTaskPublicBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyTaskPublicModel implements IContract.IModel {

    /**
     * Read by every loading call on this instance, so values set for one request remain for the
     * next.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Homework/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                // An empty or null decryption is delivered as a successful null result and is not
                // routed to onFailure.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // Gson exceptions from malformed JSON are not caught in this callback.
                    TchMyTaskPublicBean homeSchool = gson.fromJson(json, new TypeToken<TchMyTaskPublicBean>() {
                    }.getType());
                    listener.onSucess(homeSchool);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                Log.e("TAG", "TchMyTaskPublicModel: ---" + e.getMessage());
            }
        });
    }

    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // With {a=1} stored, passing {b=2} gives {a=1, b=2}; nothing is removed.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        // Reusing a key replaces its value.
        mParam.put(key, value);
    }

}
