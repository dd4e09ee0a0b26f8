/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUserInfo() answers on the main thread with the stand-in user's profile (nickname, gender,
 * figureurl*, figureurl_qq_1/2), or onError when the token holds no valid session.
 */
public class UserInfo {

    private static final String AVATAR_BASE = "http://127.0.0.1/qq-standin/avatar/";

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (token == null || !token.isSessionValid() || token.getOpenId() == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "session invalid: log in first", null));
                }
            });
            return;
        }
        final JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("msg", "");
            info.put("is_lost", 0);
            info.put("nickname", "QQ Stand-in User");
            info.put("gender", "男");
            info.put("province", "");
            info.put("city", "");
            info.put("year", "2000");
            info.put("figureurl", AVATAR_BASE + "30.png");
            info.put("figureurl_1", AVATAR_BASE + "50.png");
            info.put("figureurl_2", AVATAR_BASE + "100.png");
            info.put("figureurl_qq_1", AVATAR_BASE + "qq_40.png");
            info.put("figureurl_qq_2", AVATAR_BASE + "qq_100.png");
            info.put("is_yellow_vip", "0");
            info.put("vip", "0");
            info.put("yellow_vip_level", "0");
            info.put("level", "0");
            info.put("is_yellow_year_vip", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
