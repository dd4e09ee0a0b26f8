package com.zenreren.cpk12.umengpush.umeng;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens another of the platform's apps that a message links to.
 */
public class OpenAPPUtil {
    /**
     * The installed version of the package, "" when it isn't installed.
     */
    public static String isAvilible(Context context, String packageName) {
        try {
            // versionName can itself be null, so "" is not the only answer that needs care.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Starts the package's launcher page with the message's data.
     */
    public static void openApp(Context context, String packageName, String data) throws PackageManager.NameNotFoundException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is missing or has no launcher page; both cases are reported as not
        // found.
        if (intent == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        // Needed to start an activity from a service or receiver context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Data", data);
        context.startActivity(intent);
    }
}
