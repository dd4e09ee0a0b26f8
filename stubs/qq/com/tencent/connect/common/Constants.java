/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
}
