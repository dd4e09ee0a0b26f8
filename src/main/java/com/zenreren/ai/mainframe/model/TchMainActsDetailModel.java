/*
 * Gets a list of StuMainActBean from api/v1/Student/Active/Class/One for a LoadingListener.
 * setParam fills mParam, which loading sends through getParam. The String body goes through
 * Base64DecoderUtil.decode and EncryptUtil.DecryptCode, in that order, and non-empty text is
 * parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuMainActBean;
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
 * 课堂活跃度详情Model
 */

public class TchMainActsDetailModel implements IContract.IModel {

    /**
     * Shared by each loading call; values from a previous request are resent unless changed.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Active/Class/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // A body that is not a String fails here with ClassCastException.
                        String values = Base64DecoderUtil.decode((String) value, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, values);

                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // The result is a List of StuMainActBean, not TchMainActBean. A JSON
                            // array is required; other JSON throws JsonSyntaxException uncaught.
                            List<StuMainActBean> stuActBeanList = gson.fromJson(myData, new TypeToken<List<StuMainActBean>>() {}.getType());
                            listener.onSucess(stuActBeanList);
                        } else {
                            // With no decrypted text the listener gets success with null.
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("====TchMainActs=e--", "" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Merges; duplicate keys keep the newest value.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
