/*
 * Declares the one-table Room database that stores SchoolBean rows, and hands out a single shared
 * instance of it along with its DAO.
 */
package com.zenreren.cpbase.authentication.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenreren.cpbase.authentication.bean.SchoolBean;

/**
 * @Description 学校列表数据库
 */
@Database(entities = {SchoolBean.class}, version = 1, exportSchema = false)
public abstract class SchoolListDatabase extends RoomDatabase {

    private static volatile SchoolListDatabase mInstance;

    // Double-checked locking on the volatile field builds the database once. The context from the
    // first call is the one used, and contexts passed later are ignored.
    public static SchoolListDatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SchoolListDatabase.class) {
                if (mInstance == null) {
                    mInstance = Room
                            .databaseBuilder(context, SchoolListDatabase.class, "schools_db")
                            .allowMainThreadQueries()//查询允许在主线程中进行
                            .build();
                }
            }
        }
        return mInstance;
    }

    /**
     * @Description 获得学校Dao
     */
    public abstract SchoolListDao getSchoolListDao();
}
