package com.zenreren.commteach.lessonplan.net;

import com.zenreren.commteach.lessonplan.bean.ApplyBean;
import com.zenreren.commteach.lessonplan.bean.AttachCatalogBean;
import com.zenreren.commteach.lessonplan.bean.AtttachResultBean;
import com.zenreren.commteach.lessonplan.bean.CatalogAndPackageBean;
import com.zenreren.commteach.lessonplan.bean.CourseClassBean;
import com.zenreren.commteach.lessonplan.bean.DataTypeBean;
import com.zenreren.commteach.lessonplan.bean.GradeBean;
import com.zenreren.commteach.lessonplan.bean.GroupBean;
import com.zenreren.commteach.lessonplan.bean.MateriaDetailBean;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
import com.zenreren.commteach.lessonplan.bean.PlanResultBean;
import com.zenreren.commteach.lessonplan.bean.RainPlatformBean;
import com.zenreren.commteach.lessonplan.bean.RecomTypeBean;
import com.zenreren.commteach.lessonplan.bean.ShareBean;
import com.zenreren.commteach.lessonplan.bean.ShareCatalog;
import com.zenreren.commteach.lessonplan.bean.StudentBean;
import com.zenreren.commteach.lessonplan.bean.TermInfoBean;
import com.zenreren.commteach.lessonplan.bean.UnitChapterBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for lesson plans. Each path is relative to the base URL given when the service
 * is built. Endpoints ending in _Univ, and those under api/, return BaseNewResult, while the
 * others return BaseResult. Callers must therefore pick the matching observer type.
 */
public interface LessonPlanApi {
    /**
     * 获取教材列表
     *
     * @param userId
     * @param subId
     * @param schoolId
     * @return
     */
    @GET("TeachingPlan/GetTextbookList")
    Observable<BaseResult<MaterialBean>> getMateria(@Query("UserID") String userId, @Query("subjectId") String subId, @Query("SchoolID") String schoolId);

    /**
     * 获取教材列表  （大学）
     *
     * @param userId
     * @param subjectId
     * @param schoolId
     * @return
     */
    @GET("TeachingPlan/GetTextbookList_Univ")
    Observable<BaseNewResult<MaterialBean>> getTextbookList_Univ(@Query("UserID") String userId, @Query("CourseNO") String subjectId, @Query("SchoolID") String schoolId);

    /**
     * 获取单元结构
     *
     * @param userId
     * @param subjectId
     * @param bookId
     * @param schoolId
     * @return
     */
    @GET("TeachingPlan/GetCurrentBookCategoryInfo")
    Observable<BaseResult<List<AttachCatalogBean>>> getCurrentBookCategoryInfo(@Query("TeacherID") String userId, @Query("SubjectID") String subjectId,@Query("CourseNO") String bookId, @Query("SchoolID") String schoolId);

    /**
     * 获取教案列表
     *
     * @param userId
     * @param bookNodeID
     * @param nodeID
     * @param keyWork
     * @param resourceTypeId
     * @param formatTypeID
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @GET("TeachingPlan/SearchFloderOrTeachingPlanList")
    Observable<BaseResult<PlanResultBean>> getPlanList(@Query("UserID") String userId, @Query("BookNodeID") String bookNodeID, @Query("NodeID") String nodeID, @Query("Keyword") String keyWork, @Query("ResourceTypeID") String resourceTypeId, @Query("FormatTypeID") String formatTypeID, @Query("CurrentIndex") int pageIndex, @Query("PageSize") int pageSize);


    /**
     * 获取单元结构
     *
     * @param userId
     * @param bookId
     * @return
     */
    @GET("TeachingPlan/GetBookInfo")
    Observable<BaseResult<List<UnitChapterBean>>> getBookInfo(@Query("UserID") String userId, @Query("bookId") String bookId);


    /**
     * 获取架构数据
     *
     * @return
     */
    @GET("Global/GetBaseInfo")
    Observable<BaseNewResult<RainPlatformBean>> getRainPlatform();


    /**
     * 获取教案详情
     *
     * @param creatorID
     * @param planId
     * @param schoolId
     * @return
     */
    @GET("TeachingPlan/GetFileList")
    Observable<BaseResult<MateriaDetailBean>> getTeachingPlanInfo(@Query("CreatorID") String creatorID, @Query("planId") String planId, @Query("SchoolID") String schoolId);

