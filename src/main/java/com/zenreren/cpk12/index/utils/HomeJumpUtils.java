/*
 * Routes taps on home-screen entries to their destinations: native pages of this app, other
 * installed apps, a download page, or pages opened through JumpUtil, and also records entrance
 * visits to the platform. footJump is the main entry point. It splits a jump string on "%@%" and
 * chooses a handler from the number of parts, the package and the current user type. It then hands
 * off to jumpModel, the grade web views, DataRoute or JumpUtil. jumpModel and openOtherApk share
 * toastHint for launch failures. Every method reads identity from the static CurrentUser fields.
 */
package com.zenreren.cpk12.index.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenreren.ai.mainframe.contract.InitLoadingListener;
import com.zenreren.ai.mainframe.custom.DataRoute;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.base.BaseWebViewActivity;
import com.zenreren.cpk12.baselibrary.bean.BaseNewResult;
import com.zenreren.cpk12.baselibrary.net.BaseNewObserver;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.net.ScheduleTransformer;
import com.zenreren.cpk12.baselibrary.utils.AppUtils;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.JumpUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.api.InitLoader;
import com.zenreren.cpk12.index.bean.RainModelBean;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeJumpUtils {


    //第三方应用的跳转逻辑
    public static void jumpModel(Activity context, String packageNameStr, String appDownLoad) {
        //未安装的应用实现点击跳转到对应的地址列表,直接打开地址列表
        //安装了应用,实现跳转到该packageName对应的App
        if (AppUtils.checkAppInstalled(context, packageNameStr)) {
            // When the app is installed, it is launched directly. A NameNotFoundException during
            // launch shows the per-package failure toast instead of propagating.
            try {
                AppUtils.openApp(context, packageNameStr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                toastHint(packageNameStr);
            }
        } else {
            // When the app is not installed and installationTreasure returns true, openTreasureApp
            // is asked to open the package. Any exception from it is mapped to the same failure
            // toast.
            boolean b = AppUtils.installationTreasure(context);
            if (b) {
                try {
                    AppUtils.openTreasureApp(context, packageNameStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastHint(packageNameStr);
                }
            } else {
                // Last fallback: appDownLoad is parsed as a URI and opened with ACTION_VIEW. With
                // no URI, the user only sees a toast asking them to install the app.
                if (TextUtils.isEmpty(appDownLoad)) {
                    ToastUtil.toast("请先安装本应用！");
                    return;
                }
                Uri uri = Uri.parse(appDownLoad);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                // startActivity throws ActivityNotFoundException when no installed activity can
                // view the URI, and this method lets that exception propagate.
                context.startActivity(intent);
            }
        }
    }

    /**
     * Picks the failure message by comparing the package name case-insensitively against the two
     * packages in IndexConstant, falling back to a generic message. packageName must be non-null
     * because equalsIgnoreCase is called on it.
     */
    public static void toastHint(String packageName) {
        if (packageName.equalsIgnoreCase(IndexConstant.package_cloud_classroom)) {
            ToastUtil.toast("打开蓝鸽云课堂失败!");
        } else if (packageName.equalsIgnoreCase(IndexConstant.package_electronic_stadium)) {
            ToastUtil.toast("打开电子资源馆失败!");
        } else {
            ToastUtil.toast("打开应用失败!");
        }
    }

    //打开第三方应用
    public static void openOtherApk(Activity mContext, String packageName) {
        // Unlike jumpModel, this has no alternative launcher and no download fallback: an
        // uninstalled app only produces a toast asking the user to install it.
        if (AppUtils.checkAppInstalled(mContext, packageName)) {
            try {
                AppUtils.openApp(mContext, packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                toastHint(packageName);
            }
        } else {
            ToastUtil.toast("请先到应用市场安装本应用!");
        }
    }


    //埋点
    public static void saveRecode(RainModelBean rainModelBean, String subjectId, String subjectName) {

        String appID = rainModelBean.getAppID();
        String userID = CurrentUser.UserID;
        String deviceType = "android";
        String accessParam = rainModelBean.getAllAccessParams();
        String schoolID = CurrentUser.SchoolID;
        // SecCode is the MD5 of appID, subjectId, userID, "android", the access params and
        // schoolID, concatenated in that order with no separators. For example, A, S, U, P and X
        // give MD5("ASUandroidPX"). A null value is concatenated as the text "null".
        String secCode = EncryptUtil.MD5(appID + subjectId + userID + deviceType + accessParam + schoolID);

        // AppID, SubjectID, UserID, DeviceType, AccessParam and SchoolID carry the same values
        // that were folded into SecCode. AppName is sent empty, EntranceType is fixed at 1, and
        // UserName, UserType, SubjectName and EntranceName are sent without being part of the
        // signature.
        Map<String, Object> params = new HashMap<>();
        params.put("AppID", rainModelBean.getAppID()); //应用ID
        params.put("AppName", ""); //应用名称
        params.put("SubjectID", subjectId); //学科ID
        params.put("SubjectName", subjectName); //学科名称
        params.put("UserID", CurrentUser.UserID); //USERID
        params.put("UserName", CurrentUser.UserName); //用户名称
        params.put("UserType", CurrentUser.UserType); //用户类型
        params.put("EntranceName", rainModelBean.getEntranceName());//入口名称
        params.put("EntranceType", 1);//入口类型 1=基座首页 2=轻应用首页
        params.put("DeviceType", "android"); //设备类型
        params.put("AccessParam", rainModelBean.getAllAccessParams());//访问参数
        params.put("SchoolID", CurrentUser.SchoolID); //学校ID
        params.put("SecCode", secCode); //SecCode

        RequestBody body = NetParamsUtils.buildRequestBody(params);

        // Both observer callbacks are empty, so the result and any error are ignored. The returned
        // Disposable is kept only in this local variable.
        Disposable disposable = RSManager
                .getGsonService(InitLoader.class, PlatformUrlUtils.getRainUrl())
                .saveEntranceAccessBehaviorRecord(body)
                .compose(ScheduleTransformer.commonSchedulers())
                .subscribeWith(new BaseNewObserver<BaseNewResult<String>>() {

                    @Override
                    public void onError(String Message) {
                    }

                    @Override
                    public void onSuccess(BaseNewResult<String> listEntity) {
                    }
                });
    }

    /**
     * 足部跳转
     *
     * @param jumpUrl 以"%@%"分隔的跳转地址
     */
    public static void footJump(Activity context, String jumpUrl, String subjectId, String subjectName) {
        // Dispatch depends on the number of parts. Two parts mean "package%@%target". Three parts
        // go straight to JumpUtil after placeholder substitution. Any other count does nothing,
        // including a single part when the separator is absent.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        String[] split = jumpUrl.split("%@%");
        if (split == null || split.length <= 0) {
            return;
        }
        if (split.length == 2) {
            String packageName = split[0];
            // If the package equals this app's own package name, split[1] identifies a native
            // feature. Any other package is treated as an external app, and split[1] is passed to
            // jumpModel as its download URI. For example, "com.other.app%@%someUri" calls
            // jumpModel with com.other.app and someUri.
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                //原生业务的访问,走原生业务的跳转
                String s1 = split[1];
                // Only user types 1 and 2 are handled; for any other type a native target does
                // nothing. Each branch compares split[1] case-insensitively against its own fixed
                // target IDs.
                if (CurrentUser.UserType == 1) {
                    //教师
                    if (s1.equalsIgnoreCase("810-1-7f968c5611cc4b2985d1cb967bb98a7a")) {
                        goGradeTeach(context);
                    } else if (s1.equalsIgnoreCase("860-1-dd4e400f45c311eba8740024ecf05d55")) {
                        // DataRoute is given the base address and the user's subject IDs and
                        // names. Token and user details are pushed to it only after startAction
                        // reports success, and a failure is silently ignored.
                        final String mParamsAddress = new AddressOperater(BCxtApp.getContext()).getBaseAddress();
                        final DataRoute mDataRoute = new DataRoute(context);
                        mDataRoute.setSubjects(CurrentUser.SubjectIDs,
                                CurrentUser.SubjectNames);
                        mDataRoute.startAction(mParamsAddress, CurrentUser.UserType, new InitLoadingListener() {

                            @Override
                            public void onSucess(Object arg0) {
                                mDataRoute.setUserInfo(CurrentUser.Token,
                                        CurrentUser.UserName, CurrentUser.UserID,
                                        CurrentUser.GroupID, CurrentUser.GradeID, CurrentUser.GroupID);
                            }

                            @Override
                            public void onFailure(Exception arg0) {

                            }

                            @Override
                            public void startAction() {

                            }
                        });
                    } else if (s1.startsWith("com.zenreren")) {
                        //红中应用的跳转
                        String url = jumpUrl.replace("$subjectId", subjectId);
                        // The whole original jumpUrl is passed on, including the package part and
                        // the separator. $subjectId and $subjectName are replaced literally, since
                        // String.replace uses no regex. A null subjectId or subjectName makes
                        // replace throw NullPointerException.
                        url = url.replace("$subjectName", subjectName);
                        JumpUtil.jump(context, url);
                    } else {
                        ToastUtil.toast("尚未集成,敬请期待");
                    }
                } else if (CurrentUser.UserType == 2) {
                    // This branch mirrors the teacher branch, but uses the student target IDs and
                    // the student grade page.
                    if (s1.equalsIgnoreCase("810-2-f364cab1ca4245ffa75badb7dd15afd3")) {
                        goGradeStu(context);
                    } else if (s1.equalsIgnoreCase("860-2-07c13fe845c411eba8740024ecf05d55")) {
                        final DataRoute mDataRoute = new DataRoute(context);
                        final String mParamsAddress = new AddressOperater(BCxtApp.getContext()).getBaseAddress();
                        mDataRoute.setSubjects(CurrentUser.SubjectIDs,
                                CurrentUser.SubjectNames);
                        mDataRoute.startAction(mParamsAddress, CurrentUser.UserType, new InitLoadingListener() {

                            @Override
                            public void onSucess(Object arg0) {
                                mDataRoute.setUserInfo(CurrentUser.Token,
                                        CurrentUser.UserName, CurrentUser.UserID,
                                        CurrentUser.GroupID, CurrentUser.GradeID, CurrentUser.GroupID);
                            }

                            @Override
                            public void onFailure(Exception arg0) {

                            }

                            @Override
                            public void startAction() {

                            }
                        });
                    } else if (s1.startsWith("com.zenreren")) {
                        //红中应用的跳转
                        String url = jumpUrl.replace("$subjectId", subjectId);
                        url = url.replace("$subjectName", subjectName);
                        JumpUtil.jump(context, url);
                    } else {
                        ToastUtil.toast("尚未集成,敬请期待");
                    }
                }
            } else {
                //轻应用业务,走轻应用的跳转
                jumpModel(context, packageName, split[1]);
            }

        } else if (split.length == 3) {
            // Three-part strings skip the package and user-type checks entirely but get the same
            // placeholder substitution before being passed to JumpUtil.
            String url = jumpUrl.replace("$subjectId", subjectId);
            url = url.replace("$subjectName", subjectName);
            JumpUtil.jump(context, url);
        }


    }

    private static void goGradeStu(Activity context) {
        // The URL is the platform grade base plus a fixed path, with type=2 selecting the student
        // view, followed by the user and school IDs appended as they are, without URL encoding.
        String url = PlatformUrlUtils.getGradeUrl() + "cjzp/move?type=2&userID=" + CurrentUser.UserID + "&schoolID=" + CurrentUser.SchoolID;
        BaseWebViewActivity.newInstance(context, "我的总评成绩", url);
    }

    private static void goGradeTeach(Activity context) {
        // This is identical to goGradeStu except that type=1 selects the teacher management view
        // and the title differs.
        String url = PlatformUrlUtils.getGradeUrl() + "cjzp/move?type=1&userID=" + CurrentUser.UserID + "&schoolID=" + CurrentUser.SchoolID;
        BaseWebViewActivity.newInstance(context, "总评成绩管理", url);
    }

}
