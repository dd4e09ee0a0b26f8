/*
 * Loads a class's activity records as a list through the IContract.IModel contract. Parameters are
 * collected in mParam by setParam, then loading sends a GET to the class activity endpoint with
 * that map. On success the reply string goes through Base64DecoderUtil.decode and
 * EncryptUtil.DecryptCode, and Gson turns the decrypted JSON array into List<StuMainActBean> for
 * listener.onSucess. Failures go to listener.onFailure and are logged.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className： 班级活动 数据处理
 */

public class StuMainActModel implements IContract.IModel {
    /**
     * The parameter map outlives single requests, and keys from earlier setParam calls remain in
     * place.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                             String base64 = Base64DecoderUtil.decode((String) object, "UTF-8");
                            String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                            // A null or empty decrypted string reports onSucess(null), not an
                            // empty list, so listeners should check for null before iterating.
                            if (!TextUtils.isEmpty(decodeSrt)) {
                                // The TypeToken keeps the List element type at run time. Without
                                // it Gson could not tell it to build StuMainActBean objects.
                                Type type = new TypeToken<List<StuMainActBean>>() {
                                }.getType();
                                // The decrypted text must be a JSON array. Otherwise fromJson
                                // throws inside onSuccess.
                                List<StuMainActBean> actBeans = new Gson().fromJson(decodeSrt, type);
                                listener.onSucess(actBeans);
                            } else {
                                listener.onSucess(null);
                            }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuMainActModel--e: ---" + e.getMessage());
                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        // Returns the live map, so edits made outside are sent on the next load.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // Merges in place: {a=1, b=2} with {a=7} gives {a=7, b=2}. A null map throws
        // NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Adds or replaces one parameter.
        mParam.put(k, v);
    }
}
