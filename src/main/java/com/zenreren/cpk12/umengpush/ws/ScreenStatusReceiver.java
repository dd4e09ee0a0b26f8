/*
 * Handles screen broadcasts: screen-on opens the WebSocket service and screen-off closes it
 * through StewardRemoteUrlUtil, but only when isBackground reports the app is not in the
 * background. An unlock is only logged.
 */
package com.zenreren.cpk12.umengpush.ws;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ScreenStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                Log.e("TAG", "亮屏");
                // Both branches are skipped while the app is in the background, so the connection
                // stays as it was through screen changes.
                if (!isBackground(context)){
                    StewardRemoteUrlUtil.openWSService(context);
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                Log.e("TAG", "息屏");
                if (!isBackground(context)){
                    StewardRemoteUrlUtil.closeWSService(context);
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                Log.e("TAG", "手机解锁");
                break;
        }


    }

    /**
     * Scans the running processes for the one whose name equals the package name, and returns true
     * only if its importance is IMPORTANCE_BACKGROUND. Any other importance counts as not in the
     * background.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // If no process matches the package name, the app is treated as not in the background.
        return false;
    }
}
