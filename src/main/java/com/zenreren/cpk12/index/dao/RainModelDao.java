/*
 * Declares three operations on rain_model: read every row, delete every row, and insert a list in
 * which a row with an existing EntranceID replaces the old one.
 */
package com.zenreren.cpk12.index.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zenreren.cpk12.index.bean.RainModelBean;

import java.util.List;

/**
 * No query here filters rows, so callers always read or clear the table as a whole.
 */
@Dao
public interface RainModelDao {

    /*****************************模块模型增删改查*************************/
    //查询模块模型
    @Query("select * from rain_model")
    List<RainModelBean> queryAllModels();

    //删除所有旧的模块模型
    @Query("delete from rain_model")
    void deleteAllModels();

    //添加(如果模块重新添加)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addRainModelList(List<RainModelBean> modelBeanList);
    /*****************************模块模型增删改查*************************/

}
