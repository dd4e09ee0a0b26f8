package com.zenreren.cpk12.index.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil;

/**
 * Listens, while a home shows, for the user unlocking the screen: the device registers with the
 * steward again and its socket reopens (StewardRemoteUrlUtil.getRemoteStewardUrl).
 */
public class BootScreenUtils {
    /**
     * Kept so the same instance can be unregistered. It is null once unregistered.
     */
    private static BroadcastReceiver mUnlockReceiver;

    public static void registerScreensReceiver(Activity context) {
        mUnlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // ACTION_USER_PRESENT is sent once the keyguard is dismissed, not when the screen
                // merely turns on.
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    StewardRemoteUrlUtil.getInstance(c).getRemoteStewardUrl();
                }
            }
        };
        context.registerReceiver(mUnlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static void unRegisterScreensReceiver(Activity context) {
        // The null check makes a second call do nothing, instead of unregisterReceiver throwing
        // for a receiver that is not registered.
        if (mUnlockReceiver != null) {
            context.unregisterReceiver(mUnlockReceiver);
            mUnlockReceiver = null;
        }
    }
}
