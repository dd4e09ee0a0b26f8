/*
 * Declares the Retrofit GET calls to the basic service that return subsystem server addresses as
 * XML. The replies are parsed into the bean types and delivered as RxJava Observables.
 */
package com.zenreren.cpk12.baselibrary.wsservice;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WSApi {

    /**
     * 获取各个系统的地址，以备后续地址存储使用
     *
     * @param sysIds 系统id多个传递用逗号分割
     * @return
     */
    @GET("Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfoForAllSubject")
    Observable<PlatformConfigBean> getAllSystemServerInfo(@Query("sysID") String sysIds);

    //获取单独一个小系统的地址时调用
    @GET("Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfo")
    Observable<SysConfigInfoXmlBean> getSubSystemServerInfo(@Query("sysID") String sysId, @Query("subjectID") String subjectID);
}
