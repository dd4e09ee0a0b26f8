package com.zenreren.cpk12.qaonline.net;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.qaonline.bean.CourseBean;
import com.zenreren.cpk12.qaonline.bean.CourseClassBean;
import com.zenreren.cpk12.qaonline.bean.PollResultBean;
import com.zenreren.cpk12.qaonline.bean.QaReplayBean;
import com.zenreren.cpk12.qaonline.bean.QaThemeBean;
import com.zenreren.cpk12.qaonline.bean.SubmitResultBean;
import com.zenreren.cpk12.qaonline.bean.UploadPathsResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the question and answer module. Paths have no leading slash, so they
 * resolve against the base URL's path. Query and field names are case-sensitive on the wire and
 * differ between endpoints, for example PageIndex here and pageIndex in getReplyList.
 */
public interface QaonlineApi {

    /**
     * 查询问答列表（根据条件）
     *
     * @param UserID          用户ID
     * @param UserType        登录用户类别
     * @param SchoolID        学校ID
     * @param ThemeFlag       问答标签（未解决、待解决、已解决）
     * @param IsShowNewReply  是否只显示有新回复的问答
     * @param DateFlag        时间标签（最近7天、本周、最近一个月、自定义）
     * @param StartDate       开始时间
     * @param EndDate         结束时间
     * @param ClassID         班级ID
     * @param SubjectID       学科ID
     * @param Keyword         关键字
     * @param PageSize        每页条数
     * @param PageIndex       当前页
     */
    @GET("api/QAOnline/Teacher/GetThemeList")
    Observable<BaseNewResult<QaThemeBean>> getThemeList(@Query("UserID") String UserID,
                                                        @Query("UserType") int UserType,
                                                        @Query("SchoolID") String SchoolID,
                                                        @Query("ThemeFlag") int ThemeFlag,
                                                        @Query("IsShowNewReply") int IsShowNewReply,
                                                        @Query("DateFlag") int DateFlag,
                                                        @Query("StartDate") String StartDate,
                                                        @Query("EndDate") String EndDate,
                                                        @Query("ClassID") String ClassID,
                                                        @Query("SubjectID") String SubjectID,
                                                        @Query("Keyword") String Keyword,
                                                        @Query("PageSize") int PageSize,
                                                        @Query("PageIndex") int PageIndex);

    /**
     * 查询问答列表（根据任务）
     *
     * @param TaskID      任务ID
     * @param UserID      用户ID
     * @param UserType    登录用户类别
     * @param SchoolID    学校ID
     * @param ThemeFlag   问答标签（未解决、待解决、已解决）
     * @param IsShowNewReply  是否只显示有有新回复的问答
     * @param Keyword     关键字
     * @param PageSize    每页条数
     * @param PageIndex   当前页
     */
    @GET("api/QAOnline/Teacher/GetTaskThemeList")
    Observable<BaseNewResult<QaThemeBean>> getQaThemeList(@Query("TaskID") String TaskID,
                                                          @Query("UserID") String UserID,
                                                          @Query("UserType") int UserType,
                                                          @Query("SchoolID") String SchoolID,
                                                          @Query("ThemeFlag") int ThemeFlag,
                                                          @Query("IsShowNewReply") int IsShowNewReply,
                                                          @Query("Keyword") String Keyword,
                                                          @Query("PageSize") int PageSize,
                                                          @Query("PageIndex") int PageIndex);
    /**
     * 查询回复列表
     *
     * @param themeID       问答id
     * @param userID        用户id
     * @param schoolID      学校ID
     * @param pageIndex     当前页数
     * @param pageSize      一次性获取显示的条数
     */
    @GET("api/QAOnline/Teacher/GetReplyList")
    Observable<BaseNewResult<QaReplayBean>> getReplyList(@Query("themeID") String themeID,
                                                         @Query("UserID") String userID,
                                                         @Query("SchoolID") String schoolID,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize);
    /**
     * 发布回复
     */
    @POST("api/QAOnline/Teacher/PostReply")
    Observable<BaseNewResult<String>> postRely(@Body RequestBody json_body);


    /**
     * 图片上传
     */
    @Multipart
    @POST("QAOnline/UploadFiles.ashx")
    Observable<BaseResult<UploadPathsResultBean>> uploadFileList(@PartMap Map<String, RequestBody> rfb_parms, @Part List<MultipartBody.Part> files);

    /**
     * 答疑在线 学科列表查询
     *
     * @param UserID      学生用户ID
     * @param SchoolID    学校ID
     */
    @GET("api/QAOnline/Student/GetAllSubjectList")
    Observable<BaseNewResult<List<SubjectBean>>> getAllSubjectList(@Query("UserID") String UserID, @Query("SchoolID") String SchoolID);

