package com.zenreren.cpk12.infocenter.net;

import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.infocenter.bean.RequestLastTimeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.AgentThingsTypeBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InfoCentCommonBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InformBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.InformDetailBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsDetailsBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.NewsTypeLIstBean;
import com.zenreren.cpk12.infocenter.bean.infocenter.RequestOperateMessageBean;
import com.zenreren.cpk12.infocenter.bean.infosetting.RequestReceiveSettingBean;
import com.zenreren.cpk12.infocenter.bean.infosetting.SystemMessageSettingBean;
import com.zenreren.cpk12.umengpush.ws.MessageCountBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息中心
 */

public interface InfoCenterLoader {


    /**
     * 获取 通告列表
     *
     * @param UserID
     * @param PageIndex
     * @param PageSize
     * @return
     */
    @GET("Notice/ReceiveNotice/GetNoticeList")
    Observable<BaseResult<InformBean>> getNoticeList(@Query("UserID") String UserID,
                                                     @Query("PageIndex") int PageIndex,
                                                     @Query("PageSize") int PageSize
    );


    /**
     * 获取 通告内容
     *
     * @param UserID
     * @param NoticeID
     * @return
     */
    @GET("Notice/ReceiveNotice/GetNoticeContent")
    Observable<BaseResult<InformDetailBean>> getInformDetail(@Query("UserID") String UserID,
                                                             @Query("NoticeID") String NoticeID
    );


    /**
     * 信息中心 获取消息类型（参数也叫NewsTypeName，实际上是第一次的userType）
     *
     * @param NewsTypeName
     * @return
     */
    @GET("News/ReceiveNewsMgr/GetReceiveNewsTypeList")
    Observable<BaseResult<NewsTypeLIstBean>> getReceiveNewsTypeList(@Query("UserType") String NewsTypeName
    );


    /**
     * 根据消息类型 获取 这个类型的消息列表
     *
     * @param UserID
     * @param UserType
     * @param PageIndex
     * @param PageSize
     * @return
     */
    @GET("News/ReceiveNewsMgr/GetReceiveNewsList")
    Observable<BaseResult<NewsBean>> getReceiveNewsList(@Query("UserID") String UserID,
                                                        @Query("UserType") int UserType,
                                                        @Query("NewsTypeName") String NewsTypeName,
                                                        @Query("PageIndex") int PageIndex,
                                                        @Query("PageSize") int PageSize
    );


    /**
     * 获取 消息 内部详情
     *
     * @param UserID
     * @param NewsID
     * @return
     */
    @GET("News/ReceiveNewsMgr/GetReceiveNewsContent")
    Observable<BaseResult<NewsDetailsBean>> getReceiveNewsContent(@Query("UserID") String UserID,
                                                                  @Query("NewsID") String NewsID
    );


    /*************************  信息中心 *****************************/

    // 1、获取信息类型的最后更新时间和消息统计数据
//schoolID : 学校ID ，若平台没有则传入 ""
//userID : 用户ID
//type : 用户类型 1——教师 其他——学生
//token ： 调用密钥  用户登录成功返回的token
//secretKey： 秘钥（预留字段，非必传）
//backUpOne：备用字段（使用时需重新制定接口文档）
//backUpTwo: 备用字段 （使用时需重新制定接口文档）
//
    @GET("PsnMgr/InfoCentre/GetNewRemindCount")
    Observable<BaseResult<MessageCountBean>> getNewRemindCount(@Query("SchoolID") String SchoolID,
                                                               @Query("UserID") String UserID,
                                                               @Query("UserType") int UserType,
                                                               @Query("Token") String Token,
                                                               @Query("SecretKey") String SecretKey,
                                                               @Query("BackUpOne") String BackUpOne,
                                                               @Query("BackUpTwo") String BackUpTwo
    );


    //2、获取待办事项分类统计

    @GET("PsnMgr/InfoCentre/GetTodoListSortCount")
    Observable<BaseResult<List<AgentThingsTypeBean>>> getTodoListSortCount(@Query("UserID") String UserID,
                                                                           @Query("UserType") int UserType,
                                                                           @Query("SecretKey") String SecretKey,
                                                                           @Query("SchoolID") String SchoolID,
                                                                           @Query("BackUpOne") String BackUpOne,
                                                                           @Query("BackUpTwo") String BackUpTwo
    );