    /**
     * 获取选择相同章节路径下 教案、文件夹列表
     *
     * @param userID
     * @param bookID
     * @param catalogID
     * @param packgeids
     * @param packageTypeId
     * @param formatTypeID
     * @param currentIndex
     * @param pageSize
     * @return
     */
    @GET("TeachingPlan/SearchSimpleTeachingPlanAndFileList")
    Observable<BaseResult<AtttachResultBean>> searchCatalogAndFloderFileList(@Query("UserID") String userID, @Query("BookID") String bookID, @Query("CatalogID") String catalogID, @Query("TeachPlanPackageIDs") String packgeids, @Query("ResourceTypeID") String packageTypeId, @Query("FormatTypeID") String formatTypeID, @Query("CurrentIndex") int currentIndex, @Query("PageSize") int pageSize);

    /**
     * 获取选择相同章节路径下 教案列表
     *
     * @param userID
     * @param bookID
     * @param catalogID
     * @param resourceTypeID
     * @param formatTypeID
     * @param currentIndex
     * @param pageSize
     * @return
     */
    @GET("TeachingPlan/SearchTeachingPlanAndFileList")
    Observable<BaseResult<AtttachResultBean>> searchTeachingPlanAndFileList(@Query("UserID") String userID, @Query("BookID") String bookID, @Query("CatalogID") String catalogID, @Query("ResourceTypeID") String resourceTypeID, @Query("FormatTypeID") String formatTypeID, @Query("CurrentIndex") int currentIndex, @Query("PageSize") int pageSize);

    /**
     * 删除教案
     *
     * @param userID
     * @param planId
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/DeleteTeachingPlan")
    Observable<BaseResult<String>> deleteTeachingPlan(@Field("UserID") String userID, @Field("planId") String planId);

    /**
     * 移动教案
     *
     * @param userID
     * @param planId
     * @param planName
     * @param nodeID
     * @param toNodeType
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/ModifyTeachingPlan")
    Observable<BaseResult<String>> modifyTeachingPlan(@Field("UserID") String userID, @Field("PlanId") String planId, @Field("PlanName") String planName, @Field("UpId") String nodeID, @Field("MoveToNodeType") int toNodeType);

    /**
     * 重命名
     *
     * @param userID
     * @param planId
     * @param planName
     * @param nodeID
     * @param toNodeType
     * @param resourceTypeId
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/ModifyTeachingPlan")
    Observable<BaseResult<String>> modifyTeachingPlan(@Field("UserID") String userID, @Field("PlanId") String planId, @Field("PlanName") String planName, @Field("UpId") String nodeID, @Field("MoveToNodeType") int toNodeType, @Field("ResourceTypeID") String resourceTypeId);

    /**
     * 重命名
     *
     * @param userID
     * @param planId
     * @param FileId
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/ModifyTeachingPlanFile")
    Observable<BaseResult<String>> modifyTeachingPlanFile(@Field("UserID") String userID, @Field("PlanId") String planId, @Field("FileId") String FileId, @Field("FileName") String filname, @Field("OrderNo") int orderNo);

    /**
     * 重命名  移动
     *
     * @param userID
     * @param planId
     * @param FileId
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/ModifyTeachingPlanFile")
    Observable<BaseResult<String>> modifyTeachingPlanFile(@Field("UserID") String userID, @Field("PlanId") String planId, @Field("FileId") String FileId, @Field("FileName") String filname, @Field("OrderNo") int orderNo, @Field("MoveToNodeID") String mNodeID, @Field("MoveToNodeType") int mNodeType);

    /**
     * 删除教案附件
     *
     * @param planId
     * @param fileId
     * @param operator
     * @return
     */
    @FormUrlEncoded
    @POST("TeachingPlan/DeleteTeachingPlanFile")
    Observable<BaseResult<String>> deleteTeachingPlanFile(@Field("PlanId") String planId, @Field("fileId") String fileId, @Field("CreatorID") String operator);

    /********************************   教案架构  ********************/
    /**
     * 获取用户信息（年级，班级等列表）
     *
     * @param appid
     * @param token
     * @param userId
     * @return
     */
    @GET("BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo")
    Observable<BaseResult<List<CourseClassBean>>> getCourseClassInfo(@Query("appid") String appid, @Query("access_token") String token, @Query("userID") String userId);

