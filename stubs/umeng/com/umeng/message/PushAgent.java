/* Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry here: only what this app calls. No network. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * register() hands out a device token of its own, made once per app install and kept in
 * SharedPreferences, through onSuccess on the main thread. Handlers are only stored: no message
 * ever arrives, since there is no push server.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Always succeeds with a token made on the device, never calling onFailure; the real SDK gets
     * the token from Umeng's servers.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    private synchronized String deviceToken() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "UMSTANDIN" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }
}
