/*
 * Declares the Retrofit HTTP endpoints for recommendation tasks; each returns an RxJava Observable
 * whose value is wrapped in BaseNewResult. GET calls send their arguments as URL query parameters,
 * and the single POST sends form-encoded fields. The paged calls take PageSize and PageIndex, and
 * the recommendation list and history list share RecomListResultBean as their response body.
 */
package com.zenreren.cpk12.recommend.api;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.recommend.bean.DataDetailBean;
import com.zenreren.cpk12.recommend.bean.RecomListResultBean;
import com.zenreren.cpk12.recommend.bean.RecomTypeBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and no request is sent until something subscribes
 * to the returned Observable.
 */
public interface RecommendApi {
    /**
     * Unlike the student endpoints below, this one sits under the teacher path and also takes a
     * numeric UserType.
     */
    @GET("api/Recommend/Teacher/GetRecommendTypeList")
    Observable<BaseNewResult<List<RecomTypeBean>>> getRecommendTypeList(@Query("UserID") String UserID, @Query("UserType") int UserType, @Query("SubjectID") String SubjectID, @Query("SchoolID") String SchoolID);

    // 获取推荐订阅任务列表
    @GET("api/Recommend/Student/GetRecommendList")
    Observable<BaseNewResult<RecomListResultBean>> getRecommendList(@Query("UserID") String UserID, @Query("SubjectID") String SubjectID, @Query("SchoolID") String SchoolID, @Query("DateFlag") int DateFlag, @Query("RecoTypeName") String RecoTypeName, @Query("StartDate") String StartDate, @Query("EndDate") String EndDate, @Query("Keyword") String Keyword, @Query("PageSize") int PageSize, @Query("PageIndex") int PageIndex);

    // 获取历史记录列表
    @GET("api/Recommend/Student/GetHistoryLearnList")
    Observable<BaseNewResult<RecomListResultBean>> getHistoryList(@Query("UserID") String UserID, @Query("SubjectID") String SubjectID, @Query("SchoolID") String SchoolID, @Query("DateFlag") int DateFlag,@Query("StartDate") String StartDate, @Query("EndDate") String EndDate, @Query("PageSize") int PageSize, @Query("PageIndex") int PageIndex);


    // 学习记录——获取所有有推荐任务的科目列表
    @GET("api/Recommend/Student/GetAllSubjectList")
    Observable<BaseNewResult<List<SubjectBean>>> getAllSubjectList(@Query("UserID") String UserID, @Query("SchoolID") String SchoolID);




    // 提交数据
    @POST("api/Recommend/Student/UpdateLearnTimespan")
    @FormUrlEncoded
    Observable<BaseNewResult<String>> updateLearnTimespan(@Field("TaskID") String taskID, @Field("UserID") String userID, @Field("SchoolID") String schoolID, @Field("TotalLearnTimespan") Long totalLearnTimespan, @Field("IsEndStudy") int isEndStudy, @Field("SecCode") String secCode);

    // 推荐详情
    @GET("api/Recommend/Student/GetTaskDetail")
    Observable<BaseNewResult<DataDetailBean>> getTaskDetail(@Query("TaskID") String taskID, @Query("UserID") String UserID, @Query("SchoolID") String SchoolID);

}
