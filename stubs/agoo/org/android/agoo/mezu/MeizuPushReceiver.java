/* Stand-in for the Umeng/Agoo vendor push channel (org.android.agoo), not served by any registry here: only what this app calls. A no-op, no network. */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base receiver for Meizu push broadcasts; none arrive here, so it ignores what it gets. */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
