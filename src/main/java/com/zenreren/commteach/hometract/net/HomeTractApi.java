/*
 * Declares the teacher-side homework HTTP endpoints as a Retrofit interface, with one relative
 * path under api/Homework/Teacher per method, resolved against the base URL of whatever service
 * instance is built from it. Reads use GET with @Query parameters. Writes use POST with
 * form-encoded @Field values, except the reminder call, which posts a RequestBody the caller
 * builds. Every response is decoded into BaseNewResult wrapping a bean or a String and handed back
 * as an RxJava Observable for the caller to subscribe to. The interface holds no state; who is
 * acting is given by the UserID and SchoolID arguments of each call.
 */
package com.zenreren.commteach.hometract.net;

import com.zenreren.commteach.hometract.bean.NewFinishDetailBean;
import com.zenreren.commteach.hometract.bean.NewHomeListBean;
import com.zenreren.commteach.hometract.bean.NewTaskCorrectGoingEndBean;
import com.zenreren.commteach.hometract.bean.NewTaskEndBean;
import com.zenreren.commteach.hometract.bean.NewTaskStateBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.NewHomeDetailBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Arguments bind by position, and neighbouring parameters often share a type, so calls must follow
 * each method's own order. getNewTaskList takes PageIndex before PageSize, while the other paged
 * calls take PageSize first. getFinishDetail takes Keyword before ClassID, while
 * getStudentFinishDetail takes ClassID first. Both hit GetStudentFinishDetail, but the first adds
 * TaskOrigin, SortField and SortFlag and decodes NewFinishDetailBean. advanceEndTaskAnswer sends
 * taskKeyId as TaskID. Retrofit leaves a null String query or field out of the request, whereas
 * int parameters are always sent, even at zero.
 */
public interface HomeTractApi {

    /**
     * 答案打学生端/获取答案列表(批改 - 答案结果 - 批改完毕)
     */
    @GET("api/Homework/Teacher/GetAnswerForCorrect")
    Observable<BaseNewResult<NewTaskCorrectGoingEndBean>> getAnswerForCorrect(@Query("TaskID") String taskID,
                                                                              @Query("TaskOrigin") int taskOrigin,
                                                                              @Query("UserID") String userID,
                                                                              @Query("SchoolID") String schoolID,
                                                                              @Query("ClassID") String classID,
                                                                              @Query("Keyword") String keyWord,
                                                                              @Query("PageSize") int pageSize,
                                                                              @Query("PageIndex") int pageIndex,
                                                                              @Query("Flag") int flag);

    /**
     * 答案打学生端/获取答案列表(批改 - 进行中)
     */
    @GET("api/Homework/Teacher/GetAnswerResult")
    Observable<BaseNewResult<NewTaskCorrectGoingEndBean>> getAnswerResult(@Query("TaskID") String taskID,
                                                                          @Query("TaskOrigin") int taskOrigin,
                                                                          @Query("UserID") String userID,
                                                                          @Query("SchoolID") String schoolID,
                                                                          @Query("ClassID") String classID,
                                                                          @Query("Keyword") String keyWord,
                                                                          @Query("PageSize") int pageSize,
                                                                          @Query("PageIndex") int pageIndex);


    /**
     * 获取标准版(新)作业/考试/评价详情
     */
    @GET("api/Homework/Teacher/GetTaskDetail")
    Observable<BaseNewResult<NewHomeDetailBean>> getNewTaskDetail(@Query("TaskID") String taskID,
                                                                  @Query("UserID") String userID,
                                                                  @Query("UserType") int userType,
                                                                  @Query("TaskOrigin") int taskOrigin,
                                                                  @Query("SchoolID") String schoolID);

    /**
     * 删除标准版（新）考试/评价
     */
    @FormUrlEncoded
    @POST("api/Homework/Teacher/DeleteTask")
    Observable<BaseNewResult<String>> deleteNewTask(@Field("TaskID") String taskID,
                                                    @Field("TaskOrigin") int taskOrigin,
                                                    @Field("UserID") String userID,
                                                    @Field("SchoolID") String schoolID);

    /**
     * 获取标准版任务列表
     */
    @GET("api/Homework/Teacher/GetTaskList")
    Observable<BaseNewResult<NewHomeListBean>> getNewTaskList(@Query("UserID") String userID,
                                                              @Query("SubjectID") String subject,
                                                              @Query("SchoolID") String schoolID,
                                                              @Query("DateFlag") int dataFlag,
                                                              @Query("StartDate") String startDate,
                                                              @Query("EndDate") String endDate,
                                                              @Query("Keyword") String keyword,
                                                              @Query("PageIndex") int pageIndex,
                                                              @Query("PageSize") int pageSize);


    /**
     * 获取标准版（新）考试/评价进度
     */
    @GET("api/Homework/Teacher/GetTaskProgress")
    Observable<BaseNewResult<NewTaskStateBean>> getNewTaskProgress(@Query("TaskID") String taskID,
                                                                   @Query("UserID") String userID,
                                                                   @Query("TaskOrigin") int taskOrigin,
                                                                   @Query("SchoolID") String schoolID);

