/*
 * Holds the Umeng app key and message secret, the vendor channel IDs and keys passed to their
 * registrars in UMPushHelper, and the preference file name and key under which the device token is
 * stored.
 */
package com.zenreren.cpk12.umengpush.umeng;

public class PushConfig {

    public static final String UMENG_APP_KEY = "UMENG_APP_KEY_PLACEHOLDER";
    public static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";

    public static final String SP_UMENG_DEVICE_TOKEN = "sp_umeng_device_token";
    public static final String KEY_UMENG_DEVICE_TOKEN = "key_umeng_device_token";

    public static final String XIAOMI_ID = "XIAOMI_APP_ID_PLACEHOLDER";
    public static final String XIAOMI_KEY = "XIAOMI_APP_KEY_PLACEHOLDER";

    public static final String MEIZU_ID = "MEIZU_APP_ID_PLACEHOLDER";
    public static final String MEIZU_KEY = "MEIZU_APP_KEY_PLACEHOLDER";

    public static final String OPPO_KEY = "OPPO_APP_KEY_PLACEHOLDER";
    public static final String OPPO_SECRET = "OPPO_APP_SECRET_PLACEHOLDER";

}
