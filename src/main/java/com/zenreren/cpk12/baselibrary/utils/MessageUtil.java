/*
 * Closes the current activity and, when needed, first opens the page named by the loginSucess
 * manifest meta-data, so the user lands on that page.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenreren.cpk12.baselibrary.global.ActivityManageUtils;

public class MessageUtil {

    /*后退到meta-data中loginSucess指定的页面，该页面不存在时先启动它*/
    public static void handleMessageBack(Activity activity) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String andActivity = applicationInfo.metaData.getString("loginSucess");
            if (!TextUtils.isEmpty(andActivity)) {
                // The page is started only when ActivityManageUtils has no record of it, which
                // avoids a duplicate; the current activity finishes either way.
                if (!ActivityManageUtils.getInstance().haveActivity(andActivity)) {
                    // The meta-data value is paired with this app's own package, so it must be the
                    // fully qualified class name of an activity in this package.
                    ComponentName componentName = new ComponentName(activity.getPackageName(),
                            andActivity);
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    activity.startActivity(intent);
                }
            }
            activity.finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Finishing even when the lookup fails keeps the back action working.
            activity.finish();
        }
    }
}
