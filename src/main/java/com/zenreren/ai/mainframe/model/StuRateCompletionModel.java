/*
 * Loads one class's homework completion data through the IContract.IModel contract. Parameters are
 * placed in mParam by setParam and sent by loading as a GET to the homework endpoint. On success
 * the response string is decoded with Base64DecoderUtil.decode, decrypted with
 * EncryptUtil.DecryptCode and DataRoute.DECODE_KEY, and parsed by Gson into one
 * StuRateCompletionBean for listener.onSucess. Transport errors go to listener.onFailure and are
 * logged.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuRateCompletionBean;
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

public class StuRateCompletionModel implements IContract.IModel {
    /**
     * Persistent parameter map. Keys accumulate across calls and stay until they are overwritten.
     */
    private Map<String, Object> mParam = new HashMap<>();


    @Override
    public void loading(final LoadingListener listener) {
        // The request uses whatever getParam() holds at this moment, so call setParam first.
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Homework/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // Null or empty decrypted text takes the else branch, and listeners
                        // receive onSucess(null).
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuRateCompletionBean>() {}.getType();
                            // A JSON syntax error makes fromJson throw within onSuccess, so
                            // listener.onFailure is not called for it.
                            StuRateCompletionBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuRateCompletionModel: ---" + e.getMessage());
                    }
                });
    }

    @Override
    public Map<String, Object> getParam() {
        // Returns the live map, not a copy.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges entries, with new values replacing old ones for the same key: {a=1} plus {a=2}
        // gives {a=2}. A null map throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Adds or replaces a single key.
        mParam.put(k, v);
    }
}
