/* Stand-in for AndroidUtilCode (com.blankj.utilcode), not served in a version with init(Context) here: only what this app calls. */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    /** Remembers the application the context belongs to. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            sApp = (Application) app;
        } else if (context instanceof Application) {
            sApp = (Application) context;
        }
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new NullPointerException("Utils.init(context) has not been called");
        }
        return sApp;
    }
}