    /**
     * 获取年级信息
     *
     * @param appid
     * @param token
     * @param schoolID
     * @return
     */
    @GET("BaseApi/UserMgr/UserInfoMgr/GetGrade_Univ")
    Observable<BaseResult<List<GradeBean>>> getGrade_Univ(@Query("appid") String appid, @Query("access_token") String token, @Query("schoolID") String schoolID);

    /**
     * 获取学期学年
     *
     * @param appid
     * @param token
     * @param schoolID
     * @return
     */
    @GET("BaseApi/SysMgr/Setting/GetCurrentTermInfo")
    Observable<BaseResult<TermInfoBean>> getTermInfo(@Query("appid") String appid, @Query("access_token") String token, @Query("schoolID") String schoolID);


    /**********************            备课/教案 资料类型列表*************************/
    /**
     * 获取教案类型
     *
     * @param userId
     * @return
     */
    @GET("TeachingPlan/ResourceTypeMgr/GetResourceTypeInfo")
    Observable<BaseResult<List<DataTypeBean>>> getResourceTypeInfo(@Query("UserID") String userId);

    /**
     * 添加教案
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/ShareTpMgr/AddTeachingPlan")
    Observable<BaseResult<String>> addTeachingPlan(@Body RequestBody body);

    /**
     * 添加教案 (大学)
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/ShareTpMgr/AddTeachingPlan_Univ")
    Observable<BaseNewResult<String>> addTeachingPlan_Univ(@Body RequestBody body);

    /*****************             教案授课相关               *********************/
    /**
     * 分享教案
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/ShareTpMgr/ShareTeachPlan")
    Observable<BaseResult<String>> shareTeachPlan(@Body RequestBody body);

    /**
     * 分享教案 (大学)
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/ShareTpMgr/ShareTeachPlan_Univ")
    Observable<BaseNewResult<String>> shareTeachPlan_Univ(@Body RequestBody body);

    /**
     * 获取演示文件
     *
     * @param resId
     * @param schoolId
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetFileList")
    Observable<BaseResult<MateriaDetailBean>> getFileList(@Query("ResID") String resId, @Query("SchoolID") String schoolId);

    /**
     * 新建发送邮件
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/ForwardShare/PostMail")
    Observable<BaseResult<String>> postMail(@Body RequestBody body);

    /**
     * 获取授课组
     *
     * @param collegeID
     * @param schoolID
     * @return
     */
    @GET("TeachingPlan/ApiTransfer/GetGroup")
    Observable<BaseResult<List<GroupBean>>> getGroup(@Query("CollegeID") String collegeID, @Query("SchoolID") String schoolID);

    /**
     * 获取同科目授课老师
     *
     * @param subjectID
     * @param schoolID
     * @return
     */
    @GET("TeachingPlan/ApiTransfer/GetSubTeacher")
    Observable<BaseResult<List<StudentBean>>> getSubTeacher(@Query("SubjectID") String subjectID, @Query("SchoolID") String schoolID);

    /**
     * 获取授课组老师
     *
     * @param groupID
     * @param schoolID
     * @return
     */
    @GET("TeachingPlan/ApiTransfer/GetGroTeacher")
    Observable<BaseResult<List<StudentBean>>> getGroTeacher(@Query("GroupID") String groupID, @Query("SchoolID") String schoolID);

    /**
     * 获取班级学生
     *
     * @param classId
     * @param schoolID
     * @return
     */
    @GET("TeachingPlan/ApiTransfer/GetClassStudent")
    Observable<BaseResult<List<StudentBean>>> getClassStudent(@Query("ClassID") String classId, @Query("SchoolID") String schoolID);

    /**
     * 发布课后任务
     *
     * @param body
     * @return
     */
    @POST("api/Homework/Teacher/ReleaseTask")
    Observable<BaseNewResult<String>> releaseTask(@Body RequestBody body);

    /**
     * 发送课前探究消息
     *
     * @param body
     * @return
     */
    @POST("api/PreStudy/Teacher/ReleaseTask")
    Observable<BaseNewResult<String>> releasePreviewTask(@Body RequestBody body);

    /**
     * 编辑课后任务
     *
     * @param body
     * @return
     */
    @POST("api/Homework/Teacher/EditTask")
    Observable<BaseNewResult<String>> editHomeTask(@Body RequestBody body);

    /**
     * 编辑课前探究任务
     *
     * @param body
     * @return
     */
    @POST("api/PreStudy/Teacher/EditTask")
    Observable<BaseNewResult<String>> editPreTask(@Body RequestBody body);

