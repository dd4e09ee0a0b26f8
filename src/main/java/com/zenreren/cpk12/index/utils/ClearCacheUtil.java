/*
 * Opens an xUtils database named after the current user's ID and creates a cached thread pool,
 * exposing both through public fields for callers to use.
 */
package com.zenreren.cpk12.index.utils;

import android.content.Context;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.lidroid.xutils.DbUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClearCacheUtil {

    private Context context;
    public DbUtils dbUtils;
    private String dbName;
    public ExecutorService executorService;

    public ClearCacheUtil(Context context) {
        this.context = context;
        initDb();
    }

    /**
     * CurrentUser.UserID is read at call time, so calling this again after the user changes opens
     * that user's database and creates a new pool.
     */
    public void initDb() {
        dbName = "HinataDB" + CurrentUser.UserID + ".db";
        dbUtils = DbUtils.create(context, "HinataDB" + CurrentUser.UserID + ".db");
        executorService = Executors.newCachedThreadPool();
    }


}
