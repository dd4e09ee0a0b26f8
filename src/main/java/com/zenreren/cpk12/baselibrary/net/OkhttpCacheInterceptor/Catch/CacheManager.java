package com.zenreren.cpk12.baselibrary.net.OkhttpCacheInterceptor.Catch;

import android.content.Context;

import java.io.File;

/**
 * The disk cache of the network answers: one folder in the app's cache directory, which the
 * cache size counts and the clearing empties.
 */
public class CacheManager {

    private static final String CACHE_DIR = "okhttp_cache";

    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile CacheManager sInstance;

    private final File mDiskCacheDir;

    private CacheManager(Context context) {
        // Only the first caller's context counts; later getInstance calls return this folder
        // whatever context they pass.
        mDiskCacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
        if (!mDiskCacheDir.exists()) {
            mDiskCacheDir.mkdirs();
        }
    }

    public static CacheManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager(context);
                }
            }
        }
        return sInstance;
    }

    public File getDiskCacheDir() {
        return mDiskCacheDir;
    }

    /**
     * Deletes every cached answer; the folder stays for later answers.
     */
    public void delete(Context context) {
        // listFiles gives null when the folder is missing or unreadable; nothing is deleted then.
        File[] children = mDiskCacheDir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * Children go first, because File.delete removes a folder only when it is empty.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