    /**
     * 布置推送任务
     *
     * @return
     */
    @POST("api/Recommend/Teacher/AddRecommendTask")
    Observable<BaseNewResult<String>> addRecommendTask(@Body RequestBody body);

    /**
     * 编辑推送任务
     *
     * @return
     */
    @POST("api/Recommend/Teacher/EditTask")
    Observable<BaseNewResult<String>> editRecomTask(@Body RequestBody body);

    /**
     * 获取推送类型
     *
     * @return
     */
    @GET("api/Recommend/Teacher/GetAllRecommendType")
    Observable<BaseNewResult<List<RecomTypeBean>>> getAllRecommendType(@Query("UserID") String userId, @Query("SchoolID") String schoolID);

    /**
     * 向后台添加推送类型
     *
     * @param recoTypeName
     * @param teacherId
     * @param subjectId
     * @param schoolId
     * @param secCode
     * @return
     */
    @FormUrlEncoded
    @POST("api/Recommend/Teacher/AddRecommendType")
    Observable<BaseNewResult<String>> addRecommendType(@Field("RecoTypeName") String recoTypeName, @Field("TeacherID") String teacherId, @Field("SubjectID") String subjectId, @Field("SchoolID") String schoolId, @Field("SecCode") String secCode);

    /**************************************** 教案管理 **********************/
    /**
     * 获取教案授课组审批列表
     *
     * @param userId
     * @param planId
     * @return
     */
    @GET("TeachingPlan/GetApplyDetail")
    Observable<BaseResult<List<ApplyBean>>> getApplyDetail(@Query("UserId") String userId, @Query("PlanId") String planId);

    /**
     * 新增教案授课组审批
     *
     * @param body
     * @return
     */
    @POST("TeachingPlan/AddApplyInfo_V32")
    Observable<BaseResult<String>> addApplyInfo_V32(@Body RequestBody body);

    /**
     * 获取共享教案包
     *
     * @param userId
     * @param bookId
     * @param operationType
     * @return
     */
    @GET("TeachingPlan/GetCatalogAndPackageInfo")
    Observable<BaseResult<List<CatalogAndPackageBean>>> getCatalogAndPackageInfo(@Query("UserID") String userId, @Query("BookID") String bookId, @Query("OperationType") int operationType);


    /**
     * 获取共享教案列表
     *
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetShareTpList")
    Observable<BaseResult<ShareBean>> getShareTpList(@Query("UserID") String userId, @Query("BookID") String bookId, @Query("CatalogID") String catalogId, @Query("CatalogLevel") int catalogLevel, @Query("SchoolID") String schoolID, @Query("Keyword") String keyword, @Query("ResourceTypeID") String resourceTypeID, @Query("FormatTypeID") String formatTypeID, @Query("CurrentIndex") int CurrentIndex, @Query("PageSize") int PageSize);

    /**
     * 获取共享教案列表 (大学)
     *
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetShareTpList_Univ")
    Observable<BaseNewResult<ShareBean>> getShareTpList_Univ(@Query("UserID") String userId, @Query("CourseNO") String bookId, @Query("SchoolID") String schoolID, @Query("Keyword") String keyword, @Query("ResourceTypeID") String resourceTypeID, @Query("FormatTypeID") String formatTypeID, @Query("GlobalGrade") String globalGrade, @Query("Term") String Term, @Query("CurrentIndex") int index, @Query("PageSize") int size);


    /**
     * 获取共享区教案资料类包
     *
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetResourceTypeInfo")
    Observable<BaseResult<List<DataTypeBean>>> getShareResourceTypeInfo();

    /**
     * 获取教材目录树
     *
     * @param userId
     * @param bookId
     * @param schoolID
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetBookCatalogInfo")
    Observable<BaseResult<List<ShareCatalog>>> getBookCatalogInfo(@Query("UserID") String userId, @Query("BookID") String bookId, @Query("SchoolID") String schoolID);

    /**
     * 获取可见教材列表
     *
     * @return
     */
    @GET("TeachingPlan/ShareTpMgr/GetCanVisBookList")
    Observable<BaseResult<MaterialBean>> getCanVisBookList(@Query("UserID") String userId, @Query("SubjectID") String subjectId, @Query("SchoolID") String schoolID);

    /**
     * 取消共享
     *
     * @return
     */
    @POST("TeachingPlan/ShareTpMgr/CancelShare")
    Observable<BaseResult<String>> cancelShare(@Body RequestBody body);

}
