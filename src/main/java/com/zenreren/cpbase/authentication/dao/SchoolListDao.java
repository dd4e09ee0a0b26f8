/*
 * Declares what can be done to the schoolList table: a replacing insert, an update, a delete of
 * every row, a LIKE search on SchoolName and a full read, which SchoolListDao_Impl carries out.
 */
package com.zenreren.cpbase.authentication.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zenreren.cpbase.authentication.bean.SchoolBean;

import java.util.List;

@Dao
public interface SchoolListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchoolList(SchoolBean... beans);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateSchool(SchoolBean student);

    @Query("delete from schoolList")
    void deleteSchoolListAll();

    /**
     * The key becomes the whole LIKE pattern, so a substring search needs the caller to supply the
     * wildcards, e.g. "%Lake%".
     */
    @Query("select * from schoolList where SchoolName like :key")
    List<SchoolBean> findSchoolListByKey(String key);

    @Query("select * from schoolList")
    List<SchoolBean> getAllSchoolList();
}
