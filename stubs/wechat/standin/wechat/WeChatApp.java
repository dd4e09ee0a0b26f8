/* Stand-in for the WeChat app (package com.tencent.mm), a sign-in host that these machines don't have: a test installs
 * it with the device's package manager. It signs in one WeChat user of its own and answers the app's sign-in request
 * by calling the app's wxapi.WXEntryActivity back, as WeChat does. */
package standin.wechat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class WeChatApp extends Activity {
    public static final String PACKAGE = "com.tencent.mm";
    /** The stand-in user's open id (for every app). */
    public static final String STANDIN_OPENID = "WX-OPENID-0001";

    /** The request: the asking app's package and the state to give back. */
    public static final String CALLER = "wechat.caller";
    public static final String STATE = "wechat.state";
    /** The answer: its error code (0 signed in), the authorization code, the user's open id, and STATE. */
    public static final String ERR_CODE = "wechat.err_code";
    public static final String CODE = "wechat.code";
    public static final String OPEN_ID = "wechat.open_id";

    private static final AtomicInteger codes = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String caller = request.getStringExtra(CALLER);
        // Answers at once with ERR_CODE 0 and no prompt, where WeChat asks the user and may
        // refuse.
        startActivity(new Intent().setComponent(new ComponentName(caller, caller + ".wxapi.WXEntryActivity"))
                .putExtra(ERR_CODE, 0).putExtra(CODE, "WX-CODE-" + codes.incrementAndGet())
                .putExtra(STATE, request.getStringExtra(STATE)).putExtra(OPEN_ID, STANDIN_OPENID));
        finish();
    }
}
