package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * The answer to SetSecEmail as UserinfoLoader types it; the app reads these answers as text
 * (UserinfoStringLoader), so no field of it is read.
 */
public class SecEmailBean {
}