    /**
     * 答疑在线 课程列表查询
     *
     * @param UserID      学生用户ID
     * @param SubjectID      学科ID
     * @param SchoolID    学校ID
     */
    @GET("api/QAOnline/Teacher/GetAllClassInfoList")
    Observable<BaseNewResult<List<CourseBean>>> getAllClassList(@Query("UserID") String UserID, @Query("SubjectID") String SubjectID, @Query("SchoolID") String SchoolID);

    /**
     * 获取新回复数
     *
     * @param UserID     用户ID
     * @param UserType   登录用户类别
     * @param SchoolID   学校ID
     */
    @GET("api/QAOnline/Teacher/GetNewReplyCount")
    Observable<BaseNewResult<Integer>> getNewReplyCount(@Query("UserID") String UserID,
                                                        @Query("UserType") int UserType,
                                                        @Query("SchoolID") String SchoolID);

    /**
     * 获取提问回复新消息及未读消息条数
     *
     * @param UserID     用户ID
     * @param UserType   登录用户类别
     * @param SchoolID   学校ID
     * @param TaskID     任务ID
     */
    @GET("api/QAOnline/Teacher/GetThemeAndUnreadCount")
    Observable<BaseNewResult<PollResultBean>> getThemeAndUnreadCount(@Query("TaskID") String TaskID,
                                                                     @Query("UserID") String UserID,
                                                                     @Query("UserType") int UserType,
                                                                     @Query("SchoolID") String SchoolID);

