/*
 * Declares the homework endpoints as a Retrofit interface. They cover the student task list and
 * the teacher task detail, the subject list, saving and retracting answers, correction results,
 * recommended answers, and two multipart uploads. Each method returns an RxJava Observable, so a
 * request is sent only when it is subscribed to. Most responses are wrapped in BaseNewResult, but
 * uploadFileList uses BaseResult and uploadFile returns AppletsUploadResult unwrapped, so callers
 * must read them differently. Paths are relative to the Retrofit base URL, and the two upload
 * paths lack the "api/" prefix that the others share.
 */
package com.zenreren.cpk12.homework.api;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.homework.bean.AppletsUploadResult;
import com.zenreren.cpk12.homework.bean.CorrectDetailBean;
import com.zenreren.cpk12.homework.bean.NewHomeDetailBean;
import com.zenreren.cpk12.homework.bean.NewHomeListBean;
import com.zenreren.cpk12.homework.bean.RecomResultBean;
import com.zenreren.cpk12.homework.bean.SubmitResultBean;
import com.zenreren.cpk12.homework.bean.UploadPathsResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface HomeworkApi {

    @GET("api/Homework/Teacher/GetTaskDetail")
    Observable<BaseNewResult<NewHomeDetailBean>> getNewTaskDetail(@Query("TaskID") String taskId, @Query("UserID") String userId,
                                                                  @Query("UserType") int userType, @Query("TaskOrigin") int taskOrigin,
                                                                  @Query("SchoolID") String SchoolID);

    /**
     * Paging uses PageIndex and PageSize, and date filtering uses DateFlag with StartDate and
     * EndDate. The response type is the same as getAppletsTaskList, so both lists can feed
     * HomeworkAdapter's NewHomeListBean.ListBean items.
     */
    @GET("api/Homework/Student/GetTaskList")
    Observable<BaseNewResult<NewHomeListBean>> getNewTaskList(@Query("UserID") String userId, @Query("SubjectID") String subjectId,
                                                              @Query("SchoolID") String SchoolID, @Query("DateFlag") int dateFlag,
                                                              @Query("StartDate") String startDate, @Query("EndDate") String endDate,
                                                              @Query("Keyword") String keyword, @Query("PageIndex") int pageIndex,
                                                              @Query("PageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/Homework/Student/SaveAnswer")
    Observable<BaseNewResult<SubmitResultBean>> commitNewAnswer(@Field("AnswerID") String answerId,
                                                                @Field("TaskID") String taskId,
                                                                @Field("TaskOrigin") int taskOrigin,
                                                                @Field("UserID") String userId,
                                                                @Field("UserName") String userName,
                                                                @Field("SubjectID") String subjectId,
                                                                @Field("SchoolID") String SchoolID,
                                                                @Field("AnswerContent") String answerContent,
                                                                @Field("AnswerFileName") String answerFileName,
                                                                @Field("AnswerFileUrl") String answerFileUrl,
                                                                @Field("CommitFlag") int commitFlag,//0：草稿，1正式提交
                                                                @Field("SecCode") String secCode);

    /**
     * Only the user and school are sent, and the result is a list of subjects inside
     * BaseNewResult.
     */
    @GET("api/Homework/Student/GetAllSubjectList")
    Observable<BaseNewResult<List<SubjectBean>>> getAllSubjectList(@Query("UserID") String userId, @Query("SchoolID") String SchoolID);

    /**
     * TaskOrigin is an int and is always sent, while the String identifiers are left out when
     * null.
     */
    @GET("api/Homework/Student/GetAnswerOrCorrectResult")
    Observable<BaseNewResult<CorrectDetailBean>> getCorrectResult(@Query("TaskID") String taskId,
                                                                  @Query("TaskOrigin") int taskOrigin,
                                                                  @Query("UserID") String userId,
                                                                  @Query("SchoolID") String SchoolID);

    /**
     * Retracting returns just a String payload, and the same UserName and SchoolID fields as
     * commitNewAnswer are sent with it.
     */
    @FormUrlEncoded
    @POST("api/Homework/Student/RetractAnswer")
    Observable<BaseNewResult<String>> retractAnswer(@Field("TaskID") String TaskID,
                                                    @Field("UserID") String UserID,
                                                    @Field("UserName") String UserName,
                                                    @Field("SchoolID") String SchoolID);


    @Multipart
    @POST("Homework/UploadFiles.ashx")
    Observable<BaseResult<UploadPathsResultBean>> uploadFileList(@PartMap Map<String, RequestBody> params,
                                                                 @Part() List<MultipartBody.Part> files);

    /**
     * PageSize comes before PageIndex here, the reverse of getNewTaskList. Both are ints, so
     * swapped arguments still compile and silently request the wrong page.
     */
    @GET("api/Homework/Student/GetRecommendAnswer")
    Observable<BaseNewResult<RecomResultBean>> getRecommendAnswer(@Query("TaskID") String taskId,
                                                                  @Query("UserID") String userId,
                                                                  @Query("SchoolID") String SchoolID,
                                                                  @Query("PageSize") int PageSize,
                                                                  @Query("PageIndex") int PageIndex);

    /**
     * Sends a single file part beside the PartMap, and the response is not wrapped in a result
     * envelope.
     */
    @Multipart
    @POST("upload/uploadAnnex")
    Observable<AppletsUploadResult> uploadFile(@PartMap Map<String, RequestBody> params,
                                               @Part MultipartBody.Part photos);

    /**
     * Also takes PageSize before PageIndex and sends SubjectName alongside SubjectID, with no date
     * filter.
     */
    @GET("api/Homework/Student/GetAppletsTaskList")
    Observable<BaseNewResult<NewHomeListBean>> getAppletsTaskList(@Query("UserID") String userId, @Query("SubjectID") String SubjectID,
                                                                  @Query("SubjectName") String SubjectName,
                                                                  @Query("SchoolID") String SchoolID,
                                                                  @Query("Keyword") String Keyword,
                                                                  @Query("PageSize") int PageSize,
                                                                  @Query("PageIndex") int PageIndex);

}
