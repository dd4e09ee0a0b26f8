/*
 * Loads one class's dinner data through the IContract.IModel contract. Parameters collected in
 * mParam by setParam are sent by loading as a GET to the dinner endpoint. On success the reply
 * string is decoded with Base64DecoderUtil.decode and decrypted with EncryptUtil.DecryptCode and
 * DataRoute.DECODE_KEY. When the result is not empty it is logged and parsed by Gson into one
 * StuDinnerBean for listener.onSucess, and errors reach listener.onFailure.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuDinnerBean;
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

public class StuDinnerModel implements IContract.IModel {
    /**
     * Parameter map that persists for this model's lifetime. Keys are added or overwritten and
     * never removed here.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        // The map from getParam() is handed over as it is, so every setParam call must come before
        // this one.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Dinner/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // TextUtils.isEmpty covers null as well as "". Either case skips parsing
                        // and reports onSucess(null).
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Log.e("===StuDinnerModel==", decodeSrt );
                            Type type = new TypeToken<StuDinnerBean>() {}.getType();
                            // Gson maps the JSON object onto StuDinnerBean fields by name, and a
                            // syntax error throws out of onSuccess rather than reaching onFailure.
                            StuDinnerBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuDinnerModel: --onFailure-" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        // Exposes the internal map itself, not a copy.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Existing keys are overwritten: {a=1} plus {a=2, c=4} becomes {a=2, c=4}. A null map
        // throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Puts one entry, and repeating a key replaces its earlier value.
        mParam.put(k, v);
    }
}
