/*
 * Retrieves a list of TchDetailExceptionBean from api/v1/Student/Warning/Class/One and hands it to
 * a LoadingListener. Query parameters collect in mParam via setParam and are read by loading
 * through getParam. The body is passed through Base64DecoderUtil.decode and
 * EncryptUtil.DecryptCode in that order before Gson parses it.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchDetailExceptionBean;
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
 * 异常情况详情Model
 */

public class TchDetailAlertExceptionModel implements IContract.IModel {

    /**
     * Shared across loading calls. Nothing here removes keys, so parameters persist between
     * requests.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Warning/Class/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // Casts the raw body to String; a non-String value throws
                        // ClassCastException.
                        String values = Base64DecoderUtil.decode((String) value, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, values);
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the element type despite erasure; without it
                            // Gson would build generic maps instead of beans. The text must be a
                            // JSON array, or Gson throws JsonSyntaxException.
                            List<TchDetailExceptionBean> alertExceptionBeanList = gson.fromJson(myData, new TypeToken<List<TchDetailExceptionBean>>() {}.getType());
                            listener.onSucess(alertExceptionBeanList);
                        } else {
                            // No data is a success with null, not an empty list.
                            listener.onSucess(null);
                        }

                    }
                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====TchDetailException=", "" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Merges into the stored map; a duplicate key overwrites its old value.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
