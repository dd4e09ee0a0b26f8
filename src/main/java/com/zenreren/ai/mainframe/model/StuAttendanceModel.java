/*
 * Loads one class's attendance data behind the IContract.IModel contract. A caller fills mParam
 * through setParam, then calls loading, which issues a GET to the attendance endpoint with that
 * map. On success the response string is passed through Base64DecoderUtil.decode and
 * EncryptUtil.DecryptCode, and Gson parses the decrypted JSON into a single StuAttendanceBean for
 * listener.onSucess. Failures go to listener.onFailure and are logged.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuAttendanceBean;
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

public class StuAttendanceModel implements IContract.IModel {
    /**
     * Parameters live as long as this model. Entries pile up across setParam calls and are never
     * removed here, so a key set for one request is sent again on the next.
     */
    private Map<String, Object> mParam = new HashMap<>();


    @Override
    public void loading(final LoadingListener listener) {
        // Parameters must already be in mParam when loading runs, because getParam() is passed
        // straight to the request.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Attendance/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // TextUtils.isEmpty is true for both null and "", so a blank reply
                        // produces onSucess(null) rather than a parse, and listeners must accept
                        // null.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuAttendanceBean>() {
                            }.getType();
                            // If the JSON is malformed, Gson throws JsonSyntaxException from
                            // within onSuccess, and that exception does not pass through
                            // listener.onFailure.
                            StuAttendanceBean actBeans = new Gson().fromJson(decodeSrt, type);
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
        // Returns the live map, not a copy, so a caller's edits show up in the next request.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges into the existing entries, and duplicate keys are overwritten: {a=1} merged with
        // {a=2, b=3} gives {a=2, b=3}. A null map throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        mParam.put(k, v);
    }
}
