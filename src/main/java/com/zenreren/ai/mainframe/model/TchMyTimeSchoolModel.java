/*
 * Requests one result from the in-school group endpoint and delivers a TchMyTimeSchoolBean to a
 * LoadingListener. Parameters gathered through setParam go out with the GET request. The response
 * string is Base64-decoded, decrypted and handed to Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyTimeSchoolBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyTimeSchoolModel implements IContract.IModel {

    /**
     * Belongs to the instance and is never cleared here, so reusing one model repeats earlier
     * parameters.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        // The result is reported only through the callbacks below and is never returned by this
        // method.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/InSchool/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);

                // TextUtils.isEmpty treats null and zero-length text alike; both give the listener
                // a null bean.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TchMyTimeSchoolBean homeSchool = gson.fromJson(json, new TypeToken<TchMyTimeSchoolBean>() {
                    }.getType());
                    listener.onSucess(homeSchool);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The exception is forwarded to the listener as received.
                listener.onFailure(e);
                Log.e("TAG", "TchMyTimeSchoolModel: --onFailure-" + e.getMessage());
            }
        });

    }

    @Override
    public Map<String, Object> getParam() {
        // Returns the field itself, so edits through it change later requests.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges into the existing keys rather than replacing the whole map.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        mParam.put(key, value);
    }

}
