/* Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here: only what this app calls. No network. */
package com.umeng.socialize;

/** Keeps the platform keys; nothing reads them in this stand-in. */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqId;
    private static String qqKey;
    private static String wxFileProvider;
    private static String qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
