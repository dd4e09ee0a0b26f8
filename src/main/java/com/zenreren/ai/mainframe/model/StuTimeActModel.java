/*
 * Loads one class's sport data through the IContract.IModel contract. Callers put parameters into
 * mParam with setParam, then loading sends a GET to the sport endpoint with that map. The reply
 * string passes through Base64DecoderUtil.decode and EncryptUtil.DecryptCode with
 * DataRoute.DECODE_KEY. A non-empty result is parsed by Gson into one StuTimeActBean for
 * listener.onSucess, and failures go to listener.onFailure and are logged.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuTimeActBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StuTimeActModel implements IContract.IModel {
    /**
     * Parameters kept across requests. Earlier keys are sent again unless they are replaced.
     */
    private Map<String, Object> mParam = new HashMap<>();


    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Sport/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // TextUtils.isEmpty returns true for null or "", and that case reports
                        // onSucess(null) instead of parsing.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuTimeActBean>() {
                            }.getType();
                            // Gson fills StuTimeActBean from the decrypted JSON object. Malformed
                            // text throws inside onSuccess and does not pass through onFailure.
                            StuTimeActBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuTimeActModel: --onFailure-" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        // Exposes the same map that loading sends, so edits made outside take effect on the next
        // request.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // putAll overwrites duplicates: {a=1, b=2} with {b=5} gives {a=1, b=5}. A null map throws
        // NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Puts one entry, replacing any value already stored under that key.
        mParam.put(k, v);
    }
}
