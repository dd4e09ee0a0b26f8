package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebugApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
