/*
 * Retrofit declarations whose calls return RxJava Observables wrapped in BaseResult. One POST
 * sends a caller-built raw RequestBody to operate on a schedule. Two GETs read a user's shield
 * list and cancel the shield between a sender and another user, passing every value as a query
 * parameter.
 */
package com.zenreren.cpk12.infocenter.net;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.infocenter.bean.infosetting.UserBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfoCenterApi {

    /**
     * 操作日程
     *
     */
    @POST("PsnMgr/ScheduleV2/OperateSchedule")
    Observable<BaseResult<String>> operateSchedule(@Body RequestBody body);


    /*************************************** 系统信息设置 **************************************************/

    @GET("Chat/GetShieldList")
    Observable<BaseResult<UserBean>> getShieldList(@Query("UserID") String UserID
    );


    @GET("Chat/CancelShieldUser")
    Observable<BaseResult<String>> cancelShieldUser(@Query("SenderID") String SenderID,
                                                    @Query("CancelShieldUserID") String CancelShieldUserID
    );

}
