/* Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry here: only what this app calls. No network. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** Returns null: the default notification style (there is none in this stand-in). */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
