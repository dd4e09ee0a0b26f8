/*
 * Loads the warning list summary for one class through the IContract.IModel contract. A caller
 * fills mParam with setParam, then calls loading, which sends a GET to the warning list endpoint
 * with those parameters. The reply string is decoded by Base64DecoderUtil.decode and decrypted by
 * EncryptUtil.DecryptCode with DataRoute.DECODE_KEY, then Gson parses it into one
 * StuMainExceptionBean for listener.onSucess. Errors reach listener.onFailure and are logged.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuMainExceptionBean;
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

/**
 * @className： 班级异常情况模型包含数据处理
 */

public class StuMainExceptionModel implements IContract.IModel {
    /**
     * Request parameters shared by every loading call on this instance. Nothing here removes a
     * key.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Warning/Class/One/List",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // TextUtils.isEmpty is true for null and "", so either one yields
                        // onSucess(null) with no parse.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuMainExceptionBean>() {
                            }.getType();
                            // The reply is parsed as a single object, not a list. Malformed JSON
                            // throws from Gson inside onSuccess.
                            StuMainExceptionBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuMainExceptionModel--e: ---" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        // Hands out the internal map itself, and later changes affect the next request.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // putAll replaces duplicate keys: {a=1} merged with {a=4, b=2} gives {a=4, b=2}. A null
        // argument throws NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Stores one entry, and a repeated key keeps only the latest value.
        mParam.put(k, v);
    }
}
