/*
 * Declares the Retrofit endpoints for the teacher side of pre-study tasks: the task list, task
 * detail, answer and learning reports, difficulty feedback, statistics, and the actions that
 * delete a task, end it or reset its deadline. Each method returns an RxJava Observable that wraps
 * the response bean in BaseNewResult, so a request is only sent when the Observable is subscribed.
 * GET methods send their arguments as query parameters, and POST methods send them as
 * form-url-encoded fields. Paths are relative, so they resolve against the base URL the Retrofit
 * instance is built with.
 */
package com.zenreren.cm.prestudytract.api

import com.zenreren.cm.prestudytract.bean.AllStateBean
import com.zenreren.cm.prestudytract.bean.AnswerDetailBean
import com.zenreren.cm.prestudytract.bean.DifficultiesBean
import com.zenreren.cm.prestudytract.bean.PreStudyBean
import com.zenreren.cm.prestudytract.bean.StudentStudyDetailBean
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.prestudy.bean.PTDetailBean as PreStudyDetailBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface STApi {
    /**
     * 获取预习列表
     */
    @GET("api/PreStudy/Teacher/GetTaskList")
    fun getTaskList(@Query("UserID") userID: String, @Query("SubjectID") subjectID: String,
                                   @Query("SchoolID") schoolID: String, @Query("DateFlag") dateFlag: Int,
                                   @Query("StartDate") startDate: String,
                                   @Query("EndDate") endDate: String, @Query("Keyword") keyword: String, @Query("PageSize") pageSize: Int,
                                   @Query("PageIndex") pageIndex: Int): Observable<BaseNewResult<PreStudyBean>>

    /**
     * 删除预习列表
     */
    @POST("api/PreStudy/Teacher/DeleteTask")
    @FormUrlEncoded
    fun deleteTask(@Field("TaskID")taskID:String, @Field("UserID")userID: String,
                   @Field("SchoolID")schoolID:String): Observable<BaseNewResult<String>>
    /**
     * 获取任务信息
     */
    @GET("api/PreStudy/Teacher/GetTaskDetail")
    fun getTaskDetail(@Query("TaskID") taskID: String, @Query("UserID") userID: String,
                      @Query("UserType") userType: Int, @Query("SchoolID") schoolID: String): Observable<BaseNewResult<PreStudyDetailBean>>

    /**
     * 获取解题情况（问答）
     */
    @GET("api/PreStudy/Teacher/GetAnswerList")
    fun getAnswerList(@Query("TaskID") taskID: String, @Query("UserID") userID: String,
                      @Query("SchoolID") schoolID: String, @Query("Keyword")keyword:String,
                      @Query("ClassID")classID:String?, @Query("PageSize")pageSize:Int,
                      @Query("PageIndex")pageIndex:Int):Observable<BaseNewResult<AnswerDetailBean>>
    /**
     * 获取所有学生的学习情况
     */
    @GET("api/PreStudy/Teacher/GetLearnDetail")
    fun getLearnDetail(@Query("TaskID") taskID: String, @Query("UserID") userID: String,
                       @Query("SchoolID") schoolID: String, @Query("Keyword") keyword:String,
                       @Query("ClassID") classID:String?, @Query("PageSize") pageSize:Int,
                       @Query("PageIndex") pageIndex:Int, @Query("SortField") sortField:String,
                       @Query("SortFlag")sortFlag:Int):
            Observable<BaseNewResult<StudentStudyDetailBean>>

    /**
     * 获取难点反馈列表(答疑)
     */
    @GET("api/PreStudy/Teacher/GetTaskNodusLists")
    fun getTaskNodusLists(@Query("TaskID")taskID:String, @Query("UserID")userID: String,
                          @Query("SchoolID")schoolID:String, @Query("PageSize")pageSize:Int,
                          @Query("PageIndex")pageIndex:Int): Observable<BaseNewResult<DifficultiesBean>>

    /**
     * 截止任务
     */
    @POST("api/PreStudy/Teacher/EndTask")
    @FormUrlEncoded
    fun endTask(@Field("TaskID")taskID:String,@Field("UserID")userID: String,
                @Field("SchoolID")schoolID:String):Observable<BaseNewResult<String>>

    /**
     * 重置截止时间
     */
    @POST("api/PreStudy/Teacher/ResetDeadLine")
    @FormUrlEncoded
    fun resetDeadLine(@Field("TaskID")taskID:String,@Field("UserID")userID: String,
                      @Field("SchoolID")schoolID:String,@Field("NewDeadLine")newDeadLine: String,
                      @Field("SecCode")secCode: String): Observable<BaseNewResult<String>>

    /**
     * 获得预习状态
     */
    @GET("api/PreStudy/Teacher/GetTaskStatistics")
    fun getTaskStatistics(@Query("TaskID")taskID:String,@Query("UserID")userID: String,
                          @Query("SchoolID")schoolID:String): Observable<BaseNewResult<AllStateBean>>
}
