/*
 * Shared constants for the authentication module: the folder for saved account data, JSON reply
 * keys, service path suffixes, action names and third-party login codes.
 */
package com.zenreren.cpbase.authentication.base;

import android.os.Environment;

import java.io.File;

/** 常量
 */

public class Constant {
    /**保存账号序列化数据文件夹路径*/
    public static final String AUTHEN_PATH = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + ".authen" + File.separator;
    /**
     * Lower-case "error"/"data" and the capitalized Status/Data/Msg below are two separate sets of
     * reply keys.
     */
    public static final String PARSE_ERROR = "error";//error
    public static final String PARSE_DATA = "data";//data
    public static final String STATUS = "Status";
    public static final String Data = "Data";
    public static final String MSG = "Msg";
    public static final String FLAG_ENTRYPT_DECRYPT = "UserMgr_Login";//加密解密标志

    /**
     * Relative paths with no scheme or host.
     */
    public static final String URL_SUFFIX = "UserMgr/Login/API/Login.ashx";
    public static final String LOCKER_SUFFIX ="LockerMgr/API/Service_LockerMgr.ashx";//加锁解锁接口后缀

   /**密保*/
    public static final String GetIsGetPwdBack = "GetIsGetPwdBack";
    /**密保问题*/
    public static final String GetSecQue = "GetSecQue";
    /**验证密保答案是否正确*/
    public static final String CheckSecQA = "CheckSecQA";
    /**重置密码*/
    public static final String ResetPwd = "ResetPwd";

    /* 第三方 */
    public final static String QQ = "1";
    /**
     * Third-party codes are strings, matching the 1 to 4 values noted for FileManager.NAME_THIRD.
     */
    public final static String WEIBO = "2";
    public final static String RENREN = "3";
    public final static String WEIXIN = "4";

    public static final String OpenLogin = "OpenLogin";
    public static final String OpenBind = "OpenBind";
    public static final String GetOpenSetInfo = "GetOpenSetInfo";

}
