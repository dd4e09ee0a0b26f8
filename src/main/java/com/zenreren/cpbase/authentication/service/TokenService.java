/*
 * Checks the login token in the background once a minute and acts when the token is reported
 * invalid while the app is in front. The first onCreate in the process starts one single-thread
 * executor. Its endless loop calls LoginOperate.tokenCheck with the stored address and posts each
 * result to a main-thread Handler. On result 0 with this app in the foreground, the Handler
 * invalidates the token and clears the static isCheck flag. That flag is shared with
 * AuthenBroadCast and pauses checking until it is set again. Each enqueued job takes a partial
 * wake lock, which is released in onDestroy.
 */
package com.zenreren.cpbase.authentication.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 令牌监测服务
 */
public class TokenService extends JobIntentService {
    public static final String FLAG_ACTION = "flagAction";
    public static final String FLAG_PACKAGE = "flagPackage";
    public static final String LOGIN_OUT = "loginOut";
    public static final String LOGIN_SUCCESS = "loginSuccess";

    private LoginOperate operate;
    /**
     * 标识是否开启令牌监测服务
     */
    public static boolean isCheck = true;

    /**
     * 标识是否开启服务
     */
    public static boolean isStart = false;
    public static long time;

    //------------------JobIntentService----------------------
    static final int JOB_ID = 10131;
    private Thread mThread;
    //---------------消息类型-------------------
    private static final int FLAG_WHAT_NORMAL = 0x1111;
    /**
     * Posted when neither an address nor a token exists. The Handler only acts on
     * FLAG_WHAT_NORMAL, so this result changes nothing.
     */
    private static final int FLAG_WHAT_ERROR = 0x2222;
    PowerManager.WakeLock wakeLock;
    /**
     * The sleep between two checks, in milliseconds.
     */
    private static final int TOTAL_PERIOD_TOKEN_VERIFY = 60000;//milseconds 1 min

    /** One token poller for the process, however often the service is made again. */
    private static ExecutorService singleThreadExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        operate = new LoginOperate(TokenService.this);
        TokenService.isStart = true;
        LogUtil.e("TokenService","TokenServices启动了!!");
        // Only the first instance starts the loop. The loop keeps the runnable, and so the operate
        // and mHandler, of the instance that created it.
        if (singleThreadExecutor == null) {
            singleThreadExecutor =  Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(runnable);
        }
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Clearing the field lets a later acquireWakeLock on this instance make a new lock.
        wakeLock = null;
        super.onDestroy();
    }

    public static void enqueueWork(Context context, Intent work){
        enqueueWork(context, TokenService.class, JOB_ID, work);
    }

    // 令牌监测结果处理
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // While checking is off, results that arrive are only logged.
            if (TokenService.isCheck) {
                LogUtil.e("TokenService","handleMessage令牌检测结果="+msg.arg1+ " (0 无效； 1 有效；-1 没网；-2 超时,-5应用在后台运行，-4将销毁服务)");
                if (msg.what == FLAG_WHAT_NORMAL) {
                    if (msg.arg1 == 0) {
                        // In the background the invalid token is only logged and isCheck stays
                        // true, so the next poll reports it again.
                        if(isRunningForeground(getApplicationContext())){
                            TokenManager.getInstance().invalid(0);
                            // Clearing the flag stops further invalidations until something sets
                            // isCheck again.
                            TokenService.isCheck = false;
                        }else {
                            LogUtil.e("TokenService", "当前应用处于后台状态令牌已失效");
                        }
                    }
                }
            } else {
                LogUtil.e("TokenService","已检测到令牌失效");
            }
        }
    };

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        acquireWakeLock();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // A lock that already exists is kept, so repeated jobs do not stack acquisitions.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
                // It is acquired with no timeout and is held until onDestroy releases it.
                wakeLock.acquire();
            }
        }
    }

    private boolean isRunningForeground (Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read, and the app counts as in front when that task's top activity
        // belongs to this package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        return currentPackageName!=null && currentPackageName.equals(getPackageName());
    }

    //-----------------------轮询检查令牌状态---------------------------------
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            while (true){
                if(isCheck){
                    Message msg=new Message();
                    String url = FileManager.getInstence().getAddress();
                    // An error is posted only when both values are empty. If either one is
                    // present, a check runs.
                    if (TextUtils.isEmpty(url)&& TextUtils.isEmpty(CurrentUser.Token)) {
                        msg.what=FLAG_WHAT_ERROR;
                        // Integer.MAX_VALUE marks this case and cannot be mistaken for a real
                        // check code.
                        msg.arg1=Integer.MAX_VALUE;
                    } else {
                        int result = operate.tokenCheck(url);

                        msg.what=FLAG_WHAT_NORMAL;
                        msg.arg1=result;
                    }
                    mHandler.sendMessage(msg);
                }

                try {
                    // The loop sleeps even while checking is off, so once isCheck is set again the
                    // next check starts within one period.
                    Thread.sleep(TOTAL_PERIOD_TOKEN_VERIFY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
