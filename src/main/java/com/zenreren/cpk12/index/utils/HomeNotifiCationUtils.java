/*
 * Detects a change of logged-in user by comparing CurrentUser.UserID, case-insensitively, with the
 * ID saved in the sp_old_user_id preferences, and then stores the current ID. On the first run, or
 * when the user differs, it clears the PlatformUrlUtils preferences and the home model table. When
 * the user differs, it also cancels all of the app's posted notifications. If the user is the
 * same, only the stored ID is rewritten.
 */
package com.zenreren.cpk12.index.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.dao.ModelDataBase;

public class HomeNotifiCationUtils {

    public static void handleNotification(Context context) {
        PlatformUrlUtils.initSpKey();
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_old_user_id", Context.MODE_PRIVATE);
        String key_old_user_id = sharedPreferences.getString("key_old_user_id", "");
        if (TextUtils.isEmpty(key_old_user_id)) {
            // commit writes synchronously, so the new ID is saved before the clearing steps below
            // run.
            sharedPreferences.edit().putString("key_old_user_id", CurrentUser.UserID).commit();
            PlatformUrlUtils.clearSP();
            ModelDataBase.getInstance().getRainModelDao().deleteAllModels();
        } else {
            if (key_old_user_id.equalsIgnoreCase(CurrentUser.UserID)) {
                sharedPreferences.edit().putString("key_old_user_id", CurrentUser.UserID).commit();
            } else {
                sharedPreferences.edit().putString("key_old_user_id", CurrentUser.UserID).commit();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                PlatformUrlUtils.clearSP();
                ModelDataBase.getInstance().getRainModelDao().deleteAllModels();
            }
        }
    }


}
