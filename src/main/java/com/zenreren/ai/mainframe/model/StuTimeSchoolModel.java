/*
 * Loads one StuTimeSchoolBean from api/v1/Student/Active/InSchool/Class/One for a LoadingListener.
 * Parameters gathered by setParam sit in mParam and are sent by loading through getParam. The
 * String body is run through Base64DecoderUtil.decode, then EncryptUtil.DecryptCode with
 * DataRoute.DECODE_KEY, then parsed by Gson.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuTimeSchoolBean;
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
 * 在校时长Model
 */

public class StuTimeSchoolModel implements IContract.IModel {

    /**
     * getParam returns this map itself, so changes the caller makes to the returned map also reach
     * the next request.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Active/InSchool/Class/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // A body that is not a String throws ClassCastException before any
                        // listener call.
                        String deData = Base64DecoderUtil.decode((String) data, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, deData);
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // Malformed JSON makes Gson throw JsonSyntaxException inside
                            // onSuccess; there is no try/catch here, so it does not reach
                            // listener.onFailure.
                            StuTimeSchoolBean stuTimeSchoolBeans = gson.fromJson(myData, new TypeToken<StuTimeSchoolBean>() {}.getType());
                            listener.onSucess(stuTimeSchoolBeans);
                        } else {
                            // Empty decrypted text yields onSucess(null).
                            listener.onSucess(null);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuTimeSchoolModel: --onFailure-" + e.getMessage() );
                    }
                });
    }

    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Existing keys survive and duplicate keys take the new value.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