    /**
     * 3、非接待办 获取消息列表（除待办事项、未读消息外的所有消息）
     * <p>
     * TypeList：当前消息分类下的消息类型
     * LastReadTime：最后阅读时间
     * IsNew：是否为最新
     */
    @GET("PsnMgr/InfoCentre/GetMessageList")
    Observable<BaseResult<InfoCentCommonBean>> getMessageList(@Query("SchoolID") String SchoolID,
                                                              @Query("UserID") String UserID,
                                                              @Query("UserType") int UserType,
                                                              @Query("Token") String Token,
                                                              @Query("PageIndex") int PageIndex,
                                                              @Query("PageSize") int PageSize,
                                                              @Query("SecretKey") String SecretKey,
                                                              @Query("BackUpOne") String BackUpOne,
                                                              @Query("BackUpTwo") String BackUpTwo
    );


    /**
     * 4、获取待办事项列表
     */
    @GET("PsnMgr/InfoCentre/GetTodoList")
    Observable<BaseResult<InfoCentCommonBean>> getTodoList(@Query("SchoolID") String SchoolID,
                                                           @Query("UserID") String UserID,
                                                           @Query("UserType") int UserType,
                                                           @Query("Token") String Token,
                                                           @Query("PageIndex") int PageIndex,
                                                           @Query("PageSize") int PageSize,
                                                           @Query("SecretKey") String SecretKey,
                                                           @Query("BackUpOne") String BackUpOne,
                                                           @Query("BackUpTwo") String BackUpTwo
    );


    /**
     * 5、待办任务，未读消息，处理操作，标记已完成，标记已阅读
     * <p>
     * MessageID 	消息ID（通过消息接口获得）
     * OLMID      通知ID（通过消息接口获得）
     * SchoolID	学校ID
     * UserID	收件人ID
     * Type	1—待办任务；2—未读消息
     * OperateType	1—标记已完成；2—标记已阅读
     * CreateUserID 发件人ID
     */
    @POST("PsnMgr/InfoCentre/OperateMessage")
    Observable<BaseResult<Integer>> operateMessage(@Body RequestOperateMessageBean body);


    /**
     * 6、更新消息内容最后阅读时间
     * <p>
     * MessageGroup 	消息分组  （USER_SYSTEM_MESSAGE  UserSetting_New  UserSetting_Notice Agent_Performance Agent_Won）
     * MessageLastTime		最后阅读时间
     * SelectType	//0:消息;1:考试;2.平时表现;3.平时作业
     * SchoolID	学校ID
     * UserID	收件人ID
     * SenderID	发件人ID（传入0）
     */
    @POST("PsnMgr/InfoCentre/RecordLastReadTime")
    Observable<BaseResult<Integer>> recordLastReadTime(@Body RequestLastTimeBean body);


    /**
     * 7、获取服务端需要的WebSocket连接信息
     *
     * @return WebSocketInfo ==> "\\203.0.113.10:7890"
     */
    @GET("PsnMgr/InfoCentre/GetWebSocketInfo")
    Observable<BaseResult<String>> getWebSocketInfo();


    /**
     * 8、获取系统消息设置列表
     */
    @GET("PsnMgr/InfoCentre/GetMessageSettingList")
    Observable<BaseResult<List<SystemMessageSettingBean>>> getMessageSettingList(@Query("SchoolID") String SchoolID,
                                                                                 @Query("UserID") String UserID,
                                                                                 @Query("UserType") int UserType,
                                                                                 @Query("Token") String Token,
                                                                                 @Query("SecretKey") String SecretKey,
                                                                                 @Query("BackUpOne") String BackUpOne,
                                                                                 @Query("BackUpTwo") String BackUpTwo,
                                                                                 @Query("UserClass") int UserClass
    );


    /**
     * 9、单个设置是否接受系统消息
     * 0:接受;1屏蔽
     */
    @POST("PsnMgr/InfoCentre/ReceiveSetting")
    Observable<BaseResult<Integer>> receiveSetting(@Body RequestReceiveSettingBean body);
}
