/*
 * Drives the teacher home screen: it resolves platform addresses, loads the subject or course list
 * for the side selector, builds the bottom module grid and routes taps on modules to screens or
 * other apps. On first launch getPlatformUrl fetches the platform address, then getTeachPlanUrl
 * stores the resource server roots, and only then do initProductSubject and initMessage run. When
 * an address is already stored, those two run at once. University mode (isUnivEnvir) replaces
 * subject handling with a cached course list and maps course numbers to subject IDs. The
 * isHaveBook flag carries the result of a textbook check in justMateriaByPrimary over to the later
 * interception in jumpBook.
 */
package com.zenreren.cpk12.index.contract;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.zenreren.ai.mainframe.contract.InitLoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.commteach.lessonplan.bean.MaterialBean;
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
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.GsonUtil;
import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.courseschedule.activitys.TeacherScheduleActivity;
import com.zenreren.cpk12.index.api.StewardApi;
import com.zenreren.cpk12.index.bean.CourseBean;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class RainTeacherHomePresenter extends BasePresenter<HomeContract.RainTeacherView> {
    /**
     * Taken from the view in the constructor and handed to DataRoute and StewardRemoteUrlUtil.
     */
    private Context mContext;

    /**
     * Static, so every new presenter overwrites it with its own creation time; recodeBigDataExit
     * sends it as the login time paired with the exit time.
     */
    private static String mLoginTime = "";
    private static String mLogoutTime = "";
    private StewardRemoteUrlUtil mStewardRemoteUrlUtil;
    /**
     * Starts true so jumpBook lets jumps through before any check has run; a non-empty textbook
     * lookup sets it true, and it becomes false only when an empty result's hint is confirmed
     * during a check made with showLoading false.
     */
    private boolean isHaveBook = true;
    private DataRoute mDataRoute;

    public RainTeacherHomePresenter(HomeContract.RainTeacherView rootView) {
        super(rootView);
        // Login time is the moment this presenter is built, formatted as a full date-time string.
        mLoginTime = DateUtils.longToTimeStryyyy_MM_dd_HH_mm_ss(System.currentTimeMillis());
        mContext = rootView.getContext();
        mDataRoute = new DataRoute(mContext);
        // Must follow the mContext assignment, since initRemoteUrl fetches the util instance with
        // it.
        initRemoteUrl();
    }

    private void initRemoteUrl() {
        mStewardRemoteUrlUtil = StewardRemoteUrlUtil.getInstance(mContext);
        // Each presenter construction clears the file this util keeps, so later
        // getRemoteStewardUrl calls start from an empty store.
        mStewardRemoteUrlUtil.clearSPFile(mContext);
    }

    public void deleteDeviceToken() {
        mRootView.showProcessDialog();
        // The callback ignores its Boolean argument: once it runs, the dialog is closed and the
        // app exits whatever that value is.
        mStewardRemoteUrlUtil.deleteDeviceToken(aBoolean -> {
            mRootView.dismissProcessDialog();
            mRootView.exitApp();
        });
    }

    /**
     * 记录退出时间
     */
    public void recodeBigDataExit() {
        String bigDataUrl = PlatformUrlUtils.getBigDataUrl();
        // With no big-data address nothing is reported and mLogoutTime keeps its earlier value.
        if (TextUtils.isEmpty(bigDataUrl)) {
            return;
        }
        mLogoutTime = DateUtils.longToTimeStryyyy_MM_dd_HH_mm_ss(System.currentTimeMillis());
        // The hashed input is the current millis concatenated with the user ID, e.g. millis 1234
        // and UserID u1 give "1234u1". currentTimeMillis is read again here, so it may differ
        // slightly from the logout time above.
        String mEventID = EncryptUtil.reverseMD5(System.currentTimeMillis() + CurrentUser.UserID);
        Map<String, Object> params = new HashMap<>();
        RequestBigDataBean requestBigDataBean = new RequestBigDataBean();
        List<RequestBigDataBean.DataBean> dataList = new ArrayList<>();
        RequestBigDataBean.DataBean dataBean = new RequestBigDataBean.DataBean();
        // Carries the same M09_V01 prefix as the EventFlag parameter below, so the record and the
        // outer flag agree.
        dataBean.setEventID("M09_V01_" + mEventID);
        dataBean.setUserID(CurrentUser.UserID);
        dataBean.setLoginTime(mLoginTime);
        dataBean.setLogoutTime(mLogoutTime);
        dataBean.setSysID("300");
        dataList.add(dataBean);
        requestBigDataBean.setDataList(dataList);
        Gson gson = new Gson();
        // The one-record payload is serialised to JSON and sent as the EventData string inside the
        // outer params, which buildRequestBody turns into the request body.
        String eventData = gson.toJson(requestBigDataBean);
        params.put("SysID", "300");
        params.put("EventFlag", "M09_V01");
        params.put("EventData", eventData);
        RequestBody body = IndexConstant.buildRequestBody(params);
        // All three observer callbacks are empty, so the reply and any failure are dropped, and
        // this subscription is not passed to addDispose.
        StewardApi mApi = RSManager.getStringTokenRetrofit(StewardApi.class, bigDataUrl);
        mApi.recodeBigDataExit(body)
                .compose(ScheduleTransformer.<String>commonSchedulers())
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

    public void identityDesc(TextView tv) {

        // A null or empty GroupName leaves the TextView's current text as it is.
        if (!TextUtils.isEmpty(CurrentUser.GroupName)) {
            tv.setText(CurrentUser.GroupName);
        }
    }

    public void getRemoteStewardUrl() {
        // Public entry to the same refresh that initMessage triggers when a steward address is
        // known.
        mStewardRemoteUrlUtil.getRemoteStewardUrl();
    }

    public void getPlatformUrl(String appID) {
        // An empty rain URL is the sign that no platform address is stored yet.
        if (TextUtils.isEmpty(PlatformUrlUtils.getRainUrl())) {
            PlatformUrlUtils.getPlatformUrl(appID, mRootView, new PlatformUrlUtils.OnPlatformUrlListener() {
                @Override
                public void onSuccess() {

                    // Chains to getTeachPlanUrl, which in turn runs initProductSubject and
                    // initMessage, so first-launch setup finishes only after both requests
                    // succeed.
                    getTeachPlanUrl();
                }

                @Override
                public void onError(String exMessage) {
                    // Clears the stored platform values and shows the error state instead of the
                    // home content.
                    PlatformUrlUtils.clearSP();
                    mRootView.loadEmptyError(exMessage);
                }
            });
        } else {
            // Stored-address path: skips getTeachPlanUrl, so teach-plan and resource roots stored
            // on an earlier run are not fetched again here.
            PlatformUrlUtils.refreshBaseInfo();
            initProductSubject();
            initMessage();
        }
    }

    private void getTeachPlanUrl() {
        Disposable subscribe = LPSchedule.getRainNetApi()
                .getRainPlatform()
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<RainPlatformBean>>(mRootView) {
                    @Override
                    public void onSuccess(BaseNewResult<RainPlatformBean> result) {
                        // The resource-management root becomes the teach-plan URL that the
                        // textbook checks later build their service on.
                        String resourceUrl = result.getData().getResMgrServerRootUrl();
                        GlobalConstant.PreviewServerRootUrl = result.getData().getPreviewServerRootUrl();
                        GlobalConstant.ResHttpServerRootUrl = result.getData().getResHttpServerRootUrl();
                        // The preview and resource HTTP roots are kept both in GlobalConstant and
                        // through setRainPlateInfo.
                        PlatformUrlUtils.setRainPlateInfo(GlobalConstant.PreviewServerRootUrl, GlobalConstant.ResHttpServerRootUrl);
                        PlatformUrlUtils.setTeachPlanUrl(resourceUrl);

                        // Stored before initProductSubject runs, which is the first step after
                        // this.
                        PlatformUrlUtils.setProductRange(result.getData().getProductUseRange());
                        initProductSubject();
                        initMessage();
                    }

                    @Override
                    public void onError(String exMessage) {
                        // Same failure handling as the platform-address request: stored values
                        // cleared, error state shown.
                        PlatformUrlUtils.clearSP();
                        mRootView.loadEmptyError(exMessage);
                    }
                });
        addDispose(subscribe);
    }


    public void initProductSubject() {
        // University mode works with courses; every other mode works with the user's subject IDs.
        if (PlatformUrlUtils.isUnivEnvir()) {
            //高校专属版
            String courseList = PlatformUrlUtils.getCourseList();
            // No cached list: fetch with loading and let the reply fill the view. Cached list:
            // render it at once and refresh the cache quietly; that refresh updates storage but
            // does not re-render.
            if (TextUtils.isEmpty(courseList)) {
                getCourseList(true);
            } else {
                getCourseList(false);
                List<CourseBean> jsonToList = GsonUtil.jsonToList(courseList, CourseBean.class);
                mRootView.initRightCourse(jsonToList);
            }
        } else {
            //其他版本
            if (TextUtils.isEmpty(CurrentUser.SubjectIDs)) {
                // Without subject IDs the user must confirm the hint before the subject selector
                // is initialised; it is initialised either way.
                DialogUtil.showHintOnlySureDialog(mRootView.getContext(), "您还未设置学科，请联系管理员", "确定", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onSureButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                        mRootView.initRightSubject();
                    }
                });
            } else {
                mRootView.initRightSubject();
            }
        }
    }

    /**
     * showLoading decides both whether the observer gets the view (null otherwise) and which
     * branch handles the reply.
     */
    private void getCourseList(boolean showLoading) {
        AddressOperater addressOperater = new AddressOperater(BCxtApp.getContext());
        StewardApi courseApi = RSManager.getGsonService(StewardApi.class, addressOperater.getBaseAddress());
        String appID = "300";
        // The request is signed with the fixed app ID passed through reverseMD5.
        String sign = EncryptUtil.reverseMD5(appID);
        String userID = CurrentUser.UserID;
        Disposable subscribe = courseApi.getCourseInfo(appID, sign, userID).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<List<CourseBean>>>(showLoading ? mRootView : null) {
                    @Override
                    public void onSuccess(BaseResult<List<CourseBean>> result) {
                        if (showLoading) {
                            //设置切换列表
                            if (null == result) {
                                // A null result on the foreground fetch shows the error state and
                                // nothing is cached.
                                mRootView.loadEmptyError("获取数据失败");
                                return;
                            }
                            List<CourseBean> data = result.getData();
                            if (data == null || data.size() <= 0) {
                                // An empty list shows a hint, then passes the same null or empty
                                // list to the view; nothing is cached, so the next
                                // initProductSubject fetches again with loading.
                                DialogUtil.showHintOnlySureDialog(mRootView.getContext(), "您还未设置教学班，请联系管理员", "确定", new DialogUtil.OnDialogClickListener() {
                                    @Override
                                    public void onSureButtonClick(AlertDialog dialog) {
                                        dialog.dismiss();
                                        mRootView.initRightCourse(result.getData());
                                    }
                                });
                                return;
                            }
                            // Only a non-empty list is cached, as JSON, before the view receives
                            // it.
                            PlatformUrlUtils.setCourseList(GsonUtil.objectToJson(result.getData()));
                            mRootView.initRightCourse(result.getData());

                        } else {
                            //后台请求获取列表设置缓存列表
                            if (result.getData() != null && result.getData().size() > 0) {
                                // Background refresh overwrites the cache only with a non-empty
                                // list, so an empty reply or an error keeps the earlier cached
                                // courses.
                                PlatformUrlUtils.setCourseList(GsonUtil.objectToJson(result.getData()));
                            }
                        }

                    }

                    @Override
                    public void onError(String exMessage) {
                        // Errors are shown only for the foreground fetch; background failures are
                        // silent.
                        if (showLoading) {
                            mRootView.loadEmptyError(exMessage);
                        }
                    }
                });
        addDispose(subscribe);
    }

    private void initMessage() {
        // Nothing runs until a steward address is stored; then the remote URL is refreshed and the
        // unread message count requested with the current user's IDs and token.
        if (!TextUtils.isEmpty(PlatformUrlUtils.getStewardUrl())) {
            mStewardRemoteUrlUtil.getRemoteStewardUrl();
            MessageCountUtil.getNewMessageCount(PlatformUrlUtils.getStewardUrl(), CurrentUser.SchoolID, CurrentUser.UserID, CurrentUser.UserType, CurrentUser.Token);
        }
    }

    public void jumpMateriaBook(String subjectId, String subjectName, boolean showLoading) {
        // Empty subject IDs are ignored; university mode skips the textbook check and reports
        // success straight away.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        if (!PlatformUrlUtils.isUnivEnvir()) {
            justMateriaByPrimary(subjectId, subjectName, showLoading);
        } else {
            mRootView.loadSubjectSuccess(subjectId, subjectName);
        }
    }

    private void justMateriaByPrimary(String subjectId, String subjectName, boolean showLoading) {
        // The observer below gets no view, so the progress dialog is opened and closed only by
        // hand, and only when showLoading is true.
        if (showLoading) {
            mRootView.showProcessDialog();
        }
        Disposable subscribe = RSManager.getGsonTokenService(LessonPlanApi.class, PlatformUrlUtils.getTeachPlanUrl(), CurrentUser.Token)
                .getMateria(CurrentUser.UserID, subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<MaterialBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MaterialBean> result) {
                        if (showLoading) {
                            mRootView.dismissProcessDialog();
                        }
                        String msg = result.getMsg();
                        MaterialBean data = result.getData();
                        // A non-empty textbook list marks the subject usable; otherwise the hint
                        // text is "在" plus the subject name plus the server's message, so its
                        // wording comes from the reply.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            isHaveBook = true;
                            mRootView.loadSubjectSuccess(subjectId, subjectName);
                        } else {
                            DialogUtil.showHintOnlySureDialog(mRootView.getContext(), "在" + subjectName + msg, "确定", new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onSureButtonClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    // The flag is cleared only after the hint is confirmed and
                                    // only when showLoading is false; a check with loading leaves
                                    // isHaveBook unchanged.
                                    if (!showLoading) {
                                        isHaveBook = false;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String exMessage) {
                        // With showLoading false an error is silent and isHaveBook keeps its
                        // value.
                        if (showLoading) {
                            mRootView.dismissProcessDialog();
                            ToastUtil.toast(exMessage);
                        }
                    }
                });

        addDispose(subscribe);
    }

    /**
     * 高校专属版本
     */
    private void justMateriaByUniv(String subjectId, String subjectName, boolean showLoading) {
        // Mirrors justMateriaByPrimary but calls the university textbook endpoint, uses
        // BaseNewObserver and a fixed hint text; errors never show a toast.
        if (showLoading) {
            mRootView.showProcessDialog();
        }
        Disposable subscribe = RSManager.getGsonTokenService(LessonPlanApi.class, PlatformUrlUtils.getTeachPlanUrl(), CurrentUser.Token)
                .getTextbookList_Univ(CurrentUser.UserID, subjectId, CurrentUser.SchoolID)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<MaterialBean>>() {
                    @Override
                    public void onSuccess(BaseNewResult<MaterialBean> result) {
                        if (showLoading) {
                            mRootView.dismissProcessDialog();
                        }
                        MaterialBean data = result.getData();
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            isHaveBook = true;
                            mRootView.loadSubjectSuccess(subjectId, subjectName);
                        } else {
                            DialogUtil.showHintOnlySureDialog(mRootView.getContext(), "在" + subjectName + "课程下没有可使用教材，请前往PC端个人教案库添加教材", "确定", new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onSureButtonClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    if (!showLoading) {
                                        isHaveBook = false;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String exMessage) {
                        if (showLoading) {
                            mRootView.dismissProcessDialog();
                        }
                    }
                });

        addDispose(subscribe);
    }

    public boolean getIsHaveBook() {
        // Read by callers to learn whether the last quiet textbook check found books; see the
        // field for when it changes.
        return isHaveBook;
    }

    public void createBottomModel(String courseNo) {
        // Module entries are cached in the local database, each row tagged with the key that was
        // current when it was stored.
        RainModelDao modelDao = ModelDataBase.getInstance().getRainModelDao();
        List<RainModelBean> rainModeBeanList = modelDao.queryAllModels();
        // Only the first row's key is compared; that is enough because every row of a batch is
        // tagged with one key. A different key wipes the table and the list so the code below
        // fetches fresh entries.
        if (rainModeBeanList.size() > 0 && !rainModeBeanList.get(0).getStuKey().equalsIgnoreCase(PlatformUrlUtils.getKey())) {
            modelDao.deleteAllModels();
            rainModeBeanList.clear();
        }
        // An empty cache triggers a network request; a filled one is rendered with no request.
        if (rainModeBeanList.size() <= 0) {
            // University mode sends the subject ID of the course whose CourseNO matches. With
            // cached [{CourseNO C1, SubjectID S9}], courseNo C1 sends S9 and C2 sends an empty
            // string. If several courses match, the last one wins.
            if (PlatformUrlUtils.isUnivEnvir()) {
                String json = PlatformUrlUtils.getCourseList();
                List<CourseBean> jsonToList = GsonUtil.jsonToList(json, CourseBean.class);
                CourseBean subjectBean = null;
                for (CourseBean elementBean : jsonToList) {
                    if (elementBean.getCourseNO().equals(courseNo))
                        subjectBean = elementBean;
                }
                courseNo = subjectBean == null ? "" : subjectBean.getSubjectID();
            }
            StewardApi indexApi = RSManager.getGsonService(StewardApi.class, PlatformUrlUtils.getRainUrl());
            Disposable subscribe = indexApi.getPlatformEntranceInfo(CurrentUser.UserID, CurrentUser.UserType, courseNo, "android", 0, CurrentUser.SchoolID)
                    .compose(ScheduleTransformer.commonSchedulers())
                    .subscribeWith(new BaseNewObserver<BaseNewResult<EnteranceResultBean>>(mRootView) {
                        @Override
                        public void onSuccess(BaseNewResult<EnteranceResultBean> result) {
                            // A reply without data shows the error state and caches nothing.
                            if (null == result.getData()) {
                                mRootView.loadEmptyError("获取数据失败");
                                return;
                            }
                            List<RainModelBean> mUseModeList;
                            if (result.getData().getSystemList() != null && result.getData().getSystemList().size() > 0) {
                                String key = PlatformUrlUtils.getKey();
                                mUseModeList = result.getData().getSystemList();
                                // An iterator is used because removing from the list inside a
                                // for-each loop would throw ConcurrentModificationException; every
                                // entry with app ID 810 is dropped.
                                Iterator<RainModelBean> iterator = mUseModeList.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getAppID().equalsIgnoreCase("810")) {
                                        iterator.remove();
                                    }
                                }
                                for (RainModelBean bean : mUseModeList) {
                                    // Tags each entry with the current key so the check in the
                                    // first step of this method can spot a cache stored under
                                    // another key.
                                    bean.setStuKey(key);
                                }
                                // Saved before display, so later calls are served from the
                                // database until the key changes.
                                ModelDataBase.getInstance().getRainModelDao().addRainModelList(mUseModeList);
                                mRootView.loadTeachModelSuccess(mUseModeList);
                            } else {
                                // A null or empty system list shows the no-data state and leaves
                                // the cache empty, so the next call fetches again.
                                mRootView.loadEmptyNoData("暂无模块入口");
                            }
                        }

                        @Override
                        public void onError(String exMessage) {
                            mRootView.loadEmptyError(exMessage);
                        }
                    });
            addDispose(subscribe);
        } else {
            mRootView.loadTeachModelSuccess(rainModeBeanList);
        }
    }

    private void goGrade(RainModelBean bean) {
        //打开成绩网页
        String url = PlatformUrlUtils.getGradeUrl() + "cjzp/move?" + "type=1&userID=" + CurrentUser.UserID + "&schoolID=" + CurrentUser.SchoolID;
        BaseWebViewActivity.newInstance(mRootView.getContext(), bean.getEntranceName(), url);
    }

    public void jumpTopModel(RainModelBean bean, String subjectID, String subjectName) {
        // Entrance IDs are matched case-insensitively. The message centre needs a steward address
        // and Q&A needs a rain URL, each toasting a failure otherwise. An empty ID does nothing
        // and any other ID shows a not-yet-available toast.
        if (bean.getEntranceID().equalsIgnoreCase("teacher_message")) {
            if (TextUtils.isEmpty(PlatformUrlUtils.getStewardUrl())) {
                ToastUtil.toast("打开失败!");
                return;
            }
            InfoCenterActivity.launch(mRootView.getContext());
        } else if (bean.getEntranceID().equalsIgnoreCase("teacher_schedule")) {
            TeacherScheduleActivity.newInstance(mRootView.getContext());
        } else if (bean.getEntranceID().equalsIgnoreCase("teacher_qaonline")) {
            if (TextUtils.isEmpty(PlatformUrlUtils.getRainUrl())) {
                ToastUtil.toast("打开失败!");
            } else {
                QaonlineActivity.newInstance(mRootView.getContext(), subjectID, subjectName);
            }
        } else {
            if (TextUtils.isEmpty(bean.getEntranceID())) {

            } else {
                ToastUtil.toast("尚未集成,敬请期待");
            }
        }
    }

    public void jumpTeachModel(Activity activity, RainModelBean bean, String subjectID, String subjectName) {
        // accessParam is split on %@%: two parts are a package name and a module key, three parts
        // are a route with subject placeholders. Any other count opens nothing but still saves the
        // record.
        String accessParam = bean.getAccessParam();
        if (TextUtils.isEmpty(accessParam)) {
            return;
        }
        String[] split = accessParam.split("%@%");
        if (null != split && split.length > 0) {
            if (split.length == 2) {
                String packageName = split[0];
                // The current app's package maps module keys to built-in features; any other
                // package is handed to HomeJumpUtils.jumpModel with its key.
                if (packageName.equalsIgnoreCase(mRootView.getContext().getPackageName())) {
                    String moduleKey = split[1];
                    //app包名为当前包名
                    if (moduleKey.equalsIgnoreCase("810-1-7f968c5611cc4b2985d1cb967bb98a7a")) {
                        // Opens the grade web page through goGrade, titled with the entrance name.
                        goGrade(bean);
                    } else if (moduleKey.equalsIgnoreCase("860-1-dd4e400f45c311eba8740024ecf05d55")){
                        // Subjects are set before startAction; user info is pushed only in the
                        // success callback, and failure or start events do nothing.
                        String BaseAddress = new AddressOperater(mRootView.getContext()).getBaseAddress();
                        mDataRoute.setSubjects(CurrentUser.SubjectIDs, CurrentUser.SubjectNames);
                        mDataRoute.startAction(BaseAddress, CurrentUser.UserType, new InitLoadingListener() {
                            @Override
                            public void onSucess(Object o) {
                                mDataRoute.setUserInfo(CurrentUser.Token,
                                        CurrentUser.UserName,
                                        CurrentUser.UserID,
                                        CurrentUser.GroupID,
                                        CurrentUser.GradeID,
                                        CurrentUser.GroupID);
                            }

                            @Override
                            public void onFailure(Exception e) {
                            }

                            @Override
                            public void startAction() {

                            }
                        });
                    } else {
                        ToastUtil.toast("尚未集成,敬请期待");
                    }
                } else {
                    HomeJumpUtils.jumpModel(activity, packageName, split[1]);
                }
            } else if (split.length == 3) {
                // Outside university mode, jumpBook may stop the jump; that early return also
                // skips saveRecode.
                if (!PlatformUrlUtils.isUnivEnvir()) {
                    //非高校专属版本，做教案库判断
                    if (jumpBook(subjectName)) {
                        return;
                    }
                }
                // Every placeholder is replaced in the whole string, which goes to JumpUtil as one
                // piece: "a%@%b%@%x?s=$subjectId&n=$subjectName" with ID 7 and name Math becomes
                // "a%@%b%@%x?s=7&n=Math".
                accessParam = accessParam.replace("$subjectId", subjectID);
                accessParam = accessParam.replace("$subjectName", subjectName);
                JumpUtil.jump(mRootView.getContext(), accessParam);
            }
            // Runs for every split result except an intercepted three-part jump, including
            // own-package keys that only showed a toast.
            HomeJumpUtils.saveRecode(bean, subjectID, subjectName);
        }
    }

    /**
     * true 表示 拦截
     */
    private boolean jumpBook(String subjectName) {
        // Intercepts only after a quiet textbook check cleared the flag; confirming the dialog
        // just closes it and the jump stays cancelled.
        if (!isHaveBook) {
            DialogUtil.showHintOnlySureDialog(mRootView.getContext(), "在" + subjectName + "学科下，您还未设置所在的教学班，请求联系管理员设置教学班", "确定", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onSureButtonClick(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    public void initTerm() {
        AddressOperater addressOperater = new AddressOperater(mRootView.getContext());
        LessonPlanApi courseApi = RSManager.getGsonService(LessonPlanApi.class, addressOperater.getBaseAddress());
        String appID = "300";
        // Signed the same way as the course-list request: the fixed app ID passed through
        // reverseMD5.
        String sign = EncryptUtil.reverseMD5(appID);
        String schoolID = CurrentUser.SchoolID;
        Disposable subscribe = courseApi.getTermInfo(appID, sign, schoolID).compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseObserver<BaseResult<TermInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<TermInfoBean> result) {
                        // The term name is stored through PlatformUrlUtils and in GlobalConstant;
                        // on error neither changes, so the previous term stays.
                        String mTermName = result.getData().getTerm();
                        PlatformUrlUtils.setTerm(mTermName);
                        GlobalConstant.Term = mTermName;
                    }

                    @Override
                    public void onError(String exMessage) {

                    }
                });
        addDispose(subscribe);
    }
}