    /**
     * 清空新消息
     *
     * @param UserID     用户ID
     * @param UserType   登录用户类别
     * @param SchoolID   学校ID
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/IgnoreNewReplyMsg")
    Observable<BaseNewResult<String>> ignoreNewReplyMsg(@Field("UserID") String UserID,
                                                        @Field("UserType") int UserType,
                                                        @Field("SchoolID") String SchoolID);


    /**
     * 发布问题
     * @param UserID     用户ID
     * @param UserName   用户名
     * @param UserType   登录用户类别
     * @param PhotoUrl   用户头像url
     * @param ThemeContent  提问内容
     * @param ImageUrl   提问图片Url列表（多个以”;“分隔）
     * @param ClassInfo 班级课程信息列表
     * @param SubjectID       学科ID
     * @param SubjectName     学科名称
     * @param SchoolID     学校ID
     * @param SecCode      安全验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/ReleaseTheme")
    Observable<BaseNewResult<SubmitResultBean>> postTheme(@Field("UserID") String UserID,
                                        @Field("UserName") String UserName,
                                        @Field("UserType") int UserType,
                                        @Field("PhotoUrl") String PhotoUrl,
                                        @Field("ThemeContent") String ThemeContent,
                                        @Field("ImageUrl") String ImageUrl,
                                        @Field("ClassInfo") String ClassInfo,
                                        @Field("SubjectID") String SubjectID,
                                        @Field("SubjectName") String SubjectName,
                                        @Field("SchoolID") String SchoolID,
                                        @Field("SecCode") String SecCode);
    /**
     * 发布问题（根据任务）
     * @param TaskID     任务ID
     * @param TaskName   任务名称
     * @param TaskType   任务类别
     * @param PubTarget   提问对象
     * @param UserID     用户ID
     * @param UserName   用户名
     * @param UserType   登录用户类别
     * @param PhotoUrl   用户头像url
     * @param ThemeContent  提问内容
     * @param ImageUrl   提问图片Url列表（多个以”;“分隔）
     * @param ClassInfo 班级课程信息列表
     * @param SubjectID       学科ID
     * @param SubjectName     学科名称
     * @param SchoolID     学校ID
     * @param SecCode      安全验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/ReleaseTaskTheme")
    Observable<BaseNewResult<SubmitResultBean>> postThemeByTask(@Field("TaskID") String TaskID,
                                              @Field("TaskName") String TaskName,
                                              @Field("TaskType") int TaskType,
                                              @Field("PubTarget") String PubTarget,
                                              @Field("UserID") String UserID,
                                              @Field("UserName") String UserName,
                                              @Field("UserType") int UserType,
                                              @Field("PhotoUrl") String PhotoUrl,
                                              @Field("ThemeContent") String ThemeContent,
                                              @Field("ImageUrl") String ImageUrl,
                                              @Field("ClassInfo") String ClassInfo,
                                              @Field("SubjectID") String SubjectID,
                                              @Field("SubjectName") String SubjectName,
                                              @Field("SchoolID") String SchoolID,
                                              @Field("SecCode") String SecCode);
    /**
     * 删除回复
     * @param ReplyID     回复ID
     * @param UserID      用户ID
     * @param UserName    用户名
     * @param UserType   登录用户类别
     * @param SchoolID     学校ID
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/DeleteReply")
    Observable<BaseNewResult<String>> deleteReplay(@Field("ReplyID") String ReplyID,
                                                 @Field("UserID") String UserID,
                                                 @Field("UserName") String UserName,
                                                 @Field("UserType") int UserType,
                                                 @Field("SchoolID") String SchoolID);
    /**
     * 删除问题
     * @param ThemeID     问题ID
     * @param UserID      用户ID
     * @param UserType   登录用户类别
     * @param SchoolID     学校ID
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/DeleteTheme")
    Observable<BaseNewResult<String>> deleteTheme(@Field("ThemeID") String ThemeID,
                                                  @Field("UserID") String UserID,
                                                  @Field("UserType") int UserType,
                                                  @Field("SchoolID") String SchoolID);
    /**
     * 置顶
     * @param ThemeID     问题ID
     * @param TeacherID     教师ID
     * @param TeacherName     教师姓名
     * @param SchoolID     学校ID
     * @param IsSetTop     是否置顶
     * @param IsInside     区分班内置顶或全局置顶
     * @param SecCode       验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/SetTopTheme")
    Observable<BaseNewResult<String>> setTop(@Field("ThemeID") String ThemeID,
                                             @Field("TeacherID") String TeacherID,
                                             @Field("TeacherName") String TeacherName,
                                             @Field("SchoolID") String SchoolID,
                                             @Field("IsSetTop") int IsSetTop,
                                             @Field("IsInside") int IsInside,
                                             @Field("SecCode") String SecCode);

    /**
     * 推荐/撤销推荐
     * @param ThemeID     问题ID
     * @param UserID     用户ID
     * @param UserName     用户姓名
     * @param SchoolID     学校ID
     * @param IsRecommend     是否推荐
     * @param SecCode       验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/RecommendTheme")
    Observable<BaseNewResult<String>> recommendTheme(@Field("ThemeID") String ThemeID,
                                                     @Field("UserID") String UserID,
                                                     @Field("UserName") String UserName,
                                                     @Field("SchoolID") String SchoolID,
                                                     @Field("IsRecommend") int IsRecommend,
                                                     @Field("SecCode") String SecCode);
    /**
     * 获取课程班级信息
     * @param appid     应用ID
     * @param access_token  访问令牌
     * @param userID  用户id
     */
    @GET("BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo")
    Observable<BaseResult<List<CourseClassBean>>> getCourseClassInfo(@Query("appid") String appid,
                                                                     @Query("access_token") String access_token,
                                                                     @Query("userID") String userID);
    /**
     * 点赞/取消点赞
     * @param ThemeID     问题ID
     * @param ReplyID     回复ID
     * @param UserID     用户ID
     * @param UserName     用户姓名
     * @param UserType     登录用户类型
     * @param PhotoUrl     用户头像url请求
     * @param SchoolID     学校ID
     * @param IsLike     是否点赞
     * @param SecCode       验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Teacher/LikeThemeOrReply")
    Observable<BaseNewResult<String>> likeThemeOrReply(@Field("ThemeID") String ThemeID,
                                                       @Field("ReplyID") String ReplyID,
                                                       @Field("UserID") String UserID,
                                                       @Field("UserName") String UserName,
                                                       @Field("UserType") int UserType,
                                                       @Field("PhotoUrl") String PhotoUrl,
                                                       @Field("SchoolID") String SchoolID,
                                                       @Field("IsLike") int IsLike,
                                                       @Field("SecCode") String SecCode);

    /**
     * 收藏问题
     * @param ThemeID     问题ID
     * @param UserID     用户ID
     * @param UserName   用户姓名
     * @param PhotoUrl   头像
     * @param SchoolID     学校ID
     * @param IsFollow   是否收藏问题
     * @param SecCode    验证码
     */
    @FormUrlEncoded
    @POST("api/QAOnline/Student/FollowTheme")
    Observable<BaseNewResult<String>> followTheme(@Field("ThemeID") String ThemeID,
                                                  @Field("UserID") String UserID,
                                                  @Field("UserName") String UserName,
                                                  @Field("PhotoUrl") String PhotoUrl,
                                                  @Field("SchoolID") String SchoolID,
                                                  @Field("IsFollow") int IsFollow,
                                                  @Field("SecCode") String SecCode);
}
