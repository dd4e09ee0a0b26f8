/*
 * Holds app-wide values in static fields. These are storage paths built once at class load,
 * EventBus codes, intent extra keys, and runtime settings that other code overwrites. The
 * observers in the net package post EVENT_BUS_TOKEN_INVALIDATE when the server reports an invalid
 * token.
 */
package com.zenreren.cpk12.baselibrary.global;

import android.os.Environment;

import com.zenreren.cpk12.baselibrary.base.SafeMutableLiveData;

import java.io.File;

/**
 * Description：全局参数
 */
public class GlobalConstant {
    //*****************文件路径*****************/

    //包名
    public static final String PACKAGENAME = "com.zenreren.commteach";

    /**
     * Resolved from external storage once, when the class loads, as
     * .../Android/data/<PACKAGENAME>/ with a trailing separator. Every path below appends to it.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + PACKAGENAME + File.separator;

    /**
     * The temp and down folders are built on this base, and each of them ends in a separator.
     */
    public static final String Extra_All_PATH = ROOT + "extra" + File.separator;

    public static final String TEMP_PATH = Extra_All_PATH + "temp" + File.separator;

    public static final String DOWN_PATH = Extra_All_PATH + "down" + File.separator;

    public static final String PERSONAL_RES_DOWNLOAD = DOWN_PATH + "personaldisk" + File.separator;

    public static final String PERSONAL_MOVIES_RES = PERSONAL_RES_DOWNLOAD + File.separator + "movies" + File.separator;
    /**
     * 通知保存地址
     */
    public static final String NOTICE_DOWN_PATH = DOWN_PATH + "notice";
    /**
     * 话题保存地址
     */
    public static final String NEWS_DOWN_PATH = DOWN_PATH + "news";

    //*****************EventBus事件Code*****************/
    public static final int INFOCENTER_UPDATE_MESSAGE_CODE = 0x44;
    /**
     * token失效EventBus code
     */
    public static final int EVENT_BUS_TOKEN_INVALIDATE = 0x68;

    //*****************跳转参数*****************/
    public static String FLAG_EXTRA_ACCESS_PATTERN = "ACCESS_PATTERN";

    /**
     * These are plain ints rather than final, so any code can reassign them.
     */
    public static int ACCESS_PATTERN_OFFLINE = 2;
    public static int ACCESS_PATTERN_NORMAL = 3;

    //*****************其他*****************/
    public static final String HINATA_DB = "HinataDB";

    /**
     * Defaults stand until runtime code assigns them: -1 for the type and empty strings for the
     * server roots.
     */
    public static int EnvironmentType = -1;
    public static String PreviewServerRootUrl = "";
    public static String ResHttpServerRootUrl = "";
    /**
     * 学年学期
     */
    public static String Term = "";
    /**
     * Data.json文件相对地址
     */
    public static String Data = "Data";
    /**
     * 开始上课的总时长  StartCountData
     */
    public static SafeMutableLiveData<Long> StartCountData = new SafeMutableLiveData<>();

}
