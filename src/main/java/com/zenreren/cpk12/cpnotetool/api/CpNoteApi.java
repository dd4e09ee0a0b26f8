/*
 * Declares the HTTP endpoints the note tool calls, as Retrofit methods that return RxJava
 * Observables. Query-string GETs fetch subjects, course-class data, the current term, textbook
 * units, a paged note list and a single note. Form-encoded POSTs add or edit and delete a note,
 * and a multipart POST uploads a list of file parts with extra named parts. Each response arrives
 * wrapped in BaseResult or BaseNewResult around a payload type from the bean and model packages,
 * and no request is sent until the returned Observable is subscribed.
 */
package com.zenreren.cpk12.cpnotetool.api;

import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.cpnotetool.bean.BookCatalogBean;
import com.zenreren.cpk12.cpnotetool.bean.NoteResultBean;
import com.zenreren.cpk12.cpnotetool.bean.TermInfoBean;
import com.zenreren.cpk12.cpnotetool.bean.UploadPathsResultBean;
import com.zenreren.cpk12.cpnotetool.model.CourseClassBean;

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

/**
 * The strings in the Query and Field annotations are the exact keys the server receives, and their
 * casing differs between endpoints: the note calls use UserID and SchoolID, while the BaseApi
 * paths use userID, schoolID, appid and access_token, so a new call must copy its keys letter for
 * letter. Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 * Int parameters such as IsImportant, PageSize and PageIndex go out as decimal text, and PageIndex
 * is 1 for the first page in the NoteResultBean sample.
 */
public interface CpNoteApi {


    /**
     * Fetches every subject for one user at one school as SubjectBean items inside BaseNewResult.
     * Like each method here, it returns a cold Observable: every subscription issues a fresh HTTP
     * request, and a network failure or a non-2xx status arrives through onError instead of being
     * thrown. A null userId or schoolId is left out of the query string by Retrofit rather than
     * sent as an empty value.
     */
    @GET("api/StudyNote/Student/GetAllSubjectList")
    Observable<BaseNewResult<List<SubjectBean>>> getAllSubjectList(
            @Query("UserID") String userId,
            @Query("SchoolID") String schoolId);

    /**
     * 上传文件列表
     * @param params
     * @param files
     * @return
     */
    @Multipart
    @POST("Homework/UploadFiles.ashx")
    Observable<BaseResult<UploadPathsResultBean>> uploadFileList(
            @PartMap Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> files);

    /**
     * 获取学校学科信息（学生端）
     * @param appId
     * @param accessToken
     * @param userID
     * @return
     */
    @GET("BaseApi/UserMgr/TeachInfoMgr/GetCourseClassInfo")
    Observable<BaseResult<List<CourseClassBean>>> getSchoolSubjectInfo(@Query("appid") String appId,
                                                                  @Query("access_token") String accessToken,
                                                                  @Query("userID") String userID);

    /**
     * 获取学期信息
     * @param appid
     * @param access_token
     * @param schoolID
     * @return
     */
    @GET("BaseApi/SysMgr/Setting/GetCurrentTermInfo")
    Observable<BaseResult<TermInfoBean>> getTermInfo(@Query("appid") String appid,
                                                     @Query("access_token") String access_token,
                                                     @Query("schoolID") String schoolID);

    /**
     * 获取年级和学期对应的课本单元列表
     * @param SubjectID
     * @param GradeIDs
     * @param Term
     * @param SchoolID
     * @return
     */
    @GET("api/Basic/TextBookMgr/GetSchoolTextBookList")
    Observable<BaseNewResult<List<BookCatalogBean>>> getUnitInfo(@Query("SubjectID") String SubjectID,
                                                                 @Query("GradeIDs") String GradeIDs,
                                                                 @Query("Term") String Term,
                                                                 @Query("SchoolID") String SchoolID);


    /**
     * 获取笔记列表
     * @param userID
     * @param subjectID
     * @param keyWord
     * @param catalog
     * @param isImportant
     * @param schoolID
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("api/StudyNote/Student/GetNoteList")
    Observable<BaseNewResult<NoteResultBean>> getNoteList(@Query("UserID") String userID,
                                                          @Query("SubjectID") String subjectID,
                                                          @Query("Keyword") String keyWord,
                                                          @Query("Catalog") String catalog,
                                                          @Query("IsImportant") int isImportant,
                                                          @Query("SchoolID") String schoolID,
                                                          @Query("PageSize") int pageSize,
                                                          @Query("PageIndex") int pageIndex);

    /**
     * 添加/编辑笔记
     * @param noteID
     * @param noteTitle
     * @param noteContent
     * @param userID
     * @param userName
     * @param subjectID
     * @param subjectName
     * @param catalog
     * @param isImportant
     * @param schoolID
     * @param secCode
     * @return
     */
    @FormUrlEncoded
    @POST("api/StudyNote/Student/AddStudyNote")
    Observable<BaseNewResult<String>> addStudyNote(@Field("NoteID") String noteID,
                                                   @Field("NoteTitle") String noteTitle,
                                                   @Field("NoteContent") String noteContent,
                                                   @Field("UserID") String userID,
                                                   @Field("UserName") String userName,
                                                   @Field("SubjectID") String subjectID,
                                                   @Field("SubjectName") String subjectName,
                                                   @Field("Catalog") String catalog,
                                                   @Field("IsImportant") int isImportant,
                                                   @Field("SchoolID") String schoolID,
                                                   @Field("SecCode") String secCode);

    /**
     * 获取笔记详情
     * @param noteID
     * @param userID
     * @param schoolID
     * @return
     */
    @GET("api/StudyNote/Student/GetNoteDetail")
    Observable<BaseNewResult<NoteResultBean.ListBean>> getNoteDetail(@Query("NoteID") String noteID,
                                                                     @Query("UserID") String userID,
                                                                     @Query("SchoolID") String schoolID);

    /**
     * 删除笔记
     * @param noteID
     * @param noteTitle
     * @param isImportant
     * @param subjectID
     * @param userID
     * @param schoolID
     * @return
     */
    @FormUrlEncoded
    @POST("api/StudyNote/Student/DeleteNote")
    Observable<BaseNewResult<String>> deleteNote(@Field("NoteID") String noteID,
                                                 @Field("NoteTitle") String noteTitle,
                                                 @Field("IsImportant") int isImportant,
                                                 @Field("SubjectID") String subjectID,
                                                 @Field("UserID") String userID,
                                                 @Field("SchoolID") String schoolID);
}
