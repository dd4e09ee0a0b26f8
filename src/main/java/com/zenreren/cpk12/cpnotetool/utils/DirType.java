/*
 * String constants naming the subdirectories that file storage code uses, such as note pictures,
 * downloads, temporary files, crash logs, configuration, camera output, cache, HTML, files and
 * databases.
 */
package com.zenreren.cpk12.cpnotetool.utils;

public class DirType {
    public static final String DIR_PICTURE = "picture";//笔记图片
    public static final String DIR_DOWNLOAD = "download";

    public static final String DIR_TMP = "tmp";//临时文件
    public static final String DIR_CRASH = "crash";
    public static final String DIR_CONFIG = "config";

    public static final String DIR_CAMERA = "camera";

    public static final String DIR_CACHE = "cache";
    public static final String DIR_HTML = "html";
    public static final String DIR_FILE = "file";
    public static final String DIR_DB = "db";

}
