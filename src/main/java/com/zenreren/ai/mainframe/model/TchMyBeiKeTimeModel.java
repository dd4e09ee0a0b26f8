/*
 * Fetches one TchMyBeiKeBean from api/v1/Teacher/Active/Prepare/Group/One and reports it to a
 * LoadingListener. setParam fills mParam, and loading sends those entries via getParam. The body
 * goes through Base64DecoderUtil.decode, then EncryptUtil.DecryptCode keyed by
 * DataRoute.DECODE_KEY, then Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyBeiKeBean;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：  我的备课时长model
 */

public class TchMyBeiKeTimeModel implements IContract.IModel {

    /**
     * Shared between requests; entries stay until overwritten, since this class removes none.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Prepare/Group/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The body must be a String; otherwise the cast throws ClassCastException.
                        // DecryptCode receives the decoded text, not the raw body.
                        String deData = Base64DecoderUtil.decode((String) data, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, deData);
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // Parses a single object; JSON that does not match throws
                            // JsonSyntaxException inside onSuccess.
                            TchMyBeiKeBean tchMyBeiKeBean = gson.fromJson(myData, new TypeToken<TchMyBeiKeBean>() {}.getType());
                            listener.onSucess(tchMyBeiKeBean);
                        } else {
                            // Empty decrypted text becomes a success with null.
                            listener.onSucess(null);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "TchMyNetWorkTimeModel: --onFailure-" + e.getMessage() );

                    }
                });
    }


    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Adds to the current entries, replacing values of duplicate keys.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
