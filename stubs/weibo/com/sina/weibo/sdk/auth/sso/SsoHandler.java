/* Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

/** authorize() signs in the stand-in user: onSuccess gets a valid token on the main thread. */
public class SsoHandler {

    public static final String STANDIN_UID = "WB-UID-0001";
    public static final String STANDIN_TOKEN = "WB-ACCESS-TOKEN-0001";
    public static final String STANDIN_EXPIRES_IN = "157679999";

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Oauth2AccessToken token = new Oauth2AccessToken(STANDIN_TOKEN, STANDIN_EXPIRES_IN);
        token.setUid(STANDIN_UID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(token);
            }
        });
    }

    /** The result is delivered by authorize() itself, so there is nothing left to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
