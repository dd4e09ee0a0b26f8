/* Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry here: only what this app calls. No network. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** The default click actions do nothing here; the app's overrides do the work. */
public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }
}
