/* Stand-in for the Umeng/Agoo vendor push channel (org.android.agoo), not served by any registry here: only what this app calls. A no-op, no network. */
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
