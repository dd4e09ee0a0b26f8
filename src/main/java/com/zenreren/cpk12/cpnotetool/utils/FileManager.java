/*
 * Resolves an app-specific folder under external storage once and creates files and subdirectories
 * beneath a parent directory. init must succeed before getRootDir is called, since it alone sets
 * the static root path. newFile backs every getFile and getDir overload: it checks the parent,
 * creates a missing subdirectory and, when asked, creates the file. Failures come back as null
 * rather than exceptions.
 */
package com.zenreren.cpk12.cpnotetool.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileManager {

    private static final String TAG = FileManager.class.getName();

    private static String sRootPath;

    /**
     * Later calls return at once once the root is known. If storage is not mounted or the folder
     * cannot be made, the root stays null and a later call tries again.
     */
    public static void init(Context context, String folderName) {
        if (sRootPath != null)
            return;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Builds <external storage>/Android/data/<package>/cache/<folderName>.
            File root = new File(Environment.getExternalStorageDirectory(), "Android");
            File data = new File(root, "data");
            File cacheDir = new File(data, context.getPackageName());
            File cacheChild = new File(cacheDir, "cache");

            if (!cacheChild.exists()) {
                if (!cacheChild.mkdirs()) {
                    Log.e(TAG, "Unable to create external cache directory");
                }
            }

            if (cacheChild.exists()) {

                File imageClassify = new File(cacheChild, folderName);
                //不存在子目录，则创建
                if (!imageClassify.exists()) {
                    if (!imageClassify.mkdirs()) {
                        Log.e(TAG, folderName + " directory make failed");
                        return;
                    }

                    sRootPath = imageClassify.getAbsolutePath();
                    // A .nomedia file tells media scanners to skip the folder. It is made only
                    // when the folder is first created, and a failure is just logged because the
                    // root path is already set.
                    File nomedia = new File(imageClassify, ".nomedia");

                    try {
                        if (!nomedia.exists()) {
                            if (nomedia.createNewFile())
                                return;

                            Log.e(TAG, ".nomedia file create failed, the reason is createNewFile() return false");
                        }
                    } catch (IOException ignore) {
                        Log.e(TAG, ".nomedia file create failed, the reason is IOException");
                        ignore.printStackTrace();
                    }

                } else {
                    sRootPath = imageClassify.getAbsolutePath();
                }
            }
        } else {
            Log.e(TAG, "Android system can not get SdCard");
        }
    }

    /**
     * Recreates the root folder if it was deleted since init. sRootPath must not be null here.
     */
    public static File getRootDir() {
        File file = new File(sRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getFile(File parent, String fileName) {
        return newFile(parent, null, fileName, false);
    }

    public static File getFile(File parent, String fileName, boolean isCreate) {
        return newFile(parent, null, fileName, isCreate);
    }

    public static File getFile(File parent, String dirName, String fileName) {
        return newFile(parent, dirName, fileName, false);
    }

    public static File getFile(File parent, String dirName, String fileName, boolean isCreate) {
        return newFile(parent, dirName, fileName, isCreate);
    }

    public static File getDir(File parent, String dirName) {
        return newFile(parent, dirName, null, false);
    }

    /**
     * Synchronized so concurrent callers do not race while checking and creating the same
     * directory or file. It returns null for a missing parent, for both names null, or when a
     * directory or file cannot be made.
     */
    private static synchronized File newFile(File parent, String dirName, String fileName, boolean isCreate) {
        if (parent == null) {
            Log.e("parent", "null");
        }
        if (parent == null || !parent.exists()) {
            return null;
        }

        //若为null,则不需要创建子目录
        if (dirName == null) {
            if (fileName != null) {
                File file = new File(parent, fileName);
                if (isCreate) {
                    return createFileOrNot(file);
                }else {
                    Log.e("file", "走的这");
                    return file;
                }
            }
            return null;
        }

        // When the subdirectory is missing, it is created before a file is resolved inside it. A
        // null fileName then returns the directory itself.
        File dir = new File(parent, dirName);
        //不存在子目录，则创建
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            } else {
                if (fileName == null)
                    return dir;

                File file = new File(dir, fileName);
                if (isCreate) {
                    return createFileOrNot(file);
                }
                return file;
            }
        }

        //存在子目录
        //如果文件名为空，则返回的是子目录
        if (fileName == null) {
            return dir;
        }

        //如果文件不为空
        File file = new File(dir, fileName);
        if (isCreate) {
            return createFileOrNot(file);
        }
        return file;
    }

    /**
     * Returns an existing file as it is. A new file is returned only when createNewFile succeeds,
     * and null comes back on false or IOException.
     */
    private static File createFileOrNot(File file){
        if(file.exists()){
            return file;
        }else{
            try {
                if(!file.createNewFile()){
                    return  null;
                }else {
                    return file;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
