/*
 * Checks whether the lowercased extension of a file name is one of a fixed list of allowed file
 * types.
 */
package com.zenreren.commteach.lessonplan.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TypeUtils {
    private static String[] sTypeArray = new String[]{
            "txt", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf",

            "zip", "rar", "jar", "tar", "gzip",

            "java", "php", "py", "md", "js", "css", "html",

            "jpg", "jpeg", "png", "gif",

            "mp3",

            "mp4", "flv", "avi", "mpg", "wmv", "mov", "mkv", "ogv", "vob", "rm", "rmvb",

            "websitelg", "7z"};

    /**
     * This is a fixed-size list view over the array, used only for lookups.
     */
    private static List<String> tyList = Arrays.asList(sTypeArray);

    /**
     * 判断是否包含
     * @return
     */
    public static boolean isContainType(String filename){
        // With no dot, lastIndexOf gives -1, so the whole name is compared; "Notes.PDF" yields
        // "pdf" and returns true.
        int last = filename.lastIndexOf(".");
        String type = filename.substring(last + 1, filename.length()).toLowerCase(Locale.US);
        if (tyList.contains(type)){
            return true;
        }
        return false;
    }
}
