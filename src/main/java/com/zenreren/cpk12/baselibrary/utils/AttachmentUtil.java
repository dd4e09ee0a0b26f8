package com.zenreren.cpk12.baselibrary.utils;

import java.io.File;
import java.util.Locale;

/**
 * 附件工具：下载时不覆盖已有文件的路径，文件大小的显示
 */
public class AttachmentUtil {

    /**
     * 一个还没有文件的路径：原路径，或在文件名后加 (1)、(2)…，如 "/a/表.txt" 已存在时为 "/a/表(1).txt"
     */
    public static String getRenameFilePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File renamed = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!renamed.exists()) {
                return renamed.getPath();
            }
        }
    }

    /**
     * 字节数显示为 B、KB、MB 或 GB，如 15099 为 "14.7KB"
     */
    public static String getSizeStrWithByte(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", value, units[unit]);
    }
}
