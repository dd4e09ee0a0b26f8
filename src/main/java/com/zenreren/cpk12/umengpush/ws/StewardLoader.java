package com.zenreren.cpk12.umengpush.ws;

import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Wraps the Retrofit service for the steward endpoints; each call passes through observe() from
 * ObjectLoader, so threading and error handling come from there.
 */
public class StewardLoader extends ObjectLoader {
    private final StewardServer mServer;

    public StewardLoader(Retrofit retrofit) {
        mServer = retrofit.create(StewardServer.class);
    }

    public Observable<BaseResult<String>> getWebSocketInfo() {
        return observe(mServer.getWebSocketInfo());
    }

    public Observable<BaseResult<Integer>> addMobileAccessRecord(RequestDeviceToekn bean) {
        return observe(mServer.addMobileAccessRecord(bean));
    }

    public Observable<BaseResult<Integer>> deleteMobileAccessRecord(RequestBody body) {
        return observe(mServer.deleteMobileAccessRecord(body));
    }

    /**
     * The caller supplies only four values; SecretKey, BackUpOne and BackUpTwo are always sent as
     * empty strings.
     */
    public Observable<BaseResult<MessageCountBean>> getNewRemindCount(String schoolId, String userId, int userType, String token) {
        return observe(mServer.getNewRemindCount(schoolId, userId, userType, token, "", "", ""));
    }


    /**
     * 定义服务
     */
    private interface StewardServer {
        /**
         * Paths are relative, so they resolve against the base URL of the Retrofit instance given
         * to the constructor.
         */
        @GET("PsnMgr/InfoCentre/GetNewRemindCount")
        Observable<BaseResult<com.zenreren.cpk12.umengpush.ws.MessageCountBean>> getNewRemindCount(@Query("SchoolID") String schoolId,
                                                                                                 @Query("UserID") String userId,
                                                                                                 @Query("UserType") int userType,
                                                                                                 @Query("Token") String token,
                                                                                                 @Query("SecretKey") String secretKey,
                                                                                                 @Query("BackUpOne") String backUpOne,
                                                                                                 @Query("BackUpTwo") String backUpTwo);

        @GET("PsnMgr/InfoCentre/GetWebSocketInfo")
        Observable<BaseResult<String>> getWebSocketInfo();

        @POST("PsnMgr/InfoCentre/AddMobileAccessRecord")
        Observable<BaseResult<Integer>> addMobileAccessRecord(@Body RequestDeviceToekn bean);

        /**
         * The body arrives as a prebuilt RequestBody, so this header is fixed here rather than
         * taken from a Gson converter.
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("PsnMgr/InfoCentre/DeleteMobileAccessRecord")
        Observable<BaseResult<Integer>> deleteMobileAccessRecord(@Body RequestBody body);
    }
}
