package com.zenreren.cpk12.index.api;

import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.index.bean.CourseBean;
import com.zenreren.cpk12.index.bean.EnteranceResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * api类
 */

public interface StewardApi {
    /**
     * 获取课程信息
     */
    @GET("BaseApi/UserMgr/TeachInfoMgr/GetCourseInfo")
    Observable<BaseResult<List<CourseBean>>> getCourseInfo(@Query("appid") String appid, @Query("access_token") String token, @Query("userID") String userId);


    /**
     * 获取平台入口信息
     */
    @GET("api/Basic/GetPlatformEntranceInfo")
    Observable<BaseNewResult<EnteranceResultBean>> getPlatformEntranceInfo(@Query("UserID") String UserID, @Query("UserType") int UserType, @Query("SubjectID") String SubjectID,
                                                                           @Query("DeviceType") String DeviceType, @Query("EntranceRange") int EntranceRange, @Query("SchoolID") String SchoolID);


    /**
     * 大数据上传接口
     */
    @POST("api/v1/DataCol/DataDeliver")
    Observable<String> recodeBigDataExit(@Body RequestBody jsonData);



}
