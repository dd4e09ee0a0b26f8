/*
 * Exposes the teacher-side schedule operations as Observables, all routed through one Retrofit
 * proxy built in the constructor. Each public method either sends a fixed operation name plus the
 * caller's params string to a shared handler URL, or forwards its arguments as query parameters,
 * form fields or a prebuilt request body to a dedicated path. The result then goes through the
 * inherited observe. Reads on the handler use GET with the name and params pair in the query
 * string, while changes and their undo calls use form-encoded POST with the pair in the body.
 * Responses are typed beans, so the Retrofit instance must have converters able to produce them.
 */
package com.zenreren.cpk12.courseschedule.api;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;
import com.zenreren.cpk12.courseschedule.bean.SubjectAndClassBean;
import com.zenreren.cpk12.baselibrary.wsservice.SysConfigInfoXmlBean;
import com.zenreren.cpk12.courseschedule.bean.WeekAndMonthBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.AvailableClassRoom;
import com.zenreren.cpk12.courseschedule.bean.teacher.ChangeCoureTimeBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.ClassBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.GetClassRoomBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.GetTeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.GetTimeOptionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.GradeAndClassBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.InitWeekBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.OperateResultBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.RoomIsUsed;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchClassRoomBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SearchTeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SessionBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.SubjectBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.TeacherBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekDetailBean;
import com.zenreren.cpk12.courseschedule.bean.teacher.WeekNoAndDay;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TeacherScheduleLoader extends ObjectLoader {

    /**
     * The only collaborator; it is set once in the constructor.
     */
    private TeacherScheduleService teacherScheduleService;

    public TeacherScheduleLoader(Retrofit retrofit) {

        // create returns a proxy whose methods build HTTP calls from the annotations on
        // TeacherScheduleService. Relative paths resolve against the Retrofit base URL, and the
        // Observable return types require an RxJava 2 call adapter on that instance.
        this.teacherScheduleService = retrofit.create(TeacherScheduleService.class);
    }

    public Observable<InitWeekBean> initWeek(String params) {
        // The initial load and the week switch both return InitWeekBean and differ only in the
        // operation name sent, so one parsing path serves both responses.
        return observe(teacherScheduleService.initWeek("GetAllOptionsAndScheduleWeekTeaMobile", params));
    }

    public Observable<InitWeekBean> switchWeek(String params) {
        return observe(teacherScheduleService.switchWeek("GetScheduleWeekTeaMobile", params));
    }

    public Observable<SysConfigInfoXmlBean> getSysConfigInfo() {
        return observe(teacherScheduleService.getSysConfigInfo());
    }

    public Observable<WeekDetailBean> getWeekDetail(String params) {

        // The week detail request goes to the same handler via GET, with params forwarded
        // untouched.
        return observe(teacherScheduleService.getWeekDetail("GetScheduleDetailWeekTeaMobile", params));
    }

    public Observable<GetTeacherBean> getUseableTeacher(String params) {

        // This is the read step of the teacher change and uses GET, while changeTeacher and
        // undoChangeTeacher POST to the same URL.
        return observe(teacherScheduleService.getUseableTeacher("GetTeacherForChangeScheduleMobile", params));
    }

    public Observable<OperateResultBean> changeTeacher(String params) {

        // A mutating call, sent as a form-encoded POST, so method and params travel in the body
        // rather than the URL. Every change and undo on the handler returns an OperateResultBean.
        return observe(teacherScheduleService.changeTeacher("ChangeTeacherTeaMobile", params));
    }

    public Observable<OperateResultBean> undoChangeTeacher(String params) {

        // Undo is its own operation name rather than a flag on the change call, so reverting means
        // calling this method, not changeTeacher again.
        return observe(teacherScheduleService.undoChangeTeacher("CancelChangeTeacherTeaMobile", params));
    }

    public Observable<GetClassRoomBean> getUseableClassRoom(String params) {

        // Lists candidate rooms. searchClassRoom uses a separate operation name and returns
        // SearchClassRoomBean instead of GetClassRoomBean, so the two results are parsed
        // differently.
        return observe(teacherScheduleService.getUseableClassRoom("GetClassRoomForChangeScheduleMobile", params));
    }

    public Observable<SearchClassRoomBean> searchClassRoom(String params) {

        return observe(teacherScheduleService.searchClassRoom("GetClassRoomForChangeScheduleByKeyMobile", params));
    }

    public Observable<OperateResultBean> changeClassRoom(String params) {

        return observe(teacherScheduleService.changeClassRoom("ChangeClassRoomTeaMobile", params));
    }

    public Observable<OperateResultBean> undoChangeClassRoom(String params) {

        return observe(teacherScheduleService.undoChangeClassRoom("CancelChangeClassRoomTeaMobile", params));
    }

    public Observable<OperateResultBean> stopClass(String params) {

        // Stopping a class and undoing the stop are separate operations, each with its own name,
        // but both are POSTed the same way.
        return observe(teacherScheduleService.stopClass("OverScheduleTeaMobile", params));
    }

    public Observable<OperateResultBean> undoStopClass(String params) {

        return observe(teacherScheduleService.undoStopClass("CancelOverScheduleTeaMobile", params));
    }

    public Observable<OperateResultBean> unStopClassAfterChangeClassRoom(String params) {

        // The public name differs from the service method it calls,
        // undoStopClassAfterChangeClassRoom. The operation name it sends is distinct from the one
        // undoStopClass sends.
        return observe(teacherScheduleService.undoStopClassAfterChangeClassRoom("CancelOverScheduleAfterChangeClassRoomTeaMobile", params));
    }

    public Observable<GetTimeOptionBean> getOptionTime(String params) {

        // Time options come back as GetTimeOptionBean via GET. The time change itself has two
        // variants, changeTime and changeTimeAfterChangeClassRoom.
        return observe(teacherScheduleService.getOptionTime("GetDateForChangeScheduleMobile", params));
    }

    public Observable<OperateResultBean> changeTime(String params) {

        return observe(teacherScheduleService.changeTime("ChangeDateTeaMobile", params));
    }

    public Observable<OperateResultBean> changeTimeAfterChangeClassRoom(String params) {

        // This is a separate operation from changeTime; both are POSTed identically and differ
        // only in the name sent.
        return observe(teacherScheduleService.changeTimeAfterChangeClassRoom("ChangeDateAfterChangeClassRoomTeaMobile", params));
    }

    public Observable<OperateResultBean> undoChangeTime(String params) {

        return observe(teacherScheduleService.undoChangeTime("CancelChangeDateTeaMobile", params));
    }

    /**
     * 批量关闭教师空间有课课程
     *
     * @param UserID
     * @param UserType
     * @param ScheduleIDs
     * @return
     */

    public Observable<BaseResult<String>> batchCloseSchedule(String UserID, int UserType, String ScheduleIDs) {

        // Leaves the handler and posts UserID, UserType and ScheduleIDs as separate form fields to
        // a dedicated path. UserType is an int, so it is always sent, while Retrofit omits a null
        // string field.
        return observe(teacherScheduleService.batchCloseSchedule(UserID, UserType, ScheduleIDs));
    }

    /**
     * 教师端提供替换老师搜索功能
     *
     * @param SchoolID
     * @param SubjectID
     * @param key
     * @return
     */

    public Observable<BaseResult<List<SearchTeacherBean>>> getTeacherInfoBySubjectIDAndKey(String SchoolID, String SubjectID, String key) {

        // Sends SchoolID, SubjectID and Key as query parameters. The query name is Key with a
        // capital K here, but key in getClassInfoBySubjectID.
        return observe(teacherScheduleService.getTeacherInfoBySubjectIDAndKey(SchoolID, SubjectID, key));
    }


    /**
     * 获取指定日期指定节次的可用教室（没有安排课程）
     *
     * @param ClassDate
     * @param ClassHourNO
     * @return
     */
    public Observable<BaseResult<List<AvailableClassRoom>>> getClassRoomIsNotBusy(String ClassDate, String ClassHourNO) {

        // Only the date and hour number are sent, with no school id, unlike getWeekInfoByDate.
        return observe(teacherScheduleService.getClassRoomIsNotBusy(ClassDate, ClassHourNO));
    }


    /**
     * 根据时间获取周信息
     */
    public Observable<BaseResult<WeekNoAndDay>> getWeekInfoByDate(String SchoolID, String ClassDate) {
        return observe(teacherScheduleService.getWeekInfoByDate(SchoolID, ClassDate));
    }


    /**
     * 获取某天安排有课的班级
     *
     * @param TeacherID
     * @param ClassDate
     * @return
     */
    public Observable<BaseResult<List<SessionBean>>> getScheduleByClassDate(String TeacherID, String ClassDate) {
        // Returns the sessions for one teacher on one date. The date string is forwarded as is,
        // with no formatting done here.
        return observe(teacherScheduleService.getScheduleByClassDate(TeacherID, ClassDate));
    }


    /**
     * 换课
     */
    public Observable<BaseResult<String>> exChangeSchedule(RequestBody requestBody) {

        // The body goes out exactly as the caller built it, including its media type. Retrofit
        // applies no converter to a RequestBody, so the caller owns the payload shape.
        return observe(teacherScheduleService.exChangeSchedule(requestBody));
    }

    /**
     * @param SchoolID 学校ID
     * @return
     */
    public Observable<BaseResult<ChangeCoureTimeBean>> getDateForChangeDate(String SchoolID) {
        // Only the school id is sent, as the SchoolID query parameter.
        return observe(teacherScheduleService.getDateForChangeDate(SchoolID));
    }


    /**
     * @param userId   老师ID
     * @param schoolID 学校ID
     * @return
     */
    public Observable<BaseResult<List<SubjectBean>>> getSubjectInfoByUserID(String userId, String schoolID) {
        // userId is sent under the query name TeacherID and schoolID under SchoolID; the argument
        // order matches the service method.
        return observe(teacherScheduleService.getSubjectInfoByUserID(userId, schoolID));
    }


    /**
     * @param subjectID 学科ID
     * @param schoolID  学校ID
     * @return
     */
    public Observable<BaseResult<List<GradeAndClassBean>>> getClassInfoBySubjectID(String subjectID, String schoolID, String key) {
        // A null key is omitted from the query by Retrofit, so the request then carries only the
        // subject and school ids.
        return observe(teacherScheduleService.getClassInfoBySubjectID(subjectID, schoolID, key));
    }


    /**
     * 添加临时课程
     */
    public Observable<BaseResult<String>> addTempSchedule(RequestBody requestJson) {
        // Follows the same raw-body pattern as exChangeSchedule, so the caller builds the complete
        // request payload.
        return observe(teacherScheduleService.addTempSchedule(requestJson));
    }


    public Observable<BaseResult<List<SubjectAndClassBean>>> getSubjectAndClassInfoByUserID(String SchoolID, String TeacherID) {
        // Arguments are school then teacher, the reverse of getSubjectInfoByUserID. Swapping them
        // would send each id under the wrong query name.
        return observe(teacherScheduleService.getSubjectAndClassInfoByUserID(SchoolID, TeacherID));
    }

    /**
     * 获取月份，周信息
     */
    public Observable<BaseResult<WeekAndMonthBean>> getMonthAndWeekInfo(String SchoolID) {
        return observe(teacherScheduleService.getMonthAndWeekInfo(SchoolID));
    }


    /**
     * 修改课程存在时间冲突的班级
     */
    public Observable<BaseResult<String>> setSubstituteTeacher(RequestBody requestBody) {
        // A raw-body POST like exChangeSchedule; the reply is only a BaseResult wrapping a String.
        return observe(teacherScheduleService.setSubstituteTeacher(requestBody));
    }


    /**
     * 获取分班班级信息
     */
    public Observable<BaseResult<List<ClassBean>>> getClassInfoByScheduleID(String scheduleID) {
        // Sends the schedule id as the ScheduleID query parameter and returns a list of ClassBean.
        return observe(teacherScheduleService.getClassInfoByScheduleID(scheduleID));
    }


    /**
     * 根据班级获取教师信息
     */
    public Observable<BaseResult<List<TeacherBean>>> getTeacherInfoByClassID(String classID) {
        return observe(teacherScheduleService.getTeacherInfoByClassID(classID));
    }


    /**
     * 判断教室是否被占用
     */
    public Observable<BaseResult<RoomIsUsed>> classRoomIsUseded(String ClassRoomID, String ClassDate,
                                                                        String ClassHourNO) {
        // The three query values identify one room at one date and class hour. The answer arrives
        // as a RoomIsUsed inside BaseResult.
        return observe(teacherScheduleService.classRoomIsUseded(ClassRoomID, ClassDate,
                ClassHourNO));
    }


    /**
     * Package-private, so only this package can name it. Retrofit can still proxy it because
     * create needs only an interface.
     */
    interface TeacherScheduleService {

        //教师初始化周课程表
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<InitWeekBean> initWeek(@Query("method") String method, @Query("params") String params);


        //教师切换周课程表
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<InitWeekBean> switchWeek(@Query("method") String method, @Query("params") String params);

        //获取学校当前系统时间
        @GET("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo")
        Observable<SysConfigInfoXmlBean> getSysConfigInfo();

        //获取教师课表详情
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<WeekDetailBean> getWeekDetail(@Query("method") String method, @Query("params") String params);

        //换老师获取可以老师名单
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetTeacherBean> getUseableTeacher(@Query("method") String method, @Query("params") String params);

        //换老师
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> changeTeacher(@Field("method") String method, @Field("params") String params);

        //取消换老师
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> undoChangeTeacher(@Field("method") String method, @Field("params") String params);

        //换教室获取可用教室名单接口
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetClassRoomBean> getUseableClassRoom(@Query("method") String method, @Query("params") String params);

        //换教室搜索接口
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<SearchClassRoomBean> searchClassRoom(@Query("method") String method, @Query("params") String params);

        //换教室
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> changeClassRoom(@Field("method") String method, @Field("params") String params);

        //取消换教室
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> undoChangeClassRoom(@Field("method") String method, @Field("params") String params);

        //停课
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> stopClass(@Field("method") String method, @Field("params") String params);

        //取消停课
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> undoStopClass(@Field("method") String method, @Field("params") String params);

        //改过教室后取消停课
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> undoStopClassAfterChangeClassRoom(@Field("method") String method, @Field("params") String params);

        //换课时间
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetTimeOptionBean> getOptionTime(@Query("method") String method, @Query("params") String params);

        /**
         * Form POST for the time change itself, on the same handler URL as the other change
         * operations.
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> changeTime(@Field("method") String method, @Field("params") String params);

        //改过教室再改时间
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> changeTimeAfterChangeClassRoom(@Field("method") String method, @Field("params") String params);

        //取消换课时间
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateResultBean> undoChangeTime(@Field("method") String method, @Field("params") String params);


        /**
         * FormUrlEncoded needs at least one field parameter, and these three provide it. The int
         * UserType is written into the form as its decimal text.
         */
        @FormUrlEncoded
        @POST("ScheduleTeaMobile/api/CloseTeacherSchedule")
        Observable<BaseResult<String>> batchCloseSchedule(@Field("UserID") String UserID,
                                                          @Field("UserType") int UserType,
                                                          @Field("ScheduleIDs") String ScheduleIDs);

        //教师端提供替换老师搜索功能
        @GET("ScheduleTeaMobile/api/GetTeacherInfoBySubjectIDAndKey")
        Observable<BaseResult<List<SearchTeacherBean>>> getTeacherInfoBySubjectIDAndKey(@Query("SchoolID") String SchoolID,
                                                                                         @Query("SubjectID") String SubjectID,
                                                                                         @Query("Key") String key);

        /**
         * 获取指定日期指定节次的可用教室（没有安排课程）
         */
        @GET("ScheduleTeaMobile/api/GetClassRoomIsNotBusy")
        Observable<BaseResult<List<AvailableClassRoom>>> getClassRoomIsNotBusy(@Query("ClassDate") String ClassDate,
                                                                               @Query("ClassHourNO") String ClassHourNO);

        /**
         * 根据时间获取周信息
         */
        @GET("ScheduleTeaMobile/api/GetWeekInfoByDate")
        Observable<BaseResult<WeekNoAndDay>> getWeekInfoByDate(@Query("SchoolID") String SchoolID,
                                                               @Query("ClassDate") String ClassDate);


        /**
         * 获取某天安排有课的班级
         *
         * @param TeacherID
         * @param ClassDate
         * @return
         */
        @GET("ScheduleTeaMobile/api/GetScheduleByClassDate")
        Observable<BaseResult<List<SessionBean>>> getScheduleByClassDate(@Query("TeacherID") String TeacherID,
                                                                         @Query("ClassDate") String ClassDate);


        /**
         * 换课
         */
        @POST("ScheduleTeaMobile/api/ExChangeSchedule")
        Observable<BaseResult<String>> exChangeSchedule(@Body RequestBody body);


        /**
         * @param SchoolID 学校ID
         * @return
         */
        @GET("ScheduleTeaMobile/api/GetDateForChangeDate")
        Observable<BaseResult<ChangeCoureTimeBean>> getDateForChangeDate(@Query("SchoolID") String SchoolID);


        /**
         * @param TeacherID 教师ID
         * @return
         */
        @GET("ScheduleTeaMobile/api/GetSubjectInfoByUserID")
        Observable<BaseResult<List<SubjectBean>>> getSubjectInfoByUserID(@Query("TeacherID") String TeacherID,
                                                                         @Query("SchoolID") String SchoolID);


        /**
         * @param SubjectID 学科ID
         * @return
         */
        @GET("ScheduleTeaMobile/api/GetClassInfoBySubjectID")
        Observable<BaseResult<List<GradeAndClassBean>>> getClassInfoBySubjectID(@Query("SubjectID") String SubjectID,
                                                                                @Query("SchoolID") String SchoolID,
                                                                                @Query("key") String key);

        /**
         * 添加临时课程
         */
        @POST("ScheduleTeaMobile/api/AddTempSchedule")
        Observable<BaseResult<String>> addTempSchedule(@Body RequestBody body);


        /**
         * A GET that returns subjects paired with classes for one teacher. The query names are
         * SchoolID and TeacherID, in that parameter order.
         */
        @GET("ScheduleTeaMobile/api/GetSubjectAndClassInfoByUserID")
        Observable<BaseResult<List<SubjectAndClassBean>>> getSubjectAndClassInfoByUserID(@Query("SchoolID") String SchoolID,
                                                                                         @Query("TeacherID") String TeacherID);


        /**
         * 获取月份，周信息
         */
        @GET("ScheduleTeaMobile/api/GetMonthAndWeekInfo")
        Observable<BaseResult<WeekAndMonthBean>> getMonthAndWeekInfo(@Query("SchoolID") String SchoolID);


        /**
         * 修改课程存在时间冲突的班级
         */
        @POST("ScheduleTeaMobile/api/SetSubstituteTeacher")
        Observable<BaseResult<String>> setSubstituteTeacher(@Body RequestBody body);


        /**
         * 获取分班班级信息
         */
        @GET("ScheduleTeaMobile/api/GetClassInfoByScheduleID")
        Observable<BaseResult<List<ClassBean>>> getClassInfoByScheduleID(@Query("ScheduleID") String scheduleID);

        /**
         * 根据班级获取教师信息
         */
        @GET("ScheduleTeaMobile/api/GetTeacherInfoByClassID")
        Observable<BaseResult<List<TeacherBean>>> getTeacherInfoByClassID(@Query("ClassID") String classID);

        /**
         * 判断教室是否被占用
         */
        @GET("ScheduleTeaMobile/api/ClassRoomIsUseded")
        Observable<BaseResult<RoomIsUsed>> classRoomIsUseded(@Query("ClassRoomID") String ClassRoomID,
                                                                     @Query("ClassDate") String ClassDate,
                                                                     @Query("ClassHourNO") String ClassHourNO);

    }

}
