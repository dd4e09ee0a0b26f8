package com.zenreren.cpmediaplay.utils;

/**
 * Names of the played files.
 */
public class FileUtil {

    /**
     * The file name at the end of a path or address ("a/b/c.mp3?x=1" gives "c.mp3").
     */
    public static String getFileName(String filePath) {
        // Null gives "" rather than throwing.
        if (filePath == null) {
            return "";
        }
        String path = filePath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no '/', lastIndexOf gives -1 and the whole text is kept; a path ending in '/' gives
        // "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
