/*
 * Static hub for the account screens. Each go* method stores the given token in the shared static
 * token field, then starts one screen with the server address as the "address" extra. Most screens
 * are started from a Context; the profile screen is started for result from an Activity. A static
 * list records activities that register with addActivity, so finishAll can close them together.
 * Two of the constants, GetUserId and GetUserName, hold the same text as the extra keys
 * goNoPasswordActivity writes.
 */
package com.zenreren.useraccount.userinfosetting.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;
import com.zenreren.useraccount.nopassword.activitys.NonePasswordActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdModifyActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdQueActivity;
import com.zenreren.useraccount.securitysetting.activities.SafeActivity;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Personalset {
    /**
     * Same value as the literal request code goToUserInfoActivity passes, so a caller's
     * onActivityResult can match the profile screen's result against it.
     */
    public static final int REQUEST_USERINFO = 101;

    public final static String GetUserInfo = "GetUserInfo";
    public final static String SetUserInfo = "SetUserInfo";
    public final static String GetOpenSetInfo = "GetOpenSetInfo";
    public final static String OpenBind = "OpenBind";
    public final static String UnBindOpen = "UnBindOpen";
    public final static String GetSysSecQue = "GetSysSecQue";
    public final static String GetSecInfo = "GetSecInfo";
    public final static String UpdatePwd = "UpdatePwd";
    public final static String SetSecQA = "SetSecQA";
    public final static String SetSecEmail = "SetSecEmail";
    /**
     * Same text as the user-id extra key in goNoPasswordActivity; GetUserName likewise matches the
     * user-name key there.
     */
    public final static String GetUserId = "getuserId";
    public final static String GetUserName = "getUserName";
    /**
     * Written only by goNoPasswordActivity, alongside the extra it sends.
     */
    private static String UserId;

    public final static String SUFFIX_PERSONAL_MGR = "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
    public final static String PACKAGENAME = "com.zenreren.cpk12";
    /**
     * Built once at class load from external storage, e.g.
     * "/storage/emulated/0/Android/data/com.zenreren.cpk12/".
     */
    public static final String ROOT = Environment.getExternalStorageDirectory()
            + File.separator
            + "Android"
            + File.separator
            + "data"
            + File.separator
            + PACKAGENAME + File.separator;

    /**
     * No separator is appended, so this gives ".../com.zenreren.cpk12/extra".
     */
    public static final String Extra_All_PATH = ROOT + "extra";
    //图片本地保存
    public static final String PHOTOPATH = Extra_All_PATH + "head";

    /**
     * Shared session token; every go* method overwrites it before starting its screen, so the
     * value left here is always the one from the most recent call.
     */
    public static String token = "";

    /**
     * -1 until assigned; nothing in this class changes it.
     */
    public static int UserType = -1;
    public final static String PARSE_DATA = "data";
    public final static String PARSE_ERROR = "error";
    public final static String PARSE_THIRD_INFO = "OpenBinder";
    //用户信息获取修改线路
    public final static String URL_SUFFIX = "UserMgr/Login/API/Login.ashx";

    /**
     * Static, so it keeps references to registered activities until removeActivity or finishAll
     * drops them.
     */
    private static List<Activity> listActivity = new ArrayList<>();

    /**
     * Third-party account type codes, kept as strings "1" to "4".
     */
    public static final String QQ = "1";
    public static final String WEIBO = "2";
    public static final String RENREN = "3";
    public static final String WEIXIN = "4";

    public static boolean isReloginSuccess = false;

    /**
     *  切换跳转至个人信息
     *
     * @param mContext
     * @param address
     * @param token
     */
    public void goToUserInfoActivity(Activity mContext, String address, String token, String userId) {
        // This public overload always passes change=true, so the profile screen always receives
        // isCurrent=true from here.
        goToUserInfoActivity(mContext, address, token, userId, true);
    }

    /**
     *  切换chage==true  加上个人登入别人
     * 跳转至个人信息
     *
     * @param mContext
     * @param address
     * @param token
     * @param change
     */
    private void goToUserInfoActivity(Activity mContext, String address, String token, String userId, boolean change) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("userID", userId);
        // Token travels through the static field rather than as an extra, so any code reading
        // Personalset.token sees it.
        Personalset.token = token;
        intent.putExtra("isCurrent", change);
        // Started for result with 101, the value of REQUEST_USERINFO, so the outcome comes back to
        // mContext's onActivityResult; this needs an Activity, not a plain Context.
        mContext.startActivityForResult(intent, 101);
    }


    /**
     * 跳转至pwdmodify
     *
     * @param mContext
     * @param address
     * @param token
     */
    public void goPwdModifyActivity(Context mContext, String address, String token) {
        Intent intent = new Intent(mContext, PwdModifyActivity.class);
        intent.putExtra("address", address);
        Personalset.token = token;
        // Plain startActivity: no result comes back, unlike the profile screen.
        mContext.startActivity(intent);
    }

    /**
     * 跳转至pwdque
     *
     * @param mContext
     * @param address
     * @param token
     */
    public void goPwdQueActivity(Context mContext, String address, String token) {
        Intent intent = new Intent(mContext, PwdQueActivity.class);
        intent.putExtra("address", address);
        Personalset.token = token;
        mContext.startActivity(intent);
    }

    /**
     * 跳转至账号安全（修改密码、密保问题、安全邮箱）
     */
    public void goSafeActivity(Context mContext, String address, String token) {
        Intent intent = new Intent(mContext, SafeActivity.class);
        intent.putExtra("address", address);
        Personalset.token = token;
        mContext.startActivity(intent);
    }

    /**
     * 跳转至绑定第三方
     *
     * @param mContext
     * @param address
     * @param token
     */
    public void goBindThirdActivity(Context mContext, String address, String token) {
        Intent intent = new Intent(mContext, BindThirdActivity.class);
        intent.putExtra("address", address);
        Personalset.token = token;
        mContext.startActivity(intent);
    }

    /**
     * 跳转至无密码登陆设置
     *
     * @param mContext
     * @param address
     * @param token
     */
    public void goNoPasswordActivity(Context mContext, String address, String token, String userId, String userName) {
        Intent intent = new Intent(mContext, NonePasswordActivity.class);
        intent.putExtra("address", address);
        // Keys are the literal texts of GetUserId and GetUserName.
        intent.putExtra("getuserId", userId);
        intent.putExtra("getUserName", userName);
        Personalset.token = token;
        // The user id is kept in the static UserId field as well as in the extra.
        UserId = userId;
        mContext.startActivity(intent);
    }



    public static void removeActivity(Activity mActivity) {
        // The contains check is only a guard; removing an absent activity would leave the list
        // unchanged anyway.
        if (listActivity.contains(mActivity)) {
            listActivity.remove(mActivity);
        }
    }

    public static void addActivity(Activity mActivity) {
        // Skips an activity already present, so each one appears at most once and finishAll
        // finishes it once.
        if (!listActivity.contains(mActivity)) {
            listActivity.add(mActivity);
        }
    }

    public static void finishAll() {
        // finish only asks the activity to close; it is destroyed later, after this loop has run.
        for (Activity activity : listActivity) {
            activity.finish();
        }

        // Cleared so no finished activity stays referenced; later removeActivity calls find
        // nothing to remove.
        listActivity.clear();
    }


}
