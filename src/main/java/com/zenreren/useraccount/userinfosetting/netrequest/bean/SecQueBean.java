package com.zenreren.useraccount.userinfosetting.netrequest.bean;

/**
 * The answer to GetSysSecQue as UserinfoLoader types it; the app reads these answers as text
 * (UserinfoStringLoader), so no field of it is read.
 */
public class SecQueBean {
}
