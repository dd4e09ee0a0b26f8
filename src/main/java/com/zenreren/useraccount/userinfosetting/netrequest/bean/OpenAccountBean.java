package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * The answer to OpenBind and UnBindOpen as UserinfoLoader types it; the app reads these answers as text
 * (UserinfoStringLoader), so no field of it is read.
 */
public class OpenAccountBean {
}
