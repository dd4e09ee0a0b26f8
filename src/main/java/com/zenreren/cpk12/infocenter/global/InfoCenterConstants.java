/*
 * Holds the steward and notification base URLs as mutable statics; both stay empty until
 * refreshAddress copies them from PlatformUrlUtils.
 */
package com.zenreren.cpk12.infocenter.global;

import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

public class InfoCenterConstants {
    public static String BASE_NOTIFICATION_URL = "";


    /**
     * 代办服务器地址
     */
    public static String BASE_STEWARD_URL = "";


    /**
     * 万能地址转换  直接从平台拉数据即可 ，
     */
    public static void refreshAddress(){
        BASE_STEWARD_URL = PlatformUrlUtils.getStewardUrl();
        BASE_NOTIFICATION_URL = PlatformUrlUtils.getPubInfoUrl();
    }


}