    /**
     * 获取答案列表(批改 -已答题)
     */
    @GET("api/Homework/Teacher/GetStudentFinishDetail")
    Observable<BaseNewResult<NewTaskCorrectGoingEndBean>> getStudentFinishDetail(@Query("TaskID") String taskID,
                                                                                 @Query("UserID") String userID,
                                                                                 @Query("SchoolID") String schoolID,
                                                                                 @Query("ClassID") String classID,
                                                                                 @Query("Keyword") String keyWord,
                                                                                 @Query("PageSize") int pageSize,
                                                                                 @Query("PageIndex") int pageIndex);

    /**
     * 获取标准版(新)获取考试/评价统计
     */
    @GET("api/Homework/Teacher/GetTaskStatistics")
    Observable<BaseNewResult<NewTaskEndBean>> getTaskStatistics(@Query("TaskID") String TaskID,
                                                                @Query("UserID") String userID,
                                                                @Query("TaskOrigin") int taskOrigin,
                                                                @Query("SchoolID") String schoolID);


    /**
     * 手机端/标准版/提交考试/评价批改作/答案批改
     */

    @FormUrlEncoded
    @POST("api/Homework/Teacher/CorrectTask")
    Observable<BaseNewResult<String>> correctNewAnswer(@Field("TaskID") String taskID,
                                                       @Field("TaskOrigin") int taskOrigin,
                                                       @Field("UserID") String userID,
                                                       @Field("SchoolID") String schoolID,
                                                       @Field("StudentID") String studentID,
                                                       @Field("AnswerID") String answerResultID,
                                                       @Field("ScoreOrGrade") String scoreOrGrade,
                                                       @Field("Comments") String comments,
                                                       @Field("SecCode") String seccode);


    /**
     * 手机端/标准版/推荐/取消推荐作答结果
     */
    @FormUrlEncoded
    @POST("api/Homework/Teacher/RecommendAnswerResult")
    Observable<BaseNewResult<String>> recommendAnswerResult(@Field("TaskID") String taskID,
                                                            @Field("UserID") String userID,
                                                            @Field("AnswerID") String answerID,
                                                            @Field("IsRecommended") int isRecommended,
                                                            @Field("RecommendedIntro") String recommendedIntro,
                                                            @Field("SchoolID") String schoolID,
                                                            @Field("SecCode") String sec_code);


    /**
     * 标准版（新）提醒任务
     */
    @POST("api/Homework/Teacher/RemindTask")
    Observable<BaseNewResult<String>> remindNewTask(@Body RequestBody requestBody);

    /**
     * 标准版（新）修改考试/评价截止时间
     */
    @FormUrlEncoded
    @POST("api/Homework/Teacher/ResetDeadLine")
    Observable<BaseNewResult<String>> resetNewDeadLine(@Field("TaskID") String taskID,
                                                       @Field("TaskOrigin") int taskOrigin,
                                                       @Field("UserID") String userID,
                                                       @Field("SchoolID") String schoolID,
                                                       @Field("NewDeadLine") String newDeadLine,
                                                       @Field("SecCode") String seccode);

    /**
     * 标准版（新）模式班级截止作答
     * 标准版（新）班级老师结束考试/评价
     */
    @FormUrlEncoded
    @POST("api/Homework/Teacher/EndTask")
    Observable<BaseNewResult<String>> endNewTask(@Field("TaskID") String taskID,
                                                 @Field("TaskOrigin") int taskOrigin,
                                                 @Field("UserID") String userID,
                                                 @Field("SchoolID") String schoolID);


    /**
     * 手机端/标准版（新）老师将某个学生的答案提前设置成结束
     */
    @FormUrlEncoded
    @POST("api/Homework/Teacher/AdvanceEndTaskAnswer")
    Observable<BaseNewResult<String>> advanceEndTaskAnswer(@Field("TaskID") String taskKeyId,
                                                           @Field("TaskOrigin") int taskOrigin,
                                                           @Field("UserID") String userID,
                                                           @Field("SchoolID") String schoolID);


    /* *********************************************************小程序********************************************************** */

    /**
     * 小程序/获取标准版任务列表
     */
    @GET("api/Homework/Teacher/GetAppletsTaskList")
    Observable<BaseNewResult<NewHomeListBean>> getAppletsTaskList(@Query("UserID") String userID,
                                                                  @Query("SubjectID") String SubjectID,
                                                                  @Query("SchoolID") String schoolID,
                                                                  @Query("Keyword") String keyword,
                                                                  @Query("PageSize") int pageSize,
                                                                  @Query("PageIndex") int pageIndex);

    /**
     * 小程序/获取学生完成情况列表
     */
    @GET("api/Homework/Teacher/GetStudentFinishDetail")
    Observable<BaseNewResult<NewFinishDetailBean>> getFinishDetail(@Query("TaskID") String taskID,
                                                                   @Query("TaskOrigin") int taskOrigin,
                                                                   @Query("UserID") String userID,
                                                                   @Query("SchoolID") String schoolID,
                                                                   @Query("Keyword") String keyword,
                                                                   @Query("ClassID") String classID,
                                                                   @Query("PageSize") int pageSize,
                                                                   @Query("PageIndex") int pageIndex,
                                                                   @Query("SortField") String sortField,
                                                                   @Query("SortFlag") int sortFlag);

}
