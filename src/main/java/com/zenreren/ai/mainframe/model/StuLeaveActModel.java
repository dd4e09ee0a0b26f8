/*
 * Loads one class's leave data through the IContract.IModel contract. Callers put request
 * parameters into mParam with setParam, then loading sends a GET to the leave endpoint. The reply
 * string passes through Base64DecoderUtil.decode and EncryptUtil.DecryptCode with
 * DataRoute.DECODE_KEY. Non-empty JSON is parsed by Gson into one StuLeaveBean for
 * listener.onSucess, and errors go to listener.onFailure with a log line.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuLeaveBean;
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

public class StuLeaveActModel implements IContract.IModel {
    /**
     * Holds the request parameters. Values accumulate over calls, so a stale key is sent again
     * unless it is overwritten.
     */
    private Map<String, Object> mParam = new HashMap<>();
    @Override
    public void loading(final LoadingListener listener) {
        // getParam() is read when this call is made, so parameters belong in mParam before
        // loading.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Leave/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // Both null and "" take the else branch and give onSucess(null), which
                        // listeners must accept.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuLeaveBean>() {
                            }.getType();
                            // Malformed JSON makes Gson throw inside onSuccess, and that exception
                            // is not turned into an onFailure call.
                            StuLeaveBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuAttendanceModel: ---" + e.getMessage());
                    }
                });
    }

    @Override
    public Map<String, Object> getParam() {
        // The caller gets the live map rather than a copy.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merged with putAll, so duplicate keys take the new value: {a=1} plus {a=3} gives {a=3}.
        // A null map throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Inserts one entry or replaces the value of an existing key.
        mParam.put(k, v);
    }
}
