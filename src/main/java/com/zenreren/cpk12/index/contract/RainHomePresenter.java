/*
 * Runs the rain home screen for a `RainView`. The constructor stamps the login time and wipes
 * cached steward data. `getPlatformUrl` is the entry point: with no cached rain URL it fetches the
 * platform URLs, then the lesson-plan platform, and only then loads the message count and the
 * module list; with a cached URL it refreshes and loads both directly. The module list is cached
 * in a local DAO tagged with the platform key and is fetched again when that key changes or the
 * cache is empty. The jump methods send module taps to in-app activities, another package, a web
 * page or `JumpUtil`, and `recodeBigDataExit` reports the static login and logout times as one
 * event.
 */
package com.zenreren.cpk12.index.contract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenreren.ai.mainframe.contract.InitLoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.commteach.lessonplan.bean.RainPlatformBean;
import com.zenreren.commteach.lessonplan.bean.TermInfoBean;
import com.zenreren.commteach.lessonplan.net.LessonPlanApi;
import com.zenreren.commteach.lessonplan.util.LPSchedule;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.base.BaseWebViewActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.bean.BaseResult;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.mvp.BasePresenter;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.BaseObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.DateUtils;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.courseschedule.activitys.StudentScheduleActivity;
import com.zenreren.cpk12.cpnotetool.activity.NoteActivity;
import com.zenreren.cpk12.index.api.StewardApi;
import com.zenreren.cpk12.index.bean.EnteranceResultBean;
import com.zenreren.cpk12.index.bean.RainModelBean;
import com.zenreren.cpk12.index.bean.RequestBigDataBean;
import com.zenreren.cpk12.index.dao.ModelDataBase;
import com.zenreren.cpk12.index.dao.RainModelDao;
import com.zenreren.cpk12.index.utils.HomeJumpUtils;
import com.zenreren.cpk12.index.utils.IndexConstant;
import com.zenreren.cpk12.infocenter.activity.InfoCenterActivity;
import com.zenreren.cpk12.infocenter.util.MessageCountUtil;
import com.zenreren.cpk12.qaonline.activity.QaonlineActivity;
import com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 乡村的首页
 */
public class RainHomePresenter extends BasePresenter<HomeContract.RainView> {

    /**
     * Taken from the view at construction and used only to build `DataRoute` and to get the
     * steward helper.
     */
    private Context mContext;
    private DataRoute mDataRoute;
    /**
     * Assigned in `initRemoteUrl` from the constructor, so `deleteDeviceToken`,
     * `getRemoteStewardUrl` and `initMessage` can rely on it being set.
     */
    private StewardRemoteUrlUtil mStewardRemoteUrlUtil;

    /**
     * Static, so the value is shared by every presenter instance; each new presenter overwrites
     * it, and `recodeBigDataExit` sends it as `LoginTime`.
     */
    private static String mLoginTime = "";
    private static String mLogoutTime = "";

    /**
     * Records the login time as a formatted timestamp before clearing the steward cache; both
     * happen on every construction.
     */
    public RainHomePresenter(HomeContract.RainView view, Activity activity) {
        super(view);
        mContext = view.getContext();
        mDataRoute = new DataRoute(mContext);
        //记录登录大数据
        mLoginTime = DateUtils.longToTimeStryyyy_MM_dd_HH_mm_ss(System.currentTimeMillis());
        //清除底座信息
        initRemoteUrl();
    }

    private void initRemoteUrl() {
        //初始化 获取新的底座信息
        mStewardRemoteUrlUtil = StewardRemoteUrlUtil.getInstance(mContext);
        // Wipes the stored steward file; `initMessage` later calls `getRemoteStewardUrl` to fill
        // it again.
        mStewardRemoteUrlUtil.clearSPFile(mContext);
    }

    /**
     * Shows a progress dialog and, when the token-deletion callback returns, closes it and exits;
     * the callback's result is not checked, so the app exits whatever it reports.
     */
    public void deleteDeviceToken() {
        mRootView.showProcessDialog();
        mStewardRemoteUrlUtil.deleteDeviceToken(result -> {
            mRootView.dismissProcessDialog();
            mRootView.exitApp();
        });
    }

