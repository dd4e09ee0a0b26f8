/* Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here: only what this app calls. No network. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing to deliver: ShareAction reports its result itself. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
