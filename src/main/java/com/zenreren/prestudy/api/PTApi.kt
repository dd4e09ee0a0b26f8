/*
 * Declares the network calls for pre-study tasks as a Retrofit service interface. It covers
 * listing subjects and paged tasks, reading a task's detail and a student's answer, saving or
 * retracting an answer, reporting accumulated study time, and sending difficulty feedback.
 * Read-only calls are GETs with query parameters, and calls that change data are form-encoded
 * POSTs. Every method returns an RxJava Observable of BaseNewResult wrapping the payload, so no
 * request goes out until a caller subscribes. The fragment that shows an answer does this for
 * retractAnswer, after applying its scheduler transformer.
 */
package com.zenreren.prestudy.api

import com.zenreren.cpk12.baselibrary.base.SubjectBean
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult
import com.zenreren.prestudy.bean.AnswerDetailBean
import com.zenreren.prestudy.bean.PTDetailBean
import com.zenreren.prestudy.bean.PTListBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PTApi {


    /**
     * 获取学段下的科目
     */
    @GET("api/PreStudy/Student/GetAllSubjectList")
    fun getAllSubjectList(@Query("UserID") userID: String?,
                         @Query("SchoolID") schoolID: String? ): Observable<BaseNewResult<List<SubjectBean>>>

    /*
     * 获取作业任务列表
     */
    @GET("api/PreStudy/Student/GetTaskList")
    fun getTaskList(@Query("UserID") userID: String,
                    @Query("SubjectID") subjectID: String,
                    @Query("SchoolID") schoolID: String,
                    @Query("DateFlag") dateFlag: Int,
                    @Query("StartDate") startDate: String,
                    @Query("EndDate") endDate: String,
                    @Query("Keyword") keyword: String,
                    @Query("PageIndex") pageIndex: Int,
                    @Query("PageSize") pageSize: Int
    ): Observable<BaseNewResult<PTListBean>>


    /**
     * 获取预习任务详情
     */
    @GET("api/PreStudy/Teacher/GetTaskDetail")
    fun getTaskDetail(@Query("TaskID") taskID: String?,
                      @Query("UserID") userID: String,
                      @Query("UserType") userType: Int,
                      @Query("SchoolID") schoolID: String): Observable<BaseNewResult<PTDetailBean>>

    /**
     * 获取作业答案详情
     */
    @GET("api/PreStudy/Student/GetAnswerDetail")
    fun getAnswerDetail(@Query("TaskID") taskID: String?,
                        @Query("UserID") userID: String,
                        @Query("SchoolID") schoolID: String): Observable<BaseNewResult<AnswerDetailBean>>

    /**
     * 提交作业任务
     */
    @POST("api/PreStudy/Student/SaveAnswer")
    @FormUrlEncoded
    fun submitAS(@Field("LearnID") learnID: String?,
                      @Field("TaskID") taskID: String?,
                      @Field("UserID") userID: String?,
                      @Field("UserName") userName: String?,
                      @Field("SubjectID") subjectID: String?,
                      @Field("SchoolID") schoolID: String?,
                      @Field("AnswerContent") answerContent: String?,
                      @Field("AnswerFileName") answerFileName: String?,
                      @Field("AnswerFileUrl") answerFileUrl: String,
                      @Field("CommitFlag") commitFlag: Int,
                      @Field("SecCode") secCode: String?): Observable<BaseNewResult<String?>>


    /**
     * 提交学习时长
     */
    @POST("api/PreStudy/Student/UpdateLearnTimespan")
    @FormUrlEncoded
    fun updateLearnTimespan(@Field("TaskID") taskID: String,
                            @Field("UserID") userID: String,
                            @Field("SchoolID") schoolID: String,
                            @Field("TotalLearnTimespan") totalLearnTimespan: Long,
                            @Field("IsEndStudy") isEndStudy: Int,
                            @Field("SecCode") secCode: String): Observable<BaseNewResult<String>>

    /**
     * 撤回作答
     */
    @POST("api/PreStudy/Student/RetractAnswer")
    @FormUrlEncoded
    fun retractAnswer(@Field("TaskID") taskID: String,
                   @Field("UserID") userID: String,
                   @Field("UserName") userName: String,
                   @Field("SchoolID") schoolID: String): Observable<BaseNewResult<String>>



    /**
     *提交学生疑难反馈
     */
    @POST("api/PreStudy/Student/TaskNodusFeedback")
    @FormUrlEncoded
    fun taskNodusFeedback(
            @Field("TaskID") taskID: String,
            @Field("StuID") stuID: String,
            @Field("StuName") stuName: String,
            @Field("StuClassID") stuClassID: String?,
            @Field("StuClassName") stuClassName: String?,
            @Field("StuPhotoUrl") stuPhotoUrl: String,
            @Field("SchoolID") schoolID: String,
            @Field("NodusContent") nodusContent: String,
            @Field("SecCode") secCode: String
    ): Observable<BaseNewResult<String>>


}
