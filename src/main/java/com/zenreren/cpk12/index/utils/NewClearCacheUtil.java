/*
 * Reports the cache size over one list of locations but clears a shorter one. getClearSize and
 * getClearSizeLong sum sizes over the six entries from getCacheFileList: the internal files dir, a
 * preferences file, the home database, the HTTP disk cache and both external dirs. clear deletes
 * only the two external dirs from getDeleteFileList. It empties the home models table and the
 * CacheManager cache through their own APIs.
 */
package com.zenreren.cpk12.index.utils;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.net.OkhttpCacheInterceptor.Catch.CacheManager;
import com.zenreren.cpk12.baselibrary.utils.SysFileUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.dao.ModelDataBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 清除缓存
 */
public class NewClearCacheUtil {

    public static void clear() {
        // getExternalCacheDir and getExternalFilesDir return null when shared storage is
        // unavailable, which is why the deletion loop skips null entries.
        List<File> deleteFileList = getDeleteFileList();
        //首页数据清除用room
        ModelDataBase.getInstance().getRainModelDao().deleteAllModels();

        //清除数据
        //asue的缓存清除
        try {
            // A CacheManager failure is only logged, so the file deletion below still runs.
            CacheManager.getInstance(BCxtApp.getContext()).delete(BCxtApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //其他缓存清除
        for (File file : deleteFileList) {
            if (file == null) continue;
            SysFileUtil.deleteFolderOrFile(file.getAbsolutePath());
        }
    }

    public static String getClearSize() {
        // Sizes are summed as a double and turned into display text by FormetFileSize.
        double size = 0;
        List<File> cacheFileList = getCacheFileList();
        for (File file : cacheFileList) {
            if (file == null) continue;
            size += SysFileUtil.getFolderOrFileSize(file.getAbsolutePath());
        }
        return SysFileUtil.FormetFileSize(size);
    }

    public static Long getClearSizeLong() {
        // Sums the same list as getClearSize, but as a long for numeric comparisons, and returns
        // it boxed.
        long size = 0;
        List<File> cacheFileList = getCacheFileList();
        for (File file : cacheFileList) {
            if (file == null) continue;
            size += SysFileUtil.getFolderOrFileSize(file.getAbsolutePath());
        }
        return size;
    }

    /**
     * 获取所有的缓存列表
     *
     * @return 缓存文件和目录列表
     */
    @NotNull
    private static List<File> getCacheFileList() {
        List<File> fileList = new ArrayList<>();
        //assue缓存路径
        File assueCacheFile = BCxtApp.getContext().getFilesDir();
        // The file name comes from PlatformUrlUtils.getKey(), so the measured preferences file
        // follows whatever key is current at call time.
        File sharedPreferencesCafeFile = new File("data/data/" + BCxtApp.getContext().getPackageName() + "/shared_prefs/" + PlatformUrlUtils.getKey());
        //首页数据路径
        File dbFile = new File("data/data/" + BCxtApp.getContext().getPackageName() + "/databases/home_models.db");
        //OKHttp 缓存路径
        File netWorkCacheFile = CacheManager.getInstance(BCxtApp.getContext()).getDiskCacheDir();
        //糖豆缓存和用户数据
        File tangDouCacheFile = BCxtApp.getContext().getExternalCacheDir();
        File tangDouFile = BCxtApp.getContext().getExternalFilesDir(null);
        fileList.add(assueCacheFile);
        fileList.add(sharedPreferencesCafeFile);
        fileList.add(dbFile);
        fileList.add(netWorkCacheFile);
        fileList.add(tangDouCacheFile);
        fileList.add(tangDouFile);
        return fileList;
    }

    //要删除的路径
    private static List<File> getDeleteFileList() {
        // Only the two external directories are deleted as files; the other cached locations are
        // cleared by clear through their own APIs or left untouched.
        List<File> fileList = new ArrayList<>();
        //糖豆缓存和用户数据
        File tangDouCacheFile = BCxtApp.getContext().getExternalCacheDir();
        File tangDouFile = BCxtApp.getContext().getExternalFilesDir(null);
        fileList.add(tangDouCacheFile);
        fileList.add(tangDouFile);
        return fileList;
    }
}
