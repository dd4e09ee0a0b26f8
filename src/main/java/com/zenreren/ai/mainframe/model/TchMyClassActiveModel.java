/*
 * Fetches one result from the class-activity group endpoint and delivers it to a LoadingListener
 * as a TchMyClassActiveBean. Callers fill the parameter map through setParam, then call loading,
 * which sends that map with the GET request. The reply is Base64-decoded, decrypted with
 * DataRoute.DECODE_KEY and parsed by Gson before delivery.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyClassActiveBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyClassActiveModel implements IContract.IModel {

    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        // Parameters are read from getParam() when this call is made. The result is never returned
        // here; it arrives later through one of the two callback methods below.
        OkHttpUtil.get(true,DataRoute.Token,DataRoute.UserID,"2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/ClassActive/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                Log.e("TAG", "TchMyClassActiveModel: ---" + json);
                // TextUtils.isEmpty is true for both null and zero-length text, so an empty
                // decryption reaches the listener as onSucess(null), not as onFailure.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TchMyClassActiveBean tchMyClassActiveBean = gson.fromJson(json, new TypeToken<TchMyClassActiveBean>() {
                    }.getType());
                    listener.onSucess(tchMyClassActiveBean);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                Log.e("TAG", "TchMyClassActiveModel: ---" + e.getMessage());
            }
        });
    }

    @Override
    public Map<String, Object> getParam() {
        // Returns the live map rather than a copy, so edits made through it change the next
        // request.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges rather than replaces: stored {a=1} plus {a=2, b=3} gives {a=2, b=3}.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        mParam.put(key, value);
    }

}
