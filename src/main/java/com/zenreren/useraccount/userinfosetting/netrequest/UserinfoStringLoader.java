/*
 * Offers the same account-settings requests as UserinfoLoader, but each reply arrives as an
 * unparsed String so callers can decode the body themselves. The constructor builds the Retrofit
 * interface once from the supplied Retrofit. Every public method forwards its arguments unchanged
 * to the matching interface call and passes the resulting Observable through the inherited observe
 * before returning it. Because the service is created up front, the Retrofit must already have its
 * base URL, an RxJava 2 call adapter and a converter producing String.
 */
package com.zenreren.useraccount.userinfosetting.netrequest;

import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserinfoStringLoader extends ObjectLoader {

    /**
     * The only state the loader keeps; this one proxy is created once and reused by every public
     * method.
     */
    private IUserinfoService userinfoService;

    /**
     * A null retrofit throws here. Otherwise create only builds a proxy, so an interface method
     * whose annotations Retrofit cannot handle fails on its first call rather than in this
     * constructor, unless the Retrofit validates eagerly.
     */
    public UserinfoStringLoader(Retrofit retrofit) {
        userinfoService = retrofit.create(IUserinfoService.class);
    }

    /**
     * Repeats UserinfoLoader's calls with String replies. Here getSysSecQue carries no method in
     * its path, so the method argument alone selects the operation, and setSecQA is a GET.
     */
    public interface IUserinfoService {

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setUserinfo(@Field("method") String method,
                                                @Field("token") String token,
                                                @Field("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserSecInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @GET("UserMgr/Login/API/Login.ashx")
        Observable<String> getOpenInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> updatePwd(@Field("method") String method,
                                            @Field("token") String token,
                                            @Field("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getSysSecQue(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        /**
         * Because this is a GET, method, token and params appear in the URL query string, whereas
         * UserinfoLoader's setSecQA posts them as form fields.
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecQA(@Query("method") String method,
                                          @Query("token") String token,
                                          @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecEmail(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> openBind(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> unBindOpen(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String params);

        /**
         * The path "." resolves to the Retrofit base URL passed to the constructor, not to a
         * PersonalMgr handler.
         */
        @FormUrlEncoded
        @POST(".")
        Observable<String> uploadHeadImge(@Field("token") String token,
                                          @Field("imgtype") String imgtype,
                                          @Field("imgdata") String imgdata,
                                          @Field("oldimg") String oldimg);
    }

    public Observable<String> getUserInfo(String method, String token, String params){
        return observe(userinfoService.getUserInfo(method, token, params));
    }

    public Observable<String> setUserinfo(String method, String token, String params){
        return observe(userinfoService.setUserinfo(method, token, params));
    }

    public Observable<String> getUserSecInfo(String method, String token, String params){
        return observe(userinfoService.getUserSecInfo(method, token, params));
    }

    public Observable<String> getOpenInfo(String method, String token, String params){
        return observe(userinfoService.getOpenInfo(method, token, params));
    }

    public Observable<String> updatePwd(String method, String token, String params){
        return observe(userinfoService.updatePwd(method, token, params));
    }

    public Observable<String> getSysSecQue(String method, String token, String params){
        return observe(userinfoService.getSysSecQue(method, token, params));
    }

    /**
     * The security answers in params end up in the request URL, since the interface method behind
     * this wrapper is a GET.
     */
    public Observable<String> setSecQA(String method, String token, String params){
        return observe(userinfoService.setSecQA(method, token, params));
    }

    public Observable<String> setSecEmail(String method, String token, String params){
        return observe(userinfoService.setSecEmail(method, token, params));
    }

    public Observable<String> openBind(String method, String token, String params){
        return observe(userinfoService.openBind(method, token, params));
    }

    public Observable<String> unBindOpen(String method, String token, String params){
        return observe(userinfoService.unBindOpen(method, token, params));
    }

    /**
     * imgdata is sent as a form field, so the whole image string is percent-encoded into the
     * request body, and a larger image makes a proportionally larger body.
     */
    public Observable<String> uploadHeadImge(String token, String imgtype, String imgdata, String oldimg){
        return observe(userinfoService.uploadHeadImge(token, imgtype, imgdata, oldimg));
    }
}
