/*
 * Implements the database declared in ModelDataBase on top of Room's open helper. createOpenHelper
 * wires a callback that creates, drops and checks the rain_model table, and
 * createInvalidationTracker registers that table for change tracking. getRainModelDao lazily
 * builds one DAO per database instance. The table SQL, the version 3 passed to the delegate and
 * the column checks in validateMigration must all agree with RainModelBean, or opening fails.
 * clearAllTables empties the table inside a transaction and then compacts the file.
 */
package com.zenreren.cpk12.index.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class ModelDataBase_Impl extends ModelDataBase {
  private volatile RainModelDao _rainModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 and the two hash strings are what the open helper compares against the file on
    // disk to decide whether the stored schema matches this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // EntranceID is the primary key, so a row with an existing EntranceID replaces the old
        // one. The four INTEGER columns are NOT NULL, which matches the bindLong calls in
        // RainModelDao_Impl that never bind null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rain_model` (`EntranceType` INTEGER NOT NULL, `EntranceID` TEXT NOT NULL, `EntranceName` TEXT, `EntranceGroup` INTEGER NOT NULL, `AppID` TEXT, `EntranceImage` TEXT, `AccessParam` TEXT, `ProviderType` INTEGER NOT NULL, `StuKey` TEXT, `AllAccessParams` TEXT, PRIMARY KEY(`EntranceID`))");
        // Stores the identity hash, so a later open can compare it with the hash given to
        // RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06cc7052fd597d6887b8b127f995d7f3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only rain_model is dropped. room_master_table stays, and createAllTables rewrites its
        // row with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `rain_model`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so each loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of rain_model: ten columns and no foreign keys or indices. The
        // last Column argument is 1 for EntranceID, its primary-key position, and 0 for every
        // other column.
        final HashMap<String, TableInfo.Column> _columnsRainModel = new HashMap<String, TableInfo.Column>(10);
        _columnsRainModel.put("EntranceType", new TableInfo.Column("EntranceType", "INTEGER", true, 0));
        _columnsRainModel.put("EntranceID", new TableInfo.Column("EntranceID", "TEXT", true, 1));
        _columnsRainModel.put("EntranceName", new TableInfo.Column("EntranceName", "TEXT", false, 0));
        _columnsRainModel.put("EntranceGroup", new TableInfo.Column("EntranceGroup", "INTEGER", true, 0));
        _columnsRainModel.put("AppID", new TableInfo.Column("AppID", "TEXT", false, 0));
        _columnsRainModel.put("EntranceImage", new TableInfo.Column("EntranceImage", "TEXT", false, 0));
        _columnsRainModel.put("AccessParam", new TableInfo.Column("AccessParam", "TEXT", false, 0));
        _columnsRainModel.put("ProviderType", new TableInfo.Column("ProviderType", "INTEGER", true, 0));
        _columnsRainModel.put("StuKey", new TableInfo.Column("StuKey", "TEXT", false, 0));
        _columnsRainModel.put("AllAccessParams", new TableInfo.Column("AllAccessParams", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRainModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRainModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRainModel = new TableInfo("rain_model", _columnsRainModel, _foreignKeysRainModel, _indicesRainModel);
        // Reads the real table from the file and compares it with the expected shape. Any
        // difference in a column's name, type, nullability or key position throws, and the message
        // lists both shapes.
        final TableInfo _existingRainModel = TableInfo.read(_db, "rain_model");
        if (! _infoRainModel.equals(_existingRainModel)) {
          throw new IllegalStateException("Migration didn't properly handle rain_model(com.zenreren.cpk12.index.bean.RainModelBean).\n"
                  + " Expected:\n" + _infoRainModel + "\n"
                  + " Found:\n" + _existingRainModel);
        }
      }
    }, "06cc7052fd597d6887b8b127f995d7f3", "19b5ffcdb7ed356638705777fb1d6b1b");
    // Hands the callback and the configured file name to whichever helper factory the
    // configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming rain_model here lets observers be told when that table changes.
    return new InvalidationTracker(this, "rain_model");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread before any delete runs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rain_model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the delete succeeded. The WAL checkpoint writes
      // changes back to the main file, and VACUUM is skipped while an outer transaction is still
      // open, since SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RainModelDao getRainModelDao() {
    // Double-checked lazy creation. The volatile field lets the fast path skip the lock, and the
    // second null check under the lock stops two threads from each building a DAO.
    if (_rainModelDao != null) {
      return _rainModelDao;
    } else {
      synchronized(this) {
        if(_rainModelDao == null) {
          _rainModelDao = new RainModelDao_Impl(this);
        }
        return _rainModelDao;
      }
    }
  }
}
