/*
 * Declares the Retrofit endpoints for teacher recommendation tasks. They cover listing tasks and
 * task types, deleting a task, and reading a task's class learning details, learning situation and
 * task detail. Each method returns an RxJava Observable of a BaseNewResult wrapper around the
 * typed payload, so the request runs only when something subscribes. Every GET sends its arguments
 * as URL query parameters, while deleteTask posts form fields. Implementations come from
 * RecomTractSchedule.getNetApi, which binds the relative paths to a base URL and the current user
 * token.
 */
package com.zenreren.commteach.recomtract.net;

import com.zenreren.commteach.recomtract.bean.ClassAllStateResultBean;
import com.zenreren.commteach.recomtract.bean.RecomTractBean;
import com.zenreren.commteach.recomtract.bean.RecomTypeBean;
import com.zenreren.commteach.recomtract.bean.StudentStudyResultBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.DataDetailBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecomTractApi {

    /**
     * 教师推送列表
     */
    @GET("api/Recommend/Teacher/GetRecommendList")
    Observable<BaseNewResult<RecomTractBean>> getRecommendList(@Query("UserID") String userId,
                                                               @Query("SubjectID") String subjectID,
                                                               @Query("SchoolID") String schoolID,
                                                               @Query("DateFlag") int dateFlag,
                                                               @Query("RecoTypeName") String recoTypeName,
                                                               @Query("StartDate") String startDate,
                                                               @Query("EndDate") String endDate,
                                                               @Query("Keyword") String keyword,
                                                               @Query("PageSize") int pageSize,
                                                               @Query("PageIndex") int pageIndex);


    /**
     * 教师推送类型列表
     */
    @GET("api/Recommend/Teacher/GetRecommendTypeList")
    Observable<BaseNewResult<List<RecomTypeBean>>> getRecommendTypeList(@Query("UserID") String userId,
                                                                        @Query("UserType") int userType,
                                                                        @Query("SubjectID") String subjectID,
                                                                        @Query("SchoolID") String schoolID);


    /**
     * 删除推送任务
     */
    @POST("api/Recommend/Teacher/DeleteTask")
    @FormUrlEncoded
    Observable<BaseNewResult<String>> deleteTask(@Field("TaskID") String taskId,
                                                 @Field("UserID") String userId,
                                                 @Field("SchoolID") String schoolID);

    /**
     * 班级学习详情
     */
    @GET("api/Recommend/Teacher/GetLearnDetail")
    Observable<BaseNewResult<StudentStudyResultBean>> getClassLearningDetails(@Query("TaskID") String taskId,
                                                                              @Query("UserID") String userId,
                                                                              @Query("SchoolID") String schoolId,
                                                                              @Query("ClassID") String classId,
                                                                              @Query("PageSize") int pageSize,
                                                                              @Query("PageIndex") int pageIndex,
                                                                              @Query("SortField") String sortField,
                                                                              @Query("SortFlag") int sortFlag,
                                                                              @Query("Keyword") String keyword);

    /**
     * 学习情况
     */
    @GET("api/Recommend/Teacher/GetLearnSituation")
    Observable<BaseNewResult<ClassAllStateResultBean>> getLearnSituation(@Query("TaskID") String taskId,
                                                                         @Query("UserID") String userId,
                                                                         @Query("SchoolID") String schoolId);


    /**
     * 任务详情
     */
    @GET("api/Recommend/Teacher/GetTaskDetail")
    Observable<BaseNewResult<DataDetailBean>> getTaskDetail(@Query("TaskID") String taskId,
                                                            @Query("UserID") String userId,
                                                            @Query("SchoolID") String schoolId);


}
