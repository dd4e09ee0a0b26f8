/*
 * Builds a Retrofit service for the registration and login endpoints and exposes each call as an
 * RxJava Observable passed through the inherited observe. Callers supply a configured Retrofit,
 * and its base URL resolves the relative paths on the private interface. Each public method
 * forwards its arguments unchanged, except getCollegeGroupUniv, which fixes the college query to
 * an empty string. Lookups go out as GET query parameters and the four sign-up calls as
 * form-encoded POST bodies.
 */
package com.zenreren.cpbase.authentication.api;

import com.zenreren.cpbase.authentication.base.LoginSetResult;
import com.zenreren.cpbase.authentication.base.UnviCollegeInfo;
import com.zenreren.cpbase.authentication.bean.CollegeAndGroupBean;
import com.zenreren.cpbase.authentication.bean.GradeClass;
import com.zenreren.cpbase.authentication.bean.LoginResult;
import com.zenreren.cpbase.authentication.bean.ProductInfoBean;
import com.zenreren.cpbase.authentication.bean.RegisterBean;
import com.zenreren.cpbase.authentication.bean.School;
import com.zenreren.cpbase.authentication.bean.SchoolInfoResult;
import com.zenreren.cpk12.baselibrary.base.SubjectBean;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AuthenticationLoader extends ObjectLoader {

    /**
     * Created once in the constructor and shared by every request method; nothing reassigns it.
     */
    private AuthenticationServer iAuthenticationServer;

    /**
     * retrofit.create builds a proxy for the interface, so the Retrofit instance must already have
     * its base URL, plus the converter and RxJava call adapter these return types need.
     */
    public AuthenticationLoader(Retrofit retrofit) {
        iAuthenticationServer = retrofit.create(AuthenticationServer.class);
    }

    /**
     * 学生注册
     */
    public Observable<RegisterBean> studentRegister(String userID, String userName,
                                                    String gender, String schoolId, String gradeID,
                                                    String classID , String pwd) {
        // The argument order matches the form fields UserID, UserName, Gender, SchoolId, GradeID,
        // ClassID and Pwd; Retrofit leaves any null field out of the body.
        return observe(iAuthenticationServer.studentRegister(userID, userName, gender, schoolId,
                gradeID,classID,pwd));
    }

    /**
     * 获取注册开关
     */
    public Observable<LoginSetResult> getLoginSetInfo() {
        // The endpoint path already carries method=GetOpenSetInfoAndSignPower with an empty params
        // value, so no argument is needed.
        return observe(iAuthenticationServer.getLoginSetInfo());
    }

    /**
     * 根据关键字查询学校
     */
    public Observable<SchoolInfoResult> searchSchoolInfoByKeyword(String secretCode, String keyword) {
        // secretCode is sent as the secCode query and keyword as keyword; this path and
        // GetAllSchoolInfo have no UserMgr prefix, so they resolve directly against the base URL.
        return observe(iAuthenticationServer.searchSchoolInfoByKeyword(secretCode,keyword));
    }
    /**
     * 获取所有学校
     */
    public Observable<SchoolInfoResult> getAllSchoolInfo(String secretCode) {
        // Sends the same secCode query as the keyword search and returns the same result type.
        return observe(iAuthenticationServer.getAllSchoolInfo(secretCode));
    }


    /**
     * 无密码登录
     */
    public Observable<LoginResult> noPasswordLogin(String method, String params) {
        // Uses the same Login.ashx path as the registration switch, but the caller chooses both
        // the method and the params query values.
        return observe(iAuthenticationServer.noPasswordLogin(method, params));
    }

    /**
     * 根据学校id获取年级班级数据
     */
    public Observable<BaseResult<GradeClass>> getGradeClassTree(String schoolID) {
        // schoolID is sent as a query parameter; a null value leaves it out of the URL.
        return observe(iAuthenticationServer.getGradeClassTree(schoolID));
    }
    /**
     * 获取学校信息
     */

    public Observable<BaseResult<List<School>>> geSchoolInfo() {
        // Returns the full school list with no filter; geSchoolInfoUniv does the same against the
        // university endpoint.
        return observe(iAuthenticationServer.geSchoolInfo());
    }
    /**
     * 获取高校学校信息
     */

    public Observable<BaseResult<List<School>>> geSchoolInfoUniv() {
        return observe(iAuthenticationServer.geSchoolInfoUniv());
    }


    /**
     * 学生注册（高校）
     */
    public Observable<BaseResult<Integer>> studentSignUpUniv(String userID, String userName, String schoolId,
                                                             String gender, String collegeId, String max, String departID,
                                                             String classID, String pwd) {
        // The parameter names differ from the wire fields: max is sent as MajorID and departID as
        // GradeID. Here schoolId comes before gender, unlike studentRegister.
        return observe(iAuthenticationServer.studentSignUpUniv(userID, userName, schoolId, gender,
                collegeId,max,departID,classID,pwd));
    }

    /**
     * 获取学校学院组织架构
     * （高校）
     */

    public Observable<BaseResult<List<UnviCollegeInfo>>> getTreeUniv(String schoolId) {
        // Returns the given school's college structure as a list of UnviCollegeInfo.
        return observe(iAuthenticationServer.getTreeUniv(schoolId));
    }
    /**
     * 获取学校所有学科信息
     */

    public Observable<BaseResult<List<SubjectBean>>> getSubject(String schoolId) {
        // Sends schoolID to GetSubjectForMobile; getSubjectUniv builds exactly the same request.
        return observe(iAuthenticationServer.getSubject(schoolId));
    }

    /**
     * 教师注册（中学）
     */
    public Observable<BaseResult<Integer>> teacherSignUp(String userID, String userName, String schoolId,
                                                                    String gender,String subjectIds, String pwd) {
        // subjectIds goes out as one string in the SubjectIDs field, so several IDs must already
        // be joined by the caller.
        return observe(iAuthenticationServer.teacherSignUp(userID, userName, schoolId, gender,
                subjectIds,pwd));
    }

    /**
     * 教师注册(高校)
     */
    public Observable<BaseResult<Integer>> univTeacherSignUp(String userID, String userName, String schoolId,
                                                         String gender,String collegeID,String groupID,String subjectIds, String pwd) {
        // Adds CollegeID and GroupID to the middle-school teacher fields, placed before SubjectIDs
        // and Pwd.
        return observe(iAuthenticationServer.univTeacherSignUp(userID, userName, schoolId, gender, collegeID,groupID,
                subjectIds,pwd));
    }

    /**
     * 获取院系
     */
    public Observable<BaseResult<List<CollegeAndGroupBean>>> getCollegeGroupUniv(String schoolId) {
        // The collegeID query is always an empty string, so callers can vary only the school.
        return observe(iAuthenticationServer.getCollegeGroupUniv(schoolId,""));
    }
    /**
     * 获取教师学科(高校)
     */
    public Observable<BaseResult<List<SubjectBean>>> getSubjectUniv(String schoolId) {
        return observe(iAuthenticationServer.getSubjectUniv(schoolId));
    }
    /**
     * 获取产品信息（配置项）
     */
    public Observable<BaseResult<ProductInfoBean>> getBaseInfoForPages() {
        // Takes no parameters and returns the page configuration as a single ProductInfoBean
        // wrapped in BaseResult.
        return observe(iAuthenticationServer.getBaseInfoForPages());
    }


    private interface AuthenticationServer {
        /**
         * 学生注册
         */
        @FormUrlEncoded()
        @POST("UserMgr/UserInfoMgr/StudentSignUp")
        Observable<RegisterBean> studentRegister(@Field("UserID") String userID,
                                                 @Field("UserName") String userName,
                                                 @Field("Gender") String gender,
                                                 @Field("SchoolId") String schoolId,
                                                 @Field("GradeID") String gradeID,
                                                 @Field("ClassID") String classID,
                                                 @Field("Pwd") String pwd);
        /**
         * 获取注册开关
         */
        @GET("UserMgr/Login/Api/Login.ashx?method=GetOpenSetInfoAndSignPower&params=")
        Observable<LoginSetResult> getLoginSetInfo();
        /**
         * 根据关键字查询学校
         */
        @GET("getSchoolInfoByKeyword")
        Observable<SchoolInfoResult> searchSchoolInfoByKeyword(@Query("secCode") String secretCode, @Query("keyword") String keyword);
        /**
         * 获取所有学校
         */
        @GET("GetAllSchoolInfo")
        Observable<SchoolInfoResult> getAllSchoolInfo(@Query("secCode") String secretCode);

        /**
         * 无密码登录
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<LoginResult> noPasswordLogin(@Query("method") String method, @Query("params") String params);
        /**
         * 根据学校id获取年级班级树
         */
        @GET("UserMgr/Mobile/GetGradeClassTree")
        Observable<BaseResult<GradeClass>> getGradeClassTree(@Query("schoolID") String schoolID);
        /**
         * 教师获取所有学校
         */
        @GET("UserMgr/Mobile/GeSchoolInfo")
        Observable<BaseResult<List<School>>> geSchoolInfo();
        /**
         * 高校注册获取所有学校
         */
        @GET("UserMgr/UserInfoMgr/GeSchoolInfo_univ")
        Observable<BaseResult<List<School>>> geSchoolInfoUniv();

        /**
         * 学生注册(高校)
         */
        @FormUrlEncoded()
        @POST("UserMgr/UserInfoMgr/StudentSignUp_univ")
        Observable<BaseResult<Integer>> studentSignUpUniv(@Field("UserID") String userID,
                                                 @Field("UserName") String userName,
                                                 @Field("SchoolId") String schoolId,
                                                 @Field("Gender") String gender,
                                                 @Field("CollegeID") String collegeId,
                                                 @Field("MajorID") String max,
                                                 @Field("GradeID") String departID,
                                                 @Field("ClassID") String classID,
                                                 @Field("Pwd") String pwd);
        /**
         * 获取学校学院组织架构
         * （高校）
         */
        @GET("UserMgr/UserInfoMgr/GetTree_Univ")
        Observable<BaseResult<List<UnviCollegeInfo>>> getTreeUniv(@Query("schoolID") String schoolId);
        /**
         * 获取学校所有学科信息
         */
        @GET("UserMgr/UserInfoMgr/GetSubjectForMobile")
        Observable<BaseResult<List<SubjectBean>>> getSubject(@Query("schoolID") String schoolId);
        /**
         * 教师注册(中学)
         */
        @FormUrlEncoded()
        @POST("UserMgr/UserInfoMgr/TeacherSignUp")
        Observable<BaseResult<Integer>> teacherSignUp(@Field("UserID") String userID,
                                                     @Field("UserName") String userName,
                                                     @Field("SchoolId") String schoolId,
                                                     @Field("Gender") String gender,
                                                     @Field("SubjectIDs") String subjectIds,
                                                     @Field("Pwd") String pwd);
        /**
         * 教师注册(高校)
         */
        @FormUrlEncoded()
        @POST("UserMgr/UserInfoMgr/TeacherSignUp_univ")
        Observable<BaseResult<Integer>> univTeacherSignUp(@Field("UserID") String userID,
                                                              @Field("UserName") String userName,
                                                              @Field("SchoolId") String schoolId,
                                                              @Field("Gender") String gender,
                                                              @Field("CollegeID") String collegeID,
                                                              @Field("GroupID") String groupID,
                                                              @Field("SubjectIDs") String subjectIds,
                                                              @Field("Pwd") String pwd);

        /**
         * 获取院系(高校)
         */
        @GET("UserMgr/UserInfoMgr/GetCollegeGroup_Univ")
        Observable<BaseResult<List<CollegeAndGroupBean>>> getCollegeGroupUniv(@Query("schoolID") String schoolId, @Query("collegeID") String collegeId );
        /**
         * 获取教师学科(高校)
         */
        @GET("UserMgr/UserInfoMgr/GetSubjectForMobile")
        Observable<BaseResult<List<SubjectBean>>> getSubjectUniv(@Query("schoolID") String schoolId);
        /**
         * 获取产品信息（配置项）
         */
        @GET("Global/GetBaseInfoForPages")
        Observable<BaseResult<ProductInfoBean>> getBaseInfoForPages();

    }
}
