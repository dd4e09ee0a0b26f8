/*
 * Wraps one Retrofit service, created once per loader, and returns each call after passing it
 * through ObjectLoader's observe. The paths are relative, so they resolve against the base address
 * of the Retrofit given to the constructor; a loader serves one address only.
 */
package com.zenreren.useraccount.bindthird.net;

import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;
import com.zenreren.useraccount.bindthird.bean.SlideOpenAccountBean;
import com.zenreren.useraccount.bindthird.bean.SlideSecInfoBean;
import com.zenreren.useraccount.userinfosetting.base.Personalset;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls of the binding page: the user's bound accounts, binding and unbinding one (on the
 * platform's address), and a Weibo user's profile (on Weibo's API address).
 */
public class ThirdLoader extends ObjectLoader {
    private final IThirdService service;

    public ThirdLoader(Retrofit retrofit) {
        service = retrofit.create(IThirdService.class);
    }

    public Observable<String> getWeiboUserInfo(String accessToken, String uid) {
        return observe(service.getWeiboUserInfo(accessToken, uid));
    }

    /**
     * GetSecInfo is a GET whose method name is fixed in the path's query string, with token and
     * params added as further query parameters.
     */
    public Observable<SlideSecInfoBean> getSecInfo(String token, String params) {
        return observe(service.getSecInfo(token, params));
    }

    /**
     * Binding and unbinding go to the same POST address; only the method form field,
     * Personalset.OpenBind here or UnBindOpen below, tells the server which to do.
     */
    public Observable<SlideOpenAccountBean> openBind(String token, String params) {
        return observe(service.openBind(Personalset.OpenBind, token, params));
    }

    public Observable<SlideOpenAccountBean> unBindOpen(String token, String params) {
        return observe(service.unBindOpen(Personalset.UnBindOpen, token, params));
    }

    private interface IThirdService {
        /**
         * No leading slash, so the path is appended to the base address; a String reply needs the
         * Retrofit to hold a converter that produces String.
         */
        @GET("2/users/show.json")
        Observable<String> getWeiboUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

        @GET(Personalset.SUFFIX_PERSONAL_MGR + "?method=" + Personalset.GetSecInfo)
        Observable<SlideSecInfoBean> getSecInfo(@Query("token") String token, @Query("params") String params);

        @FormUrlEncoded
        @POST(Personalset.SUFFIX_PERSONAL_MGR)
        Observable<SlideOpenAccountBean> openBind(@Field("method") String method, @Field("token") String token,
                                                  @Field("params") String params);

        @FormUrlEncoded
        @POST(Personalset.SUFFIX_PERSONAL_MGR)
        Observable<SlideOpenAccountBean> unBindOpen(@Field("method") String method, @Field("token") String token,
                                                    @Field("params") String params);
    }
}
