/*
 * Retrieves one TchMyAttendanceBean from api/v1/Teacher/Active/Attendance/Group/One for a
 * LoadingListener. Parameters collect in mParam via setParam before loading sends them through
 * getParam. The String body is decoded with Base64DecoderUtil, decrypted with
 * EncryptUtil.DecryptCode, logged, and parsed by Gson when non-empty.
 */
package com.zenreren.ai.mainframe.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.ai.mainframe.bean.TchMyAttendanceBean;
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
 *
 类名称：  我的出勤
 */

public class TchMyAttendanceModel implements IContract.IModel {

    /**
     * Kept for the model's lifetime; no method here clears it, so earlier keys are resent.
     */
    private Map<String, Object> mParam = new HashMap<>();

    @Override
    public void loading(final LoadingListener listener) {
        OkHttpUtil.get(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Teacher/Active/Attendance/Group/One", getParam(),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // The cast fails with ClassCastException if the body is not a String.
                        String deData = Base64DecoderUtil.decode((String) value, "UTF-8");
                        String myData = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, deData);
                        // Logged before the empty check, so a null result appears as
                        // "TchMyAttendanceModel: ---null".
                        Log.e("TAG", "TchMyAttendanceModel: ---"+myData );
                        if (!TextUtils.isEmpty(myData)) {
                            Gson gson = new Gson();
                            // Expects a single JSON object; an array here throws
                            // JsonSyntaxException, which is not caught.
                            TchMyAttendanceBean myAttendanceBeans = gson.fromJson(myData, new TypeToken<TchMyAttendanceBean>() {}.getType());
                            listener.onSucess(myAttendanceBeans);
                        } else {
                            // No content produces onSucess(null) instead of onFailure.
                            listener.onSucess(null);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                        Log.e("TAG", "TchMyAttendanceModel: ---"+e.getMessage() );
                    }
                });
    }

    @Override
    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public void setParam(Map<String, Object> map) {
        // Merges into the map: stored {a=1} plus {a=2, b=3} gives {a=2, b=3}.
        mParam.putAll(map);
    }

    @Override
    public void setParam(String name, Object value) {
        mParam.put(name, value);
    }
}
