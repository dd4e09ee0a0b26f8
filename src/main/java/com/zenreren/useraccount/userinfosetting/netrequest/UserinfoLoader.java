/*
 * Declares the Retrofit contract for the account-settings requests whose replies are converted
 * into bean classes by whatever converter the Retrofit has. All but the image upload send the same
 * triple to a server handler: a method name that picks the operation, a session token and a params
 * string. Reads go out as GET query parameters and writes as form-encoded POST fields. The outer
 * class adds nothing to ObjectLoader and holds no service instance, so a caller must build the
 * interface from its own Retrofit before making any call.
 */
package com.zenreren.useraccount.userinfosetting.netrequest;

import com.zenreren.cpk12.baselibrary.bean.ObjectLoader;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.OpenAccountBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.OpenSetInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecEmailBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SecQueBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SetSecQABean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.SetUserInfoBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.UpdatePwdBean;
import com.zenreren.useraccount.userinfosetting.netrequest.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserinfoLoader extends ObjectLoader {

    /**
     * Each method returns a cold Observable: the HTTP request is made only on subscribe, and every
     * new subscription sends it again.
     */
    public interface IUserinfoService {

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UserInfoBean> getUserInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetUserInfoBean> setUserinfo(@Field("method") String method,
                                                @Field("token") String token,
                                                @Field("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecInfoBean> getUserSecInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        /**
         * This call alone targets the Login handler rather than PersonalMgr, though it keeps the
         * same method, token and params shape.
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<OpenSetInfoBean> getOpenInfo(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UpdatePwdBean> updatePwd(@Field("method") String method,
                                            @Field("token") String token,
                                            @Field("params") String params);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx?method=GetSysSecQue")
        Observable<SecQueBean> getSysSecQue(
                @Query("method") String method,
                @Query("token") String token,
                @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetSecQABean> setSecQA(@Field("method") String method,
                                          @Field("token") String token,
                                          @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecEmailBean> setSecEmail(@Field("method") String method,
                                          @Field("token") String token,
                                          @Field("params") String params);

        /**
         * openBind and unBindOpen share OpenAccountBean as their reply type, so one bean class
         * parses both answers.
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<OpenAccountBean> openBind(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<OpenAccountBean> unBindOpen(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String params);

        /**
         * Unlike the other calls it takes no method value; the new image, its type and the
         * previous image go as separate form fields to the Retrofit's base URL. The reply is read
         * as a raw String, so the Retrofit needs a converter that can produce String.
         */
        @FormUrlEncoded
        @POST(".")
        Observable<String> uploadHeadImge(@Field("token") String token,
                                          @Field("imgtype") String imgtype,
                                          @Field("imgdata") String imgdata,
                                          @Field("oldimg") String oldimg);
    }
}
