/*
 * Prompts the user to enable notifications for this app. handleNotificationSetting shows a
 * two-button dialog only when notifications are off and the "first_open_notifation" preference is
 * still true, which is the default when it is unset. Choosing not to enable sets the flag to
 * false, so the prompt never returns. Choosing to enable opens the system settings page and leaves
 * the flag true, so the dialog can appear again on a later call.
 */
package com.zenreren.cpk12.umengpush.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.SPUtils;

/**
 * description: 通知相关
 */
public class OpenNotification {

    /**
     * 判断是否打开了通知
     *
     * @return
     */
    private static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开通知的设置页面
     */
    private static void startNotificationSetting(Activity context) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent();
        // On API 26 and above, the per-app notification settings screen is opened by package name.
        // Older releases fall back to the app details screen, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", applicationContext.getPackageName(), null);
            intent.setData(uri);
        }
        context.startActivity(intent);
    }

    /**
     * 判断是否开启了通知权限，没开启弹框提示
     *
     * @param context
     */
    public static void handleNotificationSetting(final Activity context) {
        // The enabled check comes first, so the preference is only read when notifications are
        // off.
        if (!areNotificationsEnabled(context) && (Boolean) SPUtils.getParam(context, "first_open_notifation", true)) {
            DialogUtil.showNoCancelHintDialog(context, "温馨提示", "为了不错过任何重要的校内消息通知，我们需要您开启通知权限。",
                    "暂不开启", new DialogUtil.CancelDialogClickListener() {
                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                            SPUtils.setParam(context, "first_open_notifation", false);
                        }
                    }, "去开启", new DialogUtil.SureClickListener() {
                        @Override
                        public void sure(AlertDialog dialog) {
                            dialog.dismiss();
                            startNotificationSetting(context);
                        }
                    });
        }
    }
}
