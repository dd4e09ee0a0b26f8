/*
 * Fetches a List of TchMainActBean from api/v1/Student/Active/Class and passes it to a
 * LoadingListener. Request parameters accumulate in mParam through setParam and are sent by
 * loading via getParam. The body is run through Base64DecoderUtil.decode, then
 * EncryptUtil.DecryptCode, logged, then parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMainActBean;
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
 * 课堂活跃度Model
 */

public class TchMainActModel implements IContract.IModel {

    /**
     * Persistent across calls; keys stay until overwritten because this class removes none.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Active/Class", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // The body is cast to String; anything else throws ClassCastException.
                        String values = Base64DecoderUtil.decode((String) value, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, values);
                        // Logged before the empty check; "" + myData prints "null" when decryption
                        // returns null.
                        Log.e("====TchMainActModel=", "" + myData);

                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // A list TypeToken keeps the element type through erasure. A JSON
                            // object instead of an array throws JsonSyntaxException, which is not
                            // caught here.
                            List<TchMainActBean> mActBean = gson.fromJson(myData, new TypeToken<List<TchMainActBean>>() {}.getType());
                            listener.onSucess(mActBean);
                        } else {
                            // An empty payload is still onSucess, with null.
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====getMessage=", "" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Adds to the existing entries instead of replacing them.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
