/*
 * Sends a JSON body by PUT to the student warning endpoint and returns the server's reply as text.
 * The response string goes through Base64DecoderUtil.decode, then through EncryptUtil.DecryptCode
 * with DataRoute.DECODE_KEY. The resulting string is passed unparsed to listener.onSucess, and
 * request errors go to listener.onFailure.
 */
package com.zenreren.ai.mainframe.model;

import android.util.Log;

import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.ai.mainframe.net.Callback;
import com.zenreren.ai.mainframe.net.OkHttpUtil;
import com.zenreren.ai.mainframe.utils.Base64DecoderUtil;
import com.zenreren.ai.mainframe.utils.EncryptUtil;

public class ExceptionHandleModel{
    public void loading( String json, final LoadingListener listener) {
            OkHttpUtil.put(true, DataRoute.Token, DataRoute.UserID, "2", DataRoute.API_BASE_URL + "api/v1/Student/Warning", json, new Callback() {
                @Override
                public void onSuccess(Object obj) {
                    // The callback result is cast to String, so a non-string result would throw
                    // ClassCastException inside onSuccess.
                    String base64 = Base64DecoderUtil.decode((String)obj, "UTF-8");
                    String jsonString = EncryptUtil.DecryptCode(DataRoute.DECODE_KEY, base64);
                    Log.e("TAG","ExceptionHandleModel----" + jsonString);
                    // There is no emptiness check here, so a null or empty decrypted string is
                    // delivered as it is.
                    listener.onSucess(jsonString);
                }

                @Override
                public void onFailure(Exception e) {
                    listener.onFailure(e);
                }
            });
        }
}
