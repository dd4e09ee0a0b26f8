/*
 * Loads the warning details for one class as a list through the IContract.IModel contract. Callers
 * fill mParam with setParam, then loading sends a GET to the warning detail endpoint with that
 * map. The reply string goes through Base64DecoderUtil.decode and EncryptUtil.DecryptCode, and
 * Gson parses the decrypted JSON array into List<StuExceptionDetailBean> for listener.onSucess.
 * Failures go to listener.onFailure and are logged.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className： 班级异常详情
 */

public class StuDetailExceptionModel implements IContract.IModel {
    /**
     * Request parameters stay in this map across calls, and this class has no way to clear them.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Warning/Class/One/Detail",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String) object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // A null or empty decrypted string results in onSucess(null), not an empty
                        // list, so listeners must check for null.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            // The anonymous TypeToken subclass keeps the generic element type that
                            // erasure would drop, so Gson builds StuExceptionDetailBean elements
                            // rather than untyped maps.
                            Type type = new TypeToken<List<StuExceptionDetailBean>>() {
                            }.getType();
                            // The decrypted text must be a JSON array for this type. Malformed
                            // input makes Gson throw inside onSuccess.
                            List<StuExceptionDetailBean> actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuDetailExceptionModel--e: ---" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        // Returns the live map, so edits made by the caller are sent with the next loading call.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges into the current entries: {a=1, b=2} merged with {b=9} gives {a=1, b=9}. A null
        // argument throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Adds one key or replaces it if the key is already present.
        mParam.put(k, v);
    }
}
