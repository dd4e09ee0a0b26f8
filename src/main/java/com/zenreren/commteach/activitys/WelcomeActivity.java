/*
 * Decides where the app goes at launch by reading the key_first_login flag from the sp_first
 * preferences. On a first launch it opens the intro screen and closes. Otherwise, after a short
 * delay (none in debuggable builds), it reads the current user state on an IO thread. Back on the
 * main thread, it routes to the configured home screen in normal or offline mode, or to login. The
 * home screen's class name comes from the loginSucess manifest meta-data entry.
 */
package com.zenreren.commteach.activitys;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.commteach.R;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.utils.DensityUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WelcomeActivity extends BaseActivity
{

    /**
     * Created only on the non-first-launch path; it is built during onCreate, so it posts the
     * delayed check to the main thread.
     */
    private Handler mHandler;

    /**
     * Assigned on the IO thread inside the Observable, then read by translate on the main thread
     * for the login fallback.
     */
    private LoginOperate operate;

    @Override
    protected boolean isAddToolbar(){ return false; }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_welcome);
        doSomething();
    }

    /**
     * Places the pigeon image one fifth of the screen height from the top; for example, a 2000 px
     * screen gives 400 px. Integer division drops any remainder.
     */
    private void initView()
    {
        ImageView imageView = (ImageView) findViewById(R.id.pigeon);
        int screentHeight= DensityUtil.getScreenHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView .getLayoutParams();
        params.topMargin = screentHeight /5;
    }

    /**
     * Runs doSomething once both storage permissions are held, requesting them first if needed. A
     * refusal shows a short toast and closes this screen.
     */
    private void checkPermissions()
    {
        // 动态申请权限
        boolean hasPermission = XXPermissions.isHasPermission(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
        if (hasPermission) {     // 有权限
            doSomething();
        } else {          // 无权限
            XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            doSomething();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.show(getApplication(), "授权失败，无法正常使用应用", Toast.LENGTH_SHORT);
                            finish();
                        }
                    });
        }
    }

    private void doSomething()
    {
        // 判断是否首次登陆
        SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install goes to the intro screen; TmpActivity's
        // loginSuccess later writes false.
        boolean first = preferences.getBoolean("key_first_login", true);
        if (first)
        {
            // 唤醒引导页
            startActivity(new Intent(WelcomeActivity.this, TmpActivity.class));
            finish();
        } else
        {
            mHandler = new Handler();
            // Debuggable builds post with a 0 ms delay; all others wait 1000 ms before checking
            // login state.
            int time=isDebugApp(this)?0:1000;
            mHandler.postDelayed(new Runnable()
            {
                @Override
                @SuppressLint("CheckResult")
                public void run()
                {
                    // 检查是否已登录，已登录直接跳转主页；反之跳转登录页
                    Observable.<Integer>create(emitter ->
                    {
                        // The state is read on an IO thread and emitted once. observeOn returns
                        // the result to the main thread, where translate starts the next activity.
                        operate = new LoginOperate(WelcomeActivity.this);
                        int state = operate.getCurrentUserState();
                        emitter.onNext(state);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(state ->
                            {
                                translate(state);
                            });
                }
            }, time);
        }
    }

    /**
     * 判断是否Debug调试模式
     *
     * @param context 上下文
     * @return boolean true:调试环境 false:正式环境
     */
    public boolean isDebugApp(Context context)
    {
        boolean isDebug = false;
        try
        {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE reflects whether the installed app is marked debuggable. Any
            // exception leaves the result false.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored)
        {
        }
        return isDebug;
    }

    /**
     * 根据登录状态跳转
     *
     * @param state 登录状态
     */
    private void translate(int state)
    {
        String loginSucess = "";
        try
        {
            // Reads the class name of the home activity from the application meta-data. If the
            // package lookup fails or the value is empty, the method toasts and returns without
            // navigating or finishing this screen.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            loginSucess =
                    appInfo.metaData.getString("loginSucess");
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(loginSucess))
        {
            ToastUtil.toast("配置信息出错!");
            return;
        }

        // State 1 opens the home screen in normal access mode and state 2 in offline mode. Both
        // use the same target class and differ only in the extra; every other value goes to login.
        if (state == 1)
        {
            // 跳转在线主页
            // 构造目标的组件
            ComponentName component = new ComponentName(getPackageName(), loginSucess);
            // 构造启动的意图
            Intent intent = new Intent();
            intent.putExtra(GlobalConstant.FLAG_EXTRA_ACCESS_PATTERN,
                    GlobalConstant.ACCESS_PATTERN_NORMAL);
            intent.setComponent(component);
            startActivity(intent);
            finish();
        } else if (state == 2)
        {
            // 跳转离线主页
            ComponentName component = new ComponentName(getPackageName(), loginSucess);
            // 构造启动的意图
            Intent intent = new Intent();
            intent.putExtra(GlobalConstant.FLAG_EXTRA_ACCESS_PATTERN,
                    GlobalConstant.ACCESS_PATTERN_OFFLINE);
            intent.setComponent(component);
            startActivity(intent);
            finish();
        } else
        {
            // 跳转登录界面
            operate.goToLoginActivity(this);
            finish();
        }
    }
}
