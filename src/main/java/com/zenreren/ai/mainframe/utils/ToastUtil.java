/*
 * Shows short messages centered on screen through one shared Toast. It is built with the
 * application context on first use; later calls only swap its text and show it again, so a new
 * message replaces the visible one rather than queueing, keeping the duration and gravity set at
 * creation.
 */
package com.zenreren.ai.mainframe.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;

    public static void show(Context context, int stringId) {
        // Resolves the string resource and delegates to the String overload.
        show(context, context.getString(stringId));
    }

    public static void show(Context context, String message) {
        // The static field holds the application context, not the caller's, so it outlives any
        // activity safely.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    public static void showLong(Context context, int stringId) {
        showLong(context, context.getString(stringId));
    }

    public static void showLong(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }
}
