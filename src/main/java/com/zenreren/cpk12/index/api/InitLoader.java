package com.zenreren.cpk12.index.api;

import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.SysStatusBean;
import com.zenreren.cpk12.index.bean.CustomModule;
import com.zenreren.cpk12.index.bean.RecordBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 初始化数据接口
 */

public interface InitLoader {
    /**
     * 获取用户记录
     */
    @GET("api/Basic/BehaviorRecord/GetUserRecentOptRecord")
    Observable<BaseNewResult<List<RecordBean>>> getUserOptRecord(@Query("UserID") String userId, @Query("SchoolID") String schoolId);

    /**
     * 记录用户的操作日志
     *
     * @param optID               操作记录ID
     * @param showParams          显示参数
     * @param pcAccessParams      Pc应用使用参数
     * @param androidAccessParams 安卓应用使用参数
     * @param iOSAccessParams     IOS应用使用参数
     * @param subjectID           学科ID
     * @param subjectName         学科名称
     * @param userID              用户ID
     * @param userName            用户名称
     * @param userType            用户角色
     * @param optTime             操作时间
     * @param schoolID            学校ID
     * @param secCode             SecCode
     */
    @FormUrlEncoded
    @POST("api/Basic/BehaviorRecord/SaveBusinessOptRecord")
    Observable<BaseNewResult<String>> saveBusinessOptRecord(@Field("OptID") String optID, @Field("ShowParams") String showParams,
                                                            @Field("PCAccessParam") String pcAccessParams, @Field("AndroidAccessParam") String androidAccessParams,
                                                            @Field("IOSAccessParam") String iOSAccessParams, @Field("SubjectID") String subjectID,
                                                            @Field("SubjectName") String subjectName, @Field("UserID") String userID, @Field("UserName") String userName,
                                                            @Field("UserType") int userType, @Field("OptTime") String optTime, @Field("SchoolID") String schoolID, @Field("SecCode") String secCode);

    /**
     * 保存入口访问行为记录
     */
    @POST("api/Basic/BehaviorRecord/SaveEntranceAccessBehaviorRecord")
    Observable<BaseNewResult<String>> saveEntranceAccessBehaviorRecord(@Body RequestBody jsonData);

    /**
     * 学生自定义桌面
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("SubjectInfoMgr/DeskTop/Student/CustomsizeDeskTop")
    Observable<BaseResult<String>> customsizeStudentDeskTop(@Body RequestBody jsonData);

    /**
     * 获取学生桌面自定义信息
     */
    @GET("SubjectInfoMgr/DeskTop/Student/getCustomsizeInfo")
    Observable<BaseResult<List<CustomModule>>> getStudentCustomsizeInfo(@Query("UserID") String userId, @Query("DeviceType") int deviceType);

    /**
     * 获取子系统状态
     */
    @GET("BaseApi/Global/GetSubSystemsState")
    Observable<BaseResult<List<SysStatusBean>>> getSubSystemsState(@Query("appid")String appId,
                                                                   @Query("access_token")String access_token,
                                                                   @Query("sysIDs")String sysIDs,
                                                                   @Query("schoolId")String schoolId);

}
