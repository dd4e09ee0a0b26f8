package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {
    /**
     * The app's major version (the first number of its version name), 0 when unknown.
     */
    public static int getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Version name 3.2.1 gives 3; a null or non-numeric name lands in the catch and gives
            // 0.
            return Integer.parseInt(name.split("\\.")[0]);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
