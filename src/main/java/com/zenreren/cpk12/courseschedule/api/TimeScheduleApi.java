/*
 * Declares a Retrofit interface for a term-info lookup and a schedule operation call. No loader
 * wraps it, so callers create the proxy themselves and handle its Observables directly.
 */
package com.zenreren.cpk12.courseschedule.api;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.courseschedule.bean.TermInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getTermInfo passes the app id and access token as query parameters. operateSchedule sends the
 * caller's prebuilt body unchanged to one path for every operation model.
 */
public interface TimeScheduleApi {


    /**
     * 获取当前学期信息
     *
     * @param appid
     * @param token
     * @param schoolId
     * @return
     */
    @GET("BaseApi/SysMgr/Setting/GetCurrentTermInfo")
    Observable<BaseResult<TermInfoBean>> getTermInfo(@Query("appid") String appid,
                                                     @Query("access_token") String token,
                                                     @Query("schoolID") String schoolId);


    /**
     * 课程表操作
     * OperaModel操作模型【1新增（可扩展），2批量修改，删除】
     * @return
     */
    @POST("PsnMgr/ScheduleV2/OperateSchedule")
    Observable<BaseResult<String>> operateSchedule(@Body RequestBody requestBody);
}
