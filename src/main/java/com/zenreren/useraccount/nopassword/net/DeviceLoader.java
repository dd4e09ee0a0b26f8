/*
 * Offers three device-binding calls for a user (list bound devices, bind the current device,
 * unbind one) as RxJava Observables. The constructor builds the private Retrofit interface once,
 * and each public method passes its arguments to the matching endpoint and wraps the result with
 * the inherited observe step.
 */
package com.zenreren.useraccount.nopassword.net;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;
import com.zenreren.useraccount.nopassword.bean.Device;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DeviceLoader extends ObjectLoader {
    private IDeviceServer iDeviceServer;

    public DeviceLoader(Retrofit retrofit) {
        // Retrofit creates the interface implementation here, so the relative endpoint paths
        // resolve against the base URL of the Retrofit passed in.
        iDeviceServer = retrofit.create(IDeviceServer.class);
    }

    public Observable<BaseResult<List<Device>>> getBindDevices(String userId) {
        // UserId travels as a query parameter, and the list of devices arrives inside a
        // BaseResult.
        return observe(iDeviceServer.getUserBindDevice(userId));
    }

    public Observable<BaseResult<String>> bindCurrentDevice(String userId, String deviceId, String deviceName) {
        // The three values are posted as form fields, and the response is a BaseResult with a
        // string payload.
        return observe(iDeviceServer.bindCurrentDevice(userId, deviceId, deviceName));
    }

    public Observable<BaseResult<String>> unBindDevice(String userId, String deviceId) {
        return observe(iDeviceServer.unBindDevice(userId, deviceId));
    }

    private interface IDeviceServer {
        /**
         * 获取绑定的设备
         *
         * @param userID 用户ID
         */
        @GET("UserMgr/PersonalMgr/GetDevicies")
        Observable<BaseResult<List<Device>>> getUserBindDevice(@Query("UserId") String userID);

        /**
         * 绑定当前设备
         *
         * @param userID     用户ID
         * @param deviceID   设备ID
         * @param deviceName 设备名
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/BindDevice")
        Observable<BaseResult<String>> bindCurrentDevice(@Field("UserId") String userID, @Field("DeviceId") String deviceID, @Field("DeviceName") String deviceName);


        /**
         * 解绑设备
         *
         * @param userID   用户ID
         * @param deviceID 设备ID
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/UnBindDevice")
        Observable<BaseResult<String>> unBindDevice(@Field("UserId") String userID, @Field("DeviceId") String deviceID);
    }
}
