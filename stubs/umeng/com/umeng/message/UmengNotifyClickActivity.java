/* Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry here: only what this app calls. No network. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An Activity whose onCreate and onNewIntent hand a vendor channel's message (an intent with its
 * "body") to onMessage; an intent that carries no such message (a click on the app's own
 * notification) gives onMessage null, as the SDK has nothing to deliver.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(message(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(message(intent));
    }

    private static Intent message(Intent intent) {
        return intent != null && intent.hasExtra("body") ? intent : null;
    }

    public void onMessage(Intent intent) {
    }
}