    /**
     * 记录 用户行为大数据
     */
    public void recodeBigDataExit() {
        // With no big-data URL configured nothing is sent, and `mLogoutTime` also stays unchanged.
        final String bigDataUrl = PlatformUrlUtils.getBigDataUrl();
        if (TextUtils.isEmpty(bigDataUrl)) {
            return;
        }
        //记录退出时间
        mLogoutTime = DateUtils.longToTimeStryyyy_MM_dd_HH_mm_ss(System.currentTimeMillis());

        // The event ID is the fixed prefix plus `reverseMD5` of the current millis joined with the
        // user ID. For example, millis 12345 and user "u1" hash the string "12345u1", so each call
        // produces a different ID.
        String bigDataEventID = "M09_V01_" + EncryptUtil.reverseMD5(System.currentTimeMillis() + CurrentUser.UserID);
        Map<String, Object> bigDataMap = new HashMap<>();
        RequestBigDataBean dataBean = new RequestBigDataBean();
        // A one-element list is wrapped in `RequestBigDataBean` and serialized to JSON, and that
        // JSON becomes the `EventData` string in the outer map.
        List<RequestBigDataBean.DataBean> List = new ArrayList<>();
        RequestBigDataBean.DataBean bean = new RequestBigDataBean.DataBean();
        bean.setEventID(bigDataEventID);
        bean.setUserID(CurrentUser.UserID);
        bean.setLoginTime(mLoginTime);
        bean.setLogoutTime(mLogoutTime);
        // The same "300" is sent as `SysID` both inside the event bean and in the outer request
        // map.
        bean.setSysID("300");
        List.add(bean);
        dataBean.setDataList(List);
        String bigDataEventData = new Gson().toJson(dataBean);

        bigDataMap.put("SysID", "300");
        bigDataMap.put("EventFlag", "M09_V01");//事件标识:　事件标识前缀-版本号 如 M20_V01
        bigDataMap.put("EventData", bigDataEventData);
        // The request map is encoded by `IndexConstant.buildRequestBody`; the fields are `SysID`,
        // `EventFlag` and the JSON `EventData`.
        RequestBody requestBody = IndexConstant.buildRequestBody(bigDataMap);
        // The result is not used: all three observer callbacks are empty, so responses and errors
        // have no effect on the screen.
        RSManager.getStringTokenRetrofit(StewardApi.class, bigDataUrl)
                .recodeBigDataExit(requestBody)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取 班级 + 职位描述
     */
    @SuppressLint("SetTextI18n")
    public void identityDesc(TextView tv_identity) {
        // An empty group name leaves the text view's current text unchanged.
        String groupName = CurrentUser.GroupName;
        if (!TextUtils.isEmpty(groupName))
            tv_identity.setText(groupName);
    }

    public void getRemoteStewardUrl() {
        mStewardRemoteUrlUtil.getRemoteStewardUrl();
    }

    /**
     * 获取平台服务
     */
    public void getPlatformUrl(String address) {
        // A cached rain URL decides which path is taken: an empty one triggers the full platform
        // fetch, otherwise cached info is refreshed.
        String rainUrl = PlatformUrlUtils.getRainUrl();
        if (TextUtils.isEmpty(rainUrl)) {
            // Only after platform URLs load is the lesson-plan platform requested, and modules and
            // messages are loaded only after that second call succeeds.
            PlatformUrlUtils.getPlatformUrl(address, mRootView, new PlatformUrlUtils.OnPlatformUrlListener() {
                @Override
                public void onSuccess() {
                    //获取教案服务
                    getTeachPlanUrl();
                }

                @Override
                public void onError(String msg) {
                    // On failure the platform preferences are cleared before the error state is
                    // shown.
                    PlatformUrlUtils.clearSP();
                    mRootView.loadEmptyError(msg);
                }
            });
        } else {
            //直接刷新信息信息和模块入口
            PlatformUrlUtils.refreshBaseInfo();
            // Cached path: modules and messages load right away, without waiting for any network
            // call.
            createHomeModel();
            initMessage();
        }
    }


    /**
     * 获取乡村教案平台信息
     */
    private void getTeachPlanUrl() {
        addDispose(LPSchedule.getRainNetApi().getRainPlatform()
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RainPlatformBean>>(mRootView) {
                    @Override
                    public void onSuccess(BaseNewResult<RainPlatformBean> result) {
                        // `getData()` is read without a null check here, unlike in
                        // `createHomeModel`.
                        String resMgrServerRootUrl = result.getData().getResMgrServerRootUrl();
                        GlobalConstant.PreviewServerRootUrl = result.getData().getPreviewServerRootUrl();
                        GlobalConstant.ResHttpServerRootUrl = result.getData().getResHttpServerRootUrl();
                        // The preview and resource roots go into `GlobalConstant` for immediate
                        // use and are also persisted through `setRainPlateInfo`.
                        PlatformUrlUtils.setRainPlateInfo(GlobalConstant.PreviewServerRootUrl, GlobalConstant.ResHttpServerRootUrl);

                        // The resource-manager root returned by the platform is stored as the
                        // teach-plan URL.
                        PlatformUrlUtils.setTeachPlanUrl(resMgrServerRootUrl);
                        PlatformUrlUtils.setProductRange(result.getData().getProductUseRange());
                        //初始化信息，模块入口
                        initMessage();
                        // Runs only after all platform values above are stored, because the module
                        // request reads the rain URL and key through `PlatformUrlUtils`.
                        createHomeModel();
                    }

                    @Override
                    public void onError(String msg) {
                        PlatformUrlUtils.clearSP();
                        mRootView.loadEmptyError(msg);
                    }
                }));
    }

