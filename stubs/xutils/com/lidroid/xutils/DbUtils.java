/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: only what this app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * DbUtils.create(context, dbName) opens (creating if needed) the app-private SQLite database of that name. One
 * instance, and one open connection, is kept per database name for the life of the process.
 */
public final class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase mDatabase;

    private DbUtils(SQLiteDatabase database) {
        mDatabase = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils utils = INSTANCES.get(dbName);
        if (utils == null || !utils.mDatabase.isOpen()) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            utils = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, utils);
        }
        return utils;
    }

    /**
     * Only the raw database is offered here; xUtils 2 DbUtils also saves and finds annotated
     * objects itself.
     */
    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }
}
