/*
 * Carries out the RainModelDao operations against the database passed in. An insertion adapter
 * binds each RainModelBean into a prepared INSERT OR REPLACE, a shared statement runs the delete,
 * and queryAllModels maps cursor rows back into beans by column name. Both writes run inside a
 * transaction on that database, so a failure part way leaves the table unchanged. Statement
 * objects are acquired before use and released in finally blocks, so they can be reused.
 */
package com.zenreren.cpk12.index.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreren.cpk12.index.bean.RainModelBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RainModelDao_Impl implements RainModelDao {
  private final RoomDatabase __db;

  /**
   * A shared statement, so one compiled insert is reused across calls.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRainModelBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels;

  public RainModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRainModelBean = new EntityInsertionAdapter<RainModelBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 follow the column order here, and bind below must use the same
        // order. REPLACE makes a duplicate EntranceID overwrite the existing row.
        return "INSERT OR REPLACE INTO `rain_model`(`EntranceType`,`EntranceID`,`EntranceName`,`EntranceGroup`,`AppID`,`EntranceImage`,`AccessParam`,`ProviderType`,`StuKey`,`AllAccessParams`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RainModelBean value) {
        // Integer fields are bound directly. Each text field binds SQL NULL when its getter
        // returns null, because bindString does not accept null.
        stmt.bindLong(1, value.getEntranceType());
        // A null EntranceID still reaches the database. There the NOT NULL key column makes the
        // insert fail, and the transaction in addRainModelList rolls back.
        if (value.getEntranceID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEntranceID());
        }
        if (value.getEntranceName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEntranceName());
        }
        stmt.bindLong(4, value.getEntranceGroup());
        if (value.getAppID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppID());
        }
        if (value.getEntranceImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntranceImage());
        }
        if (value.getAccessParam() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAccessParam());
        }
        stmt.bindLong(8, value.getProviderType());
        if (value.getStuKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStuKey());
        }
        if (value.getAllAccessParams() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAllAccessParams());
        }
      }
    };
    this.__preparedStmtOfDeleteAllModels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Shared, so repeated deletes reuse one compiled statement instead of preparing it on each
        // call.
        final String _query = "delete from rain_model";
        return _query;
      }
    };
  }

  @Override
  public void addRainModelList(List<RainModelBean> modelBeanList) {
    // Example: inserting beans with EntranceIDs A, B, A stores two rows, and the second A
    // overwrites the first. If any row fails, endTransaction runs without setTransactionSuccessful
    // and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRainModelBean.insert(modelBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllModels() {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back for sharing even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModels.release(_stmt);
    }
  }

  @Override
  public List<RainModelBean> queryAllModels() {
    final String _sql = "select * from rain_model";
    // Takes zero arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name rather than by position, so select * works
      // whatever column order the table has. A missing column throws.
      final int _cursorIndexOfEntranceType = _cursor.getColumnIndexOrThrow("EntranceType");
      final int _cursorIndexOfEntranceID = _cursor.getColumnIndexOrThrow("EntranceID");
      final int _cursorIndexOfEntranceName = _cursor.getColumnIndexOrThrow("EntranceName");
      final int _cursorIndexOfEntranceGroup = _cursor.getColumnIndexOrThrow("EntranceGroup");
      final int _cursorIndexOfAppID = _cursor.getColumnIndexOrThrow("AppID");
      final int _cursorIndexOfEntranceImage = _cursor.getColumnIndexOrThrow("EntranceImage");
      final int _cursorIndexOfAccessParam = _cursor.getColumnIndexOrThrow("AccessParam");
      final int _cursorIndexOfProviderType = _cursor.getColumnIndexOrThrow("ProviderType");
      final int _cursorIndexOfStuKey = _cursor.getColumnIndexOrThrow("StuKey");
      final int _cursorIndexOfAllAccessParams = _cursor.getColumnIndexOrThrow("AllAccessParams");
      // Sized to the row count up front. An empty table gives an empty list, not null.
      final List<RainModelBean> _result = new ArrayList<RainModelBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RainModelBean _item;
        _item = new RainModelBean();
        _item.setEntranceType(_cursor.getInt(_cursorIndexOfEntranceType));
        _item.setEntranceID(_cursor.getString(_cursorIndexOfEntranceID));
        _item.setEntranceName(_cursor.getString(_cursorIndexOfEntranceName));
        _item.setEntranceGroup(_cursor.getInt(_cursorIndexOfEntranceGroup));
        _item.setAppID(_cursor.getString(_cursorIndexOfAppID));
        _item.setEntranceImage(_cursor.getString(_cursorIndexOfEntranceImage));
        _item.setAccessParam(_cursor.getString(_cursorIndexOfAccessParam));
        _item.setProviderType(_cursor.getInt(_cursorIndexOfProviderType));
        _item.setStuKey(_cursor.getString(_cursorIndexOfStuKey));
        // A text column stored as NULL comes back as a null string in the bean.
        _item.setAllAccessParams(_cursor.getString(_cursorIndexOfAllAccessParams));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }
}
