/*
 * Application class that defers SDK setup (notification channel, Bugly upgrade dialog and crash
 * reporting, push, ARouter) until a stored privacy-agreement flag is true. init is public, and
 * onCreate calls it only when that flag is already set. Once init runs, a lifecycle callback
 * counts started activities to detect moving between foreground and background. On the foreground
 * edge it restarts two fragments' timers, opens the websocket service and checks the login token
 * on a worker thread. On the background edge it cancels those timers and closes the service.
 */
package com.zenreren.commteach.global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenreren.commteach.R;
import com.zenreren.commteach.views.FPSFrameCallback;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.PermissionUtils;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;
import com.zenreren.cpk12.baselibrary.utils.AppUtils;
import com.zenreren.cpk12.baselibrary.utils.NotificationUtil;
import com.zenreren.cpk12.recommend.fragment.RAttachDataFragment;
import com.zenreren.cpk12.umengpush.umeng.UMPushHelper;
import com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil;
import com.zenreren.prestudy.fragment.PSAttachDataFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.concurrent.Executors;

public class YunApplication extends BCxtApp {
    static {
        // Static initialization registers this default before any SmartRefreshLayout is created:
        // overscroll drag on and footer drag rate capped at 4.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setEnableOverScrollDrag(true);
            layout.setFooterMaxDragRate(4);
        });
    }

    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static YunApplication mInstance;

    // Number of started activities; 0 means the app is in the background
    int count;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static YunApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharedPreferences registerInfo = getSharedPreferences("sp_first", MODE_PRIVATE); // 实例化SharedPreferences对象
        // The value is true only when the agreement key was saved as true; a fresh install reads
        // the default false and skips init.
        boolean isFirstLaunch = registerInfo.getBoolean("key_provicy_agree", false);
        if (isFirstLaunch) {
            init();
        }
    }

    public void init() {
        NotificationUtil.initChannel(getContext());
        registerLifecycle();
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        UMPushHelper.initPush(this);
        if (AppUtils.isDebugApp(this)) {
            ARouter.openLog();     // Print log
            ARouter.openDebug();   // Turn on debug mode
            // Debug builds also post a frame callback seeded with the current nanoTime.
            Choreographer.getInstance().postFrameCallback(new FPSFrameCallback(System.nanoTime()));
        }
        // Log and debug switches are set before init so they apply to it.
        ARouter.init(this);

    }


    private void registerLifecycle() {
        registerActivityLifecycleCallbacks(new MyLifecyclerCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v("appstate", activity + "onActivityStopped");
                // Opening B from A starts B (count 2) before A stops (count 1), so moving inside
                // the app never hits 0; pressing Home then stops B and drops count to 0.
                count--;
                if (count == 0) {
                    Log.v("appstate", ">>>>>>>>>>>>>>>>>>>切到后台" + " " + " lifecycle" );
                    PSAttachDataFragment.cancelTime();
                    RAttachDataFragment.cancelTime();
                    StewardRemoteUrlUtil.closeWSService(getContext());
                    // A login dialog that was the last visible activity is closed when the app
                    // goes to the background.
                    if (activity instanceof LoginDialogActivity) {
                        activity.finish();
                    }
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onActivityStarted(Activity activity) {
                // Without both storage permissions the callback skips the foreground work but still
                // counts the activity, so the matching stop keeps count balanced.
                if (!PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    count++;
                    return;
                }
                Log.v("appstate", activity + "onActivityStarted");
                // Checked before the increment below, so this branch runs only on the 0 to 1
                // transition.
                if (count == 0) {
                    Log.v("appstate", ">>>>>>>>>>>>>>>>>>>切到前台" + " " + " lifecycle" );
                    PSAttachDataFragment.containTime();
                    RAttachDataFragment.containTime();
                    StewardRemoteUrlUtil.openWSService(getContext());
                    // Exceptions from reading the address or submitting the task are swallowed, so
                    // the increment at the end still runs.
                    try {
                        String baseAdress = new AddressOperater(getContext()).getBaseAddress();
                        // With no stored base address there is nothing to check the token against,
                        // so the check is skipped.
                        if(!TextUtils.isEmpty(baseAdress)){
                            // The token check uses the network, so it runs off the main thread.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    LoginOperate loginOperate = new LoginOperate(getContext());
                                    Log.i("TAG", "currentToken present:" + !TextUtils.isEmpty(CurrentUser.Token));
                                    //检验token是否过期
                                    if( !TextUtils.isEmpty(CurrentUser.Token)) {
                                        int state = loginOperate.tokenCheck(baseAdress);
                                        Log.i("TAG", "application state:" + state);
                                        // Only a state of 1 counts as a valid token; any other
                                        // result triggers a re-login.
                                        if (state != 1) {
                                            loginOperate.reLoginReWrite();
                                        }
                                    }else{
                                        // A missing token leads straight to re-login without
                                        // contacting the server.
                                        loginOperate.reLoginReWrite();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
                count++;
            }
        });
    }
}
