package com.zenreren.cpk12.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {
    /**
     * The app store (应用宝) that shows the page of an app not installed yet.
     */
    private static final String TREASURE_PACKAGE = "com.tencent.android.qqdownloader";

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebugApp(Context context) {
        // FLAG_DEBUGGABLE comes from the installed app's info, so it follows how the build was
        // made.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether an app with the package name is installed.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Throws NameNotFoundException when no such package is installed; flags 0 asks for no
            // extra data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app at its launcher screen.
     */
    public static void openApp(Activity activity, String packageName) throws PackageManager.NameNotFoundException {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package isn't installed or has no launcher activity; both reach the caller
        // as NameNotFoundException.
        if (intent == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        // NEW_TASK starts the other app in its own task instead of on top of this app's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Whether the app store (应用宝) is installed.
     */
    public static boolean installationTreasure(Activity activity) {
        return checkAppInstalled(activity, TREASURE_PACKAGE);
    }

    /**
     * Opens the app's page in the app store (应用宝), to install it.
     */
    public static void openTreasureApp(Activity activity, String packageName) {
        // setPackage sends the intent only to the store; when it isn't installed startActivity
        // throws ActivityNotFoundException, so check installationTreasure first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(TREASURE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
