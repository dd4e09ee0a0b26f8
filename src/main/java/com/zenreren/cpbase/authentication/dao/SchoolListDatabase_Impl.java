/*
 * Implements the schoolList database for Room. createOpenHelper supplies callbacks that create,
 * drop, validate and open the schema, and createInvalidationTracker names the single table it
 * watches. getSchoolListDao hands out one lazily built DAO. The open callback stores the live
 * database and starts invalidation tracking before any registered callbacks run. clearAllTables
 * empties the table, then checkpoints and compacts the file.
 */
package com.zenreren.cpbase.authentication.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolListDatabase_Impl extends SchoolListDatabase {

    // The field is volatile so that a DAO built under the lock in getSchoolListDao is seen fully
    // built by other threads.
    private volatile SchoolListDao _schoolListDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) matches version 1 on SchoolListDatabase. The first hash string passed below
        // is also the identity that createAllTables writes into room_master_table.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            public void createAllTables(SupportSQLiteDatabase database) {
                // SchoolCode is NOT NULL and the primary key, which is what makes the DAO's OR
                // REPLACE writes overwrite rows by code.
                database.execSQL("CREATE TABLE IF NOT EXISTS `schoolList` (`SchoolCode` TEXT NOT NULL, `SchoolName` TEXT, `SchoolMainSvrAddr` TEXT, `SortLetters` TEXT, PRIMARY KEY(`SchoolCode`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // room_master_table holds a single row with id 42; INSERT OR REPLACE keeps it a
                // single row when the tables are created again.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9ef2f32a5f45ceec65e7be187f37a53\")");
            }

            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `schoolList`");
            }

            protected void onCreate(SupportSQLiteDatabase database) {
                if (SchoolListDatabase_Impl.this.mCallbacks != null) {
                    int size = SchoolListDatabase_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback) SchoolListDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase database) {
                // The database is stored before the tracker and callbacks run, since both work
                // through it.
                SchoolListDatabase_Impl.this.mDatabase = database;
                SchoolListDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (SchoolListDatabase_Impl.this.mCallbacks != null) {
                    int size = SchoolListDatabase_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback) SchoolListDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }

            }

            // Compares the table on disk with the expected shape: four TEXT columns with
            // SchoolCode as a NOT NULL key at position 1, no foreign keys and no indices. Any
            // difference, such as an extra column or a NOT NULL SchoolName, throws
            // IllegalStateException and reports both shapes.
            protected void validateMigration(SupportSQLiteDatabase database) {
                HashMap columns = new HashMap(4);
                columns.put("SchoolCode", new TableInfo.Column("SchoolCode", "TEXT", true, 1));
                columns.put("SchoolName", new TableInfo.Column("SchoolName", "TEXT", false, 0));
                columns.put("SchoolMainSvrAddr", new TableInfo.Column("SchoolMainSvrAddr", "TEXT", false, 0));
                columns.put("SortLetters", new TableInfo.Column("SortLetters", "TEXT", false, 0));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("schoolList", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(database, "schoolList");
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle schoolList(com.zenreren.cpbase.authentication.bean.SchoolBean).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "d9ef2f32a5f45ceec65e7be187f37a53", "ef57c818161b0ae03332897e94f0249b");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        return helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Only schoolList is watched for changes.
        return new InvalidationTracker(this, new String[]{"schoolList"});
    }

    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            database.execSQL("DELETE FROM `schoolList`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint copies the write-ahead log into the main file so the deleted
            // rows leave both. SQLite refuses VACUUM inside a transaction, so the file is only
            // compacted when no outer transaction is still open.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }

        }

    }

    // Once the DAO exists it is returned without locking; otherwise the lock and the second null
    // check ensure only one SchoolListDao_Impl is built per database.
    public SchoolListDao getSchoolListDao() {
        if (this._schoolListDao != null) {
            return this._schoolListDao;
        } else {
            synchronized (this) {
                if (this._schoolListDao == null) {
                    this._schoolListDao = new SchoolListDao_Impl(this);
                }

                return this._schoolListDao;
            }
        }
    }

}
