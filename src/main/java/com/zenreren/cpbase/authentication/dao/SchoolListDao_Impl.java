/*
 * Runs the schoolList operations against one RoomDatabase. The constructor builds three reusable
 * statement holders once. Each write wraps its statement in a transaction, and the two reads fill
 * SchoolBean lists from a cursor. Insert and update bind the four bean fields in column order, so
 * a null field becomes SQL NULL. Every acquired statement, query and cursor is given back in a
 * finally block, so a failing call leaves no open transaction and no pooled object held.
 */
package com.zenreren.cpbase.authentication.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreren.cpbase.authentication.bean.SchoolBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolListDao_Impl implements SchoolListDao {

    private final RoomDatabase __db;
    // The insert statement uses OR REPLACE, so a bean whose SchoolCode is already stored
    // overwrites that row instead of failing.
    private final EntityInsertionAdapter __insertionAdapterOfSchoolBean;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSchoolBean;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSchoolListAll;

    public SchoolListDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSchoolBean = new EntityInsertionAdapter<SchoolBean>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `schoolList`(`SchoolCode`,`SchoolName`,`SchoolMainSvrAddr`,`SortLetters`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, SchoolBean bean) {
                if (bean.getSchoolCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bean.getSchoolCode());
                }

                if (bean.getSchoolName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bean.getSchoolName());
                }

                if (bean.getSchoolMainSvrAddr() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bean.getSchoolMainSvrAddr());
                }

                if (bean.getSortLetters() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bean.getSortLetters());
                }
            }
        };
        this.__updateAdapterOfSchoolBean = new EntityDeletionOrUpdateAdapter<SchoolBean>(database) {
            public String createQuery() {
                // SchoolCode is bound twice, at slot 1 as the new value and at slot 5 as the match
                // key, so a bean whose code is in no row changes nothing and adds nothing.
                return "UPDATE OR REPLACE `schoolList` SET `SchoolCode` = ?,`SchoolName` = ?,`SchoolMainSvrAddr` = ?,`SortLetters` = ? WHERE `SchoolCode` = ?";
            }

            public void bind(SupportSQLiteStatement statement, SchoolBean bean) {
                if (bean.getSchoolCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bean.getSchoolCode());
                }

                if (bean.getSchoolName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bean.getSchoolName());
                }

                if (bean.getSchoolMainSvrAddr() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bean.getSchoolMainSvrAddr());
                }

                if (bean.getSortLetters() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bean.getSortLetters());
                }

                if (bean.getSchoolCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, bean.getSchoolCode());
                }

            }
        };
        // One compiled delete statement is shared by every deleteSchoolListAll call, so each
        // acquire must be paired with a release.
        this.__preparedStmtOfDeleteSchoolListAll = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from schoolList";
            }
        };
    }

    public void insertSchoolList(SchoolBean... beans) {
        // The whole array commits together. If the second of three beans fails, for instance with
        // a null SchoolCode (NOT NULL with no default, so REPLACE falls back to abort),
        // endTransaction runs without the success mark and the first bean is rolled back too.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfSchoolBean.insert(beans);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void updateSchool(SchoolBean student) {
        this.__db.beginTransaction();

        try {
            // The count of changed rows that handle produces is not passed back to the caller.
            this.__updateAdapterOfSchoolBean.handle(student);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteSchoolListAll() {
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteSchoolListAll.acquire();
        this.__db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The release comes after endTransaction and sits in finally, so the statement goes
            // back for reuse even when the delete throws.
            this.__preparedStmtOfDeleteSchoolListAll.release(statement);
        }

    }

    public List<SchoolBean> findSchoolListByKey(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from schoolList where SchoolName like ?", 1);
        // A null key binds SQL NULL, and LIKE against NULL is never true, so the result is an
        // empty list.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }

        Cursor cursor = this.__db.query(query);

        List result;
        try {
            // Column positions are looked up once by name before the loop, and the lookup throws
            // if the result lacks any of the four columns.
            int codeIndex = cursor.getColumnIndexOrThrow("SchoolCode");
            int nameIndex = cursor.getColumnIndexOrThrow("SchoolName");
            int addrIndex = cursor.getColumnIndexOrThrow("SchoolMainSvrAddr");
            int lettersIndex = cursor.getColumnIndexOrThrow("SortLetters");
            // The list is sized from the row count; zero rows give an empty list, never null.
            List list = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                SchoolBean bean = new SchoolBean();
                // getString yields null for SQL NULL, so nullable columns come back as null fields
                // on the bean.
                bean.setSchoolCode(cursor.getString(codeIndex));
                bean.setSchoolName(cursor.getString(nameIndex));
                bean.setSchoolMainSvrAddr(cursor.getString(addrIndex));
                bean.setSortLetters(cursor.getString(lettersIndex));
                list.add(bean);
            }

            result = list;
        } finally {
            cursor.close();
            // The query object goes back to a shared pool here and must not be touched after this
            // point.
            query.release();
        }

        return result;
    }

    public List<SchoolBean> getAllSchoolList() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from schoolList", 0);
        Cursor cursor = this.__db.query(query);

        List result;
        try {
            // The mapping is the same as in findSchoolListByKey; the query has no ORDER BY, so
            // rows arrive in whatever order SQLite returns them.
            int codeIndex = cursor.getColumnIndexOrThrow("SchoolCode");
            int nameIndex = cursor.getColumnIndexOrThrow("SchoolName");
            int addrIndex = cursor.getColumnIndexOrThrow("SchoolMainSvrAddr");
            int lettersIndex = cursor.getColumnIndexOrThrow("SortLetters");
            List list = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                SchoolBean bean = new SchoolBean();
                bean.setSchoolCode(cursor.getString(codeIndex));
                bean.setSchoolName(cursor.getString(nameIndex));
                bean.setSchoolMainSvrAddr(cursor.getString(addrIndex));
                bean.setSortLetters(cursor.getString(lettersIndex));
                list.add(bean);
            }

            result = list;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }
}