    /**
     * 初始化信息
     */
    private void initMessage() {
        //初始化 获取新的底座信息
        mStewardRemoteUrlUtil.getRemoteStewardUrl();
        // The message count is requested only when a steward URL is already stored; the user's
        // school, ID, type and token are passed as they are.
        if (!TextUtils.isEmpty(PlatformUrlUtils.getStewardUrl())) {
            // 获取  信息  数量
            MessageCountUtil.getNewMessageCount(PlatformUrlUtils.getStewardUrl(), CurrentUser.SchoolID, CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);
        }
    }

    /**
     * 创建底部模块
     */
    private void createHomeModel() {
        RainModelDao rainModelDao = ModelDataBase.getInstance().getRainModelDao();
        // Every cached row was stamped with the same platform key when it was saved, so checking
        // the first row is enough to decide whether the whole cache is still valid.
        List<RainModelBean> rainModelBeans = rainModelDao.queryAllModels();
        if (rainModelBeans.size() > 0) {
            // If the key differs, the platform or account changed: every row is deleted and the
            // in-memory list is emptied so the fetch below runs.
            if (!rainModelBeans.get(0).getStuKey().equalsIgnoreCase(PlatformUrlUtils.getKey())) {
                rainModelDao.deleteAllModels();
                rainModelBeans.clear();
            }
        }
        // Reached with an empty list, either on first load or right after the key mismatch cleared
        // it.
        if (rainModelBeans.size() <= 0) {
            String rainUrl = PlatformUrlUtils.getRainUrl();
            // The entrance request sends fixed values: an empty string, "android" and 0, along
            // with the current user's ID, type and school.
            addDispose(RSManager.getGsonService(StewardApi.class, rainUrl)
                    .getPlatformEntranceInfo(CurrentUser.UserID, CurrentUser.UserType, "", "android", 0, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseNewObserver<BaseNewResult<EnteranceResultBean>>(mRootView) {
                        @Override
                        public void onSuccess(BaseNewResult<EnteranceResultBean> result) {
                            // A null payload is shown as an error, while a null or empty system
                            // list is shown as the no-data state.
                            if (result.getData() == null) {
                                mRootView.loadEmptyError("获取数据失败");
                                return;
                            }
                            if (result.getData().getSystemList() == null || result.getData().getSystemList().size() <= 0) {
                                mRootView.loadEmptyNoData("暂无模块入口");
                                return;
                            }
                            String keys = PlatformUrlUtils.getKey();
                            List<RainModelBean> systemList = result.getData().getSystemList();
                            //去掉 AppID 为 810 的模块
                            Iterator<RainModelBean> iterator = systemList.iterator();
                            // Removes every module whose `AppID` equals "810" in any letter case,
                            // before the list is cached or shown, so these modules never reach the
                            // DAO.
                            while (iterator.hasNext()) {
                                RainModelBean rainModelBean = iterator.next();
                                if (rainModelBean.getAppID().equalsIgnoreCase("810")) {
                                    iterator.remove();
                                }
                            }
                            // Stamps the current platform key on each module so that the next
                            // `createHomeModel` can check whether the cache is still valid.
                            for (RainModelBean rmb : systemList) {
                                rmb.setStuKey(keys);
                            }

                            // The list is saved before it is shown, so a later call with the same
                            // key is served from the DAO without a network request.
                            ModelDataBase.getInstance().getRainModelDao().addRainModelList(systemList);
                            mRootView.loadBottomModelSuccess(systemList);
                        }

                        @Override
                        public void onError(String msg) {
                            mRootView.loadEmptyError(msg);
                        }
                    })
            );
        } else {
            // A valid cache goes straight to the view.
            mRootView.loadBottomModelSuccess(rainModelBeans);
        }
    }

