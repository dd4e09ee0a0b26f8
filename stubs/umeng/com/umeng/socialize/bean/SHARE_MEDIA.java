/* Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry here: only what this app calls. No network. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
