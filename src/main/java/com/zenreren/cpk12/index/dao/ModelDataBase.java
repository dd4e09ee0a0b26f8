/*
 * Defines the Room database that holds the rain_model table and hands out one shared instance of
 * it. The instance is built lazily on the first getInstance call, and callers reach the table
 * through getRainModelDao.
 */
package com.zenreren.cpk12.index.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.index.bean.RainModelBean;

/**
 * Version 3 must match the version the open helper checks. With the destructive fallback below, a
 * version change drops the stored rows instead of migrating them.
 */
@Database(entities = {RainModelBean.class}, version = 3, exportSchema = false)
public abstract class ModelDataBase extends RoomDatabase {

    // Assigned once, under the class lock in getInstance. Later reads skip the lock.
    private static ModelDataBase mInstance;


    public abstract RainModelDao getRainModelDao();


    /**
     * 构建数据库ModelDataBase，版本变化时销毁重建
     */
    public static ModelDataBase buildDataBase(){
        // Uses the application context, so the database is not tied to any one screen.
        return Room.databaseBuilder(BCxtApp.getContext(), ModelDataBase.class,"home_models.db")
                .allowMainThreadQueries() //解决调用线程（主线程），不能访问耗时操作
                .fallbackToDestructiveMigration()
                .build();
    }


    /**
     * 双重校验锁懒加载单例
     */
    public static ModelDataBase getInstance(){


        if (mInstance == null) {
            synchronized (ModelDataBase.class) {
                if (mInstance == null) {
                    mInstance = buildDataBase();
                }
            }
        }
        return mInstance;
    }



}
