/*
 * Loads a list of TchMainExceptionBean from api/v1/Student/Warning/Class and passes it to a
 * LoadingListener. Parameters set through setParam stay in mParam and are sent by loading via
 * getParam. The response is decoded with Base64DecoderUtil, decrypted with EncryptUtil.DecryptCode
 * and DataRoute.DECODE_KEY, then parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMainExceptionBean;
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

/**
 * 异常情况Model
 */

public class TchMainExceptionModel implements IContract.IModel {

    /**
     * getParam hands out this same map, so external edits affect the next request.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Warning/Class", getParam(),
                new Callback<Object>() {

                    @Override
                    public void onSuccess(Object value) {
                        // Requires a String body; a different type throws ClassCastException.
                        String values = Base64DecoderUtil.decode((String) value, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, values);
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps List<TchMainExceptionBean> at runtime; a
                            // non-array payload throws JsonSyntaxException inside onSuccess.
                            List<TchMainExceptionBean> exceptionBean = gson.fromJson(myData, new TypeToken<List<TchMainExceptionBean>>() {}.getType());
                            listener.onSucess(exceptionBean);
                        } else {
                            // Null or empty decrypted text is reported as success with null.
                            listener.onSucess(null);
                        }

                    }


                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====TchMainExceptio=", "" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Existing keys are kept; matching keys are overwritten.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
