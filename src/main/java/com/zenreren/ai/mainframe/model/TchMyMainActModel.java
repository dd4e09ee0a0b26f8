/*
 * Fetches the activity group endpoint and delivers its entries to a LoadingListener as a List of
 * TchMyMainActBean. Parameters collected through setParam go out with the GET request. The reply
 * is Base64-decoded, decrypted and then parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyMainActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TchMyMainActModel implements IContract.IModel {

    /**
     * Shared by every loading call on this instance, so values set earlier still apply to later
     * requests.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Group/One", getParam(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is Base64 encoded and then encrypted
                String base64 = Base64DecoderUtil.decode((String) data, "UTF-8");
                String json = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                Log.e("====TchMyMainActModel=", "" + json);
                // Null or zero-length text after decryption is passed on as a null result rather
                // than as an empty list.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // The TypeToken asks Gson for a list, so the decrypted text must be a JSON
                    // array; a JSON object here makes Gson throw.
                    List<TchMyMainActBean> homeSchool = gson.fromJson(json, new TypeToken<List<TchMyMainActBean>>() {
                    }.getType());
                    listener.onSucess(homeSchool);
                } else {
                    listener.onSucess(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
                Log.e("====TchMyMainActModel=", "" + e.getMessage());
            }
        });

    }

    @Override
    public Map<String, Object> getParam() {
        // Hands back the field itself, not a copy.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        mParam.putAll(params);
    }

    @Override
    public void setParam(String key, Object value) {
        // For example, setParam("a", 1) followed by setParam("a", 2) leaves a=2.
        mParam.put(key, value);
    }

}
