/*
 * Loads one class's note-count data through the IContract.IModel contract. Parameters are gathered
 * in mParam with setParam and read by loading when it sends a GET to the note endpoint. The reply
 * string is decoded with Base64DecoderUtil.decode, decrypted with EncryptUtil.DecryptCode and
 * DataRoute.DECODE_KEY, logged, and parsed by Gson into one StuNoteCountBean for
 * listener.onSucess. Transport errors reach listener.onFailure.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.StuNoteCountBean;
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

public class StuCountNoteModel implements IContract.IModel {
    /**
     * Shared parameter map that keeps every key ever set, so values from earlier calls remain in
     * later requests unless the caller overwrites them.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2",
                DataRoute.API_BASE_URL + "api/v1/Student/Active/Note/Class/One",
                getParam(),
                new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        String base64 = Base64DecoderUtil.decode((String)object, "UTF-8");
                        String decodeSrt = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                        // Logging happens before the emptiness check, so a null or empty result is
                        // logged too.
                        Log.e("TAG", "StuCountNoteModel: ---" + decodeSrt);
                        // A null or "" decrypted string skips Gson and reports onSucess(null),
                        // which callers must handle.
                        if (!TextUtils.isEmpty(decodeSrt)) {
                            Type type = new TypeToken<StuNoteCountBean>() {
                            }.getType();
                            // The TypeToken yields a Type for Gson, and malformed JSON would make
                            // fromJson throw inside onSuccess.
                            StuNoteCountBean actBeans = new Gson().fromJson(decodeSrt, type);
                            listener.onSucess(actBeans);
                        } else {
                            listener.onSucess(null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "StuCountNoteModel: ---" + e.getMessage());
                    }
                });
    }

    @Override
    public Map<String, Object> getParam() {
        // Returns the same map object that loading sends, not a copy.
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> params) {
        // putAll overwrites existing keys: {a=1} plus {a=5} leaves {a=5}. Passing null throws
        // NullPointerException.
        mParam.putAll(params);
    }

    @Override
    public void setParam(String k, Object v) {
        // Adds or replaces one entry, and a later call with the same key wins.
        mParam.put(k, v);
    }
}
