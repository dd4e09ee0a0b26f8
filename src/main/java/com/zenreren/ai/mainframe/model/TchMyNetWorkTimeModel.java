/*
 * Requests one result from the online group endpoint and passes the decoded TchMyNetWorkBean to a
 * LoadingListener. The parameter map filled by setParam travels with the GET request. The reply is
 * Base64-decoded, decrypted with DataRoute.DECODE_KEY and read by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyNetWorkBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyNetWorkTimeModel implements IContract.IModel {

    /**
     * Starts empty, so a loading call made before any setParam passes an empty map.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true,DataRoute.Token,DataRoute.UserID,"2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Online/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                // Decryption works on the Base64-decoded text, so these two steps must stay in
                // this order.
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);

                // Null or empty decrypted text still counts as success and gives the listener a
                // null bean.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TchMyNetWorkBean homeSchool = gson.fromJson(json, new TypeToken<TchMyNetWorkBean>() {
                    }.getType());
                    listener.onSucess(homeSchool);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures reach the listener before the message is logged.
                listener.onFailure(e);
                Log.e("TAG", "TchMyNetWorkTimeModel: --onFailure-" + e.getMessage());
            }
        });

    }

    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Calling putAll with a null map throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        mParam.put(key, value);
    }

}
