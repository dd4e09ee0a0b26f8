/*
 * Fetches one result from the resource-upload group endpoint and returns it to a LoadingListener
 * as a TchMyResUploadBean. Callers set parameters first, then call loading. The shared map goes
 * out with the GET request, and the response is Base64-decoded, decrypted and parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyResUploadBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class TchMyResUploadModel implements IContract.IModel {

    /**
     * Entries outlive each request and are only ever added or replaced.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/ResourceUpload/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                // DecryptCode takes the text produced by the Base64 step, so reversing these two
                // calls would break decoding.
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                // Null and zero-length results both lead to onSucess(null), so a success does not
                // guarantee a bean.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TchMyResUploadBean homeSchool = gson.fromJson(json, new TypeToken<TchMyResUploadBean>() {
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
        // Callers get the live map; clearing it through this reference is the only way to drop old
        // keys.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        mParam.put(key, value);
    }

}
