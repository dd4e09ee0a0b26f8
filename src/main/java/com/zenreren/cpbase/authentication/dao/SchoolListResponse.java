/*
 * Process-wide entry point for storing the school list. The first getInstance call opens the
 * shared database and keeps its DAO, and every method passes straight through to that DAO on the
 * caller's thread. Because the database allows main-thread queries, these calls block whichever
 * thread makes them.
 */
package com.zenreren.cpbase.authentication.dao;

import android.content.Context;

import com.zenreren.cpbase.authentication.bean.SchoolBean;

import java.util.List;

/**
 * @Description 学校列表库操作 （工具类）
 */
public class SchoolListResponse {

    private final SchoolListDao schoolListDao;

    private static volatile SchoolListResponse mInstance;

    /**
     * Private, so getInstance is the only way to build this object.
     */
    private SchoolListResponse(Context context) {
        SchoolListDatabase database = SchoolListDatabase.getInstance(context);
        schoolListDao = database.getSchoolListDao();
    }

    /**
     * Double-checked locking builds a single instance; as with the database, only the first
     * caller's context is used.
     */
    public static SchoolListResponse getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SchoolListResponse.class) {
                if (mInstance == null) {
                    mInstance = new SchoolListResponse(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * @Description 插入学校列表
     *
     * @param schoolBean 要插入的学校列表
     */
    public void insertSchoolList(SchoolBean... schoolBean) {
        schoolListDao.insertSchoolList(schoolBean);
    }

    /**
     * @Description 根据学校名称查询学校列表 模糊查询
     *
     * @param key 用于查询的数据库key 学校名称
     */
    public List<SchoolBean> findSchoolListByKey(String key) {
        // The key reaches the query unchanged, so matching parts of a name needs the caller to
        // wrap it in % signs.
        return schoolListDao.findSchoolListByKey(key);
    }

    /**
     * @Description 更新学校列表
     *
     * @param schoolBean 要更新的学校列表
     */
    public void updateSchool(SchoolBean schoolBean) {
        // A school whose code is not stored yet is not added by this call; new codes go through
        // insertSchoolList.
        schoolListDao.updateSchool(schoolBean);
    }

    /**
     * @Description 获取学校列表
     */
    public List<SchoolBean> getAllSchoolList() {
        return schoolListDao.getAllSchoolList();
    }

    /**
     * @Description 删除所有的学校列表
     */
    public void deleteAllSchools() {
        // Every row is removed in one transaction, so readers see either the full list or none of
        // it.
        schoolListDao.deleteSchoolListAll();
    }
}
