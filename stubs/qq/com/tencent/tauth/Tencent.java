/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login() signs in the stand-in user at once: the listener's onComplete gets, on the main
 * thread, a JSONObject with ret, openid, access_token, pay_token, expires_in and friends, like
 * the QQ client's answer. The session state is kept in a QQToken.
 */
public class Tencent {

    public static final String STANDIN_OPENID = "QQ-OPENID-0001";
    public static final String STANDIN_ACCESS_TOKEN = "QQ-ACCESS-TOKEN-0001";
    public static final String STANDIN_EXPIRES_IN = "7776000";

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", STANDIN_OPENID);
            response.put("access_token", STANDIN_ACCESS_TOKEN);
            response.put("pay_token", "QQ-PAY-TOKEN-0001");
            response.put("expires_in", STANDIN_EXPIRES_IN);
            response.put("pf", "desktop_m_qq-10000144-android-2002-");
            response.put("pfkey", "standin");
            response.put("msg", "");
            response.put("login_cost", 0);
            response.put("query_authority_cost", 0);
            response.put("authority_cost", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        token.setAccessToken(STANDIN_ACCESS_TOKEN, STANDIN_EXPIRES_IN);
        token.setOpenId(STANDIN_OPENID);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(response);
                }
            });
        }
        return 0;
    }

    /** The login result is delivered by login() itself, so there is nothing left to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Returns true whatever it is given and never calls the listener, while the QQ SDK reads
        // the login answer from data and passes it to the listener.
        return true;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
