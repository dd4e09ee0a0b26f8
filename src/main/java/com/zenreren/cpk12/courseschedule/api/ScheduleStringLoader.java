/*
 * Wraps two Retrofit service interfaces that fetch a student's class schedule as raw strings, plus
 * the system config as a parsed bean. The constructor builds both proxies from one Retrofit
 * instance, and each public method calls one service method and passes its Observable through the
 * inherited observe before returning it. Calls on the first interface go to a single handler URL,
 * where a fixed method name picks the operation and the caller's params string is sent beside it.
 * Calls on the second go to one path per operation, with each value as its own query parameter.
 */
package com.zenreren.cpk12.courseschedule.api;

import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;
import com.zenreren.cpk12.baselibrary.wsservice.SysConfigInfoXmlBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ScheduleStringLoader extends ObjectLoader {


    /**
     * Proxy for the handler-style endpoints that take a method name and a params string; it is set
     * once in the constructor and never reassigned.
     */
    private IStudentScheduleService iStudentScheduleService;

    private IStudentGoClassService iStudentGoClassService;

    /**
     * Both proxies come from the same Retrofit, so they share its base URL, client and converters.
     * The Observable and String return types need that instance to carry an RxJava 2 call adapter
     * and a converter able to yield String, or invoking the methods throws.
     */
    public ScheduleStringLoader(Retrofit retrofit) {
        iStudentScheduleService = retrofit.create(IStudentScheduleService.class);
        iStudentGoClassService = retrofit.create(IStudentGoClassService.class);

    }

    public Observable<String> studentInitWeekSchedule(String params) {
        // The fixed name selects the operation on the shared handler; params is forwarded
        // unchanged, so its content must match what that operation expects.
        return observe(iStudentScheduleService.studentInitWeekSchedule("GetAllOptionsAndScheduleStuMobileByWeekNO", params));
    }


    public Observable<String> studentSwitchSchedule(String params) {

        // Uses the same handler and params shape as the initial load and differs only in the
        // operation name sent.
        return observe(iStudentScheduleService.studentSwitchSchedule("GetScheduleStuMobile", params));
    }

    public Observable<SysConfigInfoXmlBean> getSysConfigInfo() {
        return observe(iStudentScheduleService.getSysConfigInfo());
    }


    /**
     * 初始化
     *
     * @param schoolID
     * @param classID
     * @return
     */
    public Observable<String> getAllOptionsAndClassScheduleStuMobile(String schoolID, String classID) {
        // Unlike the handler calls, each id becomes its own query parameter, and Retrofit drops a
        // parameter whose value is null.
        return observe(iStudentGoClassService.getAllOptionsAndClassScheduleStuMobile(schoolID, classID));
    }

    /**
     * 切换周课程表
     *
     * @param schoolID
     * @param classID
     * @param weekNO
     * @return
     */
    public Observable<String> getClassScheduleStuMobile(String schoolID, String classID, String weekNO) {
        return observe(iStudentGoClassService.getClassScheduleStuMobile(schoolID, classID, weekNO));
    }


    public Observable<String> getCourseClassInfo(String classID, String weekNO, String weekDay, String classHourNO) {
        return observe(iStudentGoClassService.getCourseClassInfo(classID, weekNO, weekDay, classHourNO));
    }


    public interface IStudentScheduleService {

        /**
         * Uses the same URL as studentSwitchSchedule; only the method query value tells the server
         * which operation to run.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<String> studentInitWeekSchedule(@Query("method") String method, @Query("params") String params);


        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<String> studentSwitchSchedule(@Query("method") String method, @Query("params") String params);


        @GET("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo")
        Observable<SysConfigInfoXmlBean> getSysConfigInfo();
    }


    public interface IStudentGoClassService {
        @GET("ScheduleStuMobile/api/GetAllOptionsAndClassScheduleStuMobile")
        Observable<String> getAllOptionsAndClassScheduleStuMobile(@Query("SchoolID") String schoolID,
                                                                  @Query("ClassID") String classID);

        @GET("ScheduleStuMobile/api/GetClassScheduleStuMobile")
        Observable<String> getClassScheduleStuMobile(@Query("SchoolID") String schoolID,
                                                     @Query("ClassID") String classID,
                                                     @Query("WeekNO") String weekNO);


        /**
         * 获取有课信息
         */
        @GET("ScheduleStuMobile/api/GetCourseClassInfo")
        Observable<String> getCourseClassInfo(@Query("ClassID") String classID,
                                              @Query("WeekNO") String weekNO,
                                              @Query("WeekDay") String weekDay,
                                              @Query("ClassHourNO") String classHourNO);
    }

}
