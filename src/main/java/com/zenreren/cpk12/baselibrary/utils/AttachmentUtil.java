package com.zenreren.cpk12.baselibrary.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 附件工具类
 */
public class AttachmentUtil {

    /**
     * A size in bytes as text: "512B", "1.5KB", "2.25MB", "1.1GB".
     */
    public static String getSizeStrWithByte(long size) {
        // "#.##" keeps up to two decimals and drops trailing zeros: 1536 bytes gives "1.5KB", 2048
        // gives "2KB".
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The path to save a download at without overwriting: the path itself when free, else
     * "name(1).ext", "name(2).ext"... in the same folder.
     */
    public static String getRenameFilePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String parent = file.getParent();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0: a name starting with a dot, like ".nomedia", counts as having no extension, and
        // the number goes at the end.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Takes the first free number: with a.pdf and a(1).pdf present, the result is a(2).pdf.
        int i = 1;
        File renamed;
        do {
            renamed = new File(parent, base + "(" + i + ")" + ext);
            i++;
        } while (renamed.exists());
        return renamed.getAbsolutePath();
    }
}
