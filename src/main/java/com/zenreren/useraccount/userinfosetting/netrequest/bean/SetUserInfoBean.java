package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * The answer to SetUserInfo as UserinfoLoader types it; the app reads these answers as text
 * (UserinfoStringLoader), so no field of it is read.
 */
public class SetUserInfoBean {
}
