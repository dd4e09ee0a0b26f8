/*
 * Loads one result from the leave group endpoint and hands it to a LoadingListener as a
 * TchMyLeaveBean. The GET request sends the map built through setParam, so parameters must be set
 * before loading. On success the response is Base64-decoded, decrypted with DataRoute.DECODE_KEY
 * and parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyLeaveBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyLeaveModel implements IContract.IModel {

    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        // This method never notifies the listener directly; only one of the two callback methods
        // below does.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Leave/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TchMyLeaveBean homeSchool = gson.fromJson(json, new TypeToken<TchMyLeaveBean>() {
                    }.getType());
                    listener.onSucess(homeSchool);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures are forwarded unchanged, so the listener sees the original exception.
                listener.onFailure(e);
                Log.e("TAG", "TchMyLeaveModel: ---" + e.getMessage());
            }
        });
    }

    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Adds new keys or overwrites existing ones, but never clears old ones.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        mParam.put(key, value);
    }

}