    /**
     * 跳转 底部 模块
     */
    public void jumpBottomModel(Activity activity, RainModelBean rainModelBean) {
        // An empty access parameter ends the method before anything else happens, including the
        // usage record.
        String accessParam = rainModelBean.getAccessParam();
        if (TextUtils.isEmpty(accessParam))
            return;
        // Splits on "%@%". Two parts mean a package name and an app ID, for example "com.a%@%x"
        // gives ["com.a","x"]; three parts pass the whole string to `JumpUtil`. Any other count
        // makes no jump, but the usage record at the end is still saved, as it is for every
        // non-empty parameter.
        String[] split = accessParam.split("%@%");
        if (split.length <= 0)
            return;
        if (split.length == 2) {
            String packageName = split[0];
            String packNamme = mRootView.getContext().getPackageName();
            // A package that matches this app, ignoring case, is handled inside the app by app ID;
            // any other package is opened through `HomeJumpUtils.jumpModel`.
            if (packageName.equalsIgnoreCase(packNamme)) {
                String appid = split[1];
                // 判断 是否为 成绩 ，是的话，直接跳转到成绩WEB版
                if (appid.equalsIgnoreCase("810-2-f364cab1ca4245ffa75badb7dd15afd3")) {
                    goGrade(rainModelBean);
                } else if (appid.equalsIgnoreCase("860-2-07c13fe845c411eba8740024ecf05d55")) {
                    //电子学案模块
                    String otherAddress = new AddressOperater(mRootView.getContext()).getBaseAddress();
                    mDataRoute.setSubjects(CurrentUser.SubjectIDs, CurrentUser.SubjectNames);
                    mDataRoute.startAction(otherAddress, CurrentUser.UserType, new InitLoadingListener() {
                        @Override
                        public void startAction() {

                        }

                        @Override
                        public void onSucess(Object o) {
                            mDataRoute.setUserInfo(CurrentUser.Token, CurrentUser.UserName, CurrentUser.UserID, CurrentUser.GroupID, CurrentUser.GradeID, CurrentUser.GroupID);
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    });

                } else {
                    ToastUtil.toast("尚未集成,敬请期待!");
                }
            } else {
                HomeJumpUtils.jumpModel(activity, packageName, split[1]);
            }
        } else if (split.length == 3) {
            JumpUtil.jump(mRootView.getContext(), accessParam);
        }
        //保存使用记录
        HomeJumpUtils.saveRecode(rainModelBean, "", "");
    }

    /**
     * 跳转 图标 模块
     */
    public void jumpTopModel(RainModelBean rainModelBean) {
        // Entrance IDs are compared without regard to case. The message entrance needs a steward
        // URL, and the note and online-Q&A entrances need a rain URL; the schedule entrance has no
        // such check.
        if (rainModelBean.getEntranceID().equalsIgnoreCase("student_message")) {
            //信息
            if (TextUtils.isEmpty(PlatformUrlUtils.getStewardUrl())) {
                ToastUtil.toast("打开失败!");
                return;
            }
            InfoCenterActivity.launch(mRootView.getContext());
        } else if (rainModelBean.getEntranceID().equalsIgnoreCase("student_note")) {
            //笔记
            if (TextUtils.isEmpty(PlatformUrlUtils.getRainUrl())) {
                ToastUtil.toast("打开失败!");
                return;
            }
            goNoteTool();
        } else if (rainModelBean.getEntranceID().equalsIgnoreCase("student_schedule")) {
            //课程表
            StudentScheduleActivity.newInstance(mRootView.getContext());
        } else if (rainModelBean.getEntranceID().equalsIgnoreCase("student_qaonline")) {
            //在线答疑
            if (TextUtils.isEmpty(PlatformUrlUtils.getRainUrl())) {
                ToastUtil.toast("打开失败!");
                return;
            }
            QaonlineActivity.newInstance(mRootView.getContext());
        } else {
            // An empty entrance ID is ignored silently, while any other unknown ID shows a toast.
            if (TextUtils.isEmpty(rainModelBean.getEntranceID()))
                return;
            ToastUtil.toast("尚未集成,敬请期待!");
        }
    }

    private void goGrade(RainModelBean rainModelBean) {
        String host = PlatformUrlUtils.getGradeUrl();
        // The path is appended to the grade host with no separator added, so the host must already
        // end with "/"; the user and school IDs go in the query string.
        String url = host + "cjzp/move?type=2&userID=" + CurrentUser.UserID + "&schoolID=" + CurrentUser.SchoolID;
        BaseWebViewActivity.newInstance(mRootView.getContext(), rainModelBean.getEntranceName(), url);
    }

    /**
     * 跳转 笔记入口
     */
    public void goNoteTool() {
        NoteActivity.newInstance(mRootView.getContext());
    }

    /**
     * 获取 学期信息
     */
    public void initTerm() {
        // The term request uses the application context and the base address, not the rain URL.
        AddressOperater addressOperater = new AddressOperater(BCxtApp.getContext());
        String product = "300";
        // The key sent with the request is `reverseMD5` of the same product value "300".
        String md5Key = EncryptUtil.reverseMD5(product);
        addDispose(RSManager.getGsonService(LessonPlanApi.class, addressOperater.getBaseAddress())
                .getTermInfo(product, md5Key, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<TermInfoBean> result) {
                        // Only `GlobalConstant.Term` is updated; on error nothing changes, so the
                        // previous term remains.
                        GlobalConstant.Term = result.getData().getTerm();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }));
    }

}
