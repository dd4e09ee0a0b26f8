package com.zenreren.cpk12.umengpush.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Process-wide singleton that registers this device with the steward, fetches the websocket
 * address and starts or stops the websocket service.
 */
public class StewardRemoteUrlUtil {
    private static final String TAG = "StewardRemoteUrlUtil";
    private static StewardRemoteUrlUtil mInstance;
    //创建接收 开屏和解锁的广播接收者
    private static ScreenStatusReceiver bootCompletedReceiver;
    private Context context;
    private SharedPreferences stewardSP;

    private StewardRemoteUrlUtil(Context context) {
        this.context = context;
        stewardSP = context.getSharedPreferences("lg_steward_sp", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation holds only the application context, so a passed Activity is never
     * retained by the singleton.
     */
    public static StewardRemoteUrlUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (StewardRemoteUrlUtil.class) {
                if (mInstance == null) {
                    mInstance = new StewardRemoteUrlUtil(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取PC端管家的webSocket地址
     */
    public void getRemoteStewardUrl() {
        //获取管家的remoteurl
        String stewardUrl = PlatformUrlUtils.getStewardUrl();
        // With no steward URL configured, neither device registration nor the websocket lookup
        // runs.
        if (!TextUtils.isEmpty(stewardUrl)) {
            //请求添加设备
            postAddDeviceToken(context, stewardUrl);
            //获取webSocket
            getWSRemoteUrl(stewardUrl);
        }
    }

    /**
     * 提交添加设备的请求
     *
     * @param context
     * @param stewardUrl 基础地址
     */
    @SuppressLint("CheckResult")
    private void postAddDeviceToken(Context context, String stewardUrl) {
        // The device token is read from a separate preference file; if it is empty, no
        // registration request is sent.
        SharedPreferences sp = context.getSharedPreferences("sp_umeng_device_token", Context.MODE_PRIVATE);
        String deviceToken = sp.getString("key_umeng_device_token", "");
        if (!TextUtils.isEmpty(deviceToken)) {//deviceToken 不为空
            RequestDeviceToekn deviceToekn = new RequestDeviceToekn();
            deviceToekn.setSessionID(deviceToken);
            deviceToekn.setUserID(CurrentUser.UserID);
            // ClientType 2 is the same value that deleteDeviceToken sends, so the delete removes
            // the record that this call adds.
            deviceToekn.setClientType(2);
            deviceToekn.setUserType(CurrentUser.UserType);
            Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(stewardUrl, CurrentUser.Token);
            StewardLoader loader = new StewardLoader(retrofit);
            loader.addMobileAccessRecord(deviceToekn)
                    .subscribe(new Consumer<BaseResult<Integer>>() {
                        @Override
                        public void accept(BaseResult<Integer> result) throws Exception {
                            if (result.getStatusCode() == 200) {
                                Log.i(TAG, "accept: 添加设备成功！");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * The websocket service is started only after a websocket address has been saved, because it
     * is reached only from that success path.
     */
    private void doWSSocketThing() {
        //会话http请求发送
        Intent toIntent = new Intent();
        MyJobIntentService.enqueueWork(context, toIntent);
    }


    /**
     * 获取websocket管家的远程地址URL
     */
    @SuppressLint("CheckResult")
    private void getWSRemoteUrl(String stewardUrl) {
        Retrofit retrofit = RetrofitServiceManager.getGsonTokenRetrofit(stewardUrl, CurrentUser.Token);
        StewardLoader loader = new StewardLoader(retrofit);
        loader.getWebSocketInfo()
                .subscribe(new Consumer<BaseResult<String>>() {
                               @Override
                               public void accept(BaseResult<String> result) throws Exception {
                                   if (result.getStatusCode() == 200) {
                                       //获取ws地址并保存
                                       String wsUrl = result.getData();
                                       // commit() writes synchronously, so key_ws_url is on disk
                                       // before the service is enqueued on the next line.
                                       stewardSP = context.getSharedPreferences("lg_steward_sp", Context.MODE_PRIVATE);
                                       stewardSP.edit().putString("key_ws_url", wsUrl).commit();
                                       //会话http请求发送
                                       doWSSocketThing();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * 删除token
     */
    @SuppressLint("CheckResult")
    public void deleteDeviceToken(OnSuccessAndFailListener listener) {
        String remoteurl = PlatformUrlUtils.getStewardUrl();
        if (TextUtils.isEmpty(remoteurl)) {
            listener.status(false);
            return;
        }
        // Unlike registration, this Retrofit instance is built without the user token.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(remoteurl);
        StewardLoader serviceLoader = new StewardLoader(retrofit);
        Map<String, String> map = new HashMap<>();
        map.put("UserID", CurrentUser.UserID);
        map.put("ClientType", "2");
        String body = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body);
        serviceLoader.deleteMobileAccessRecord(requestBody).subscribe(new Consumer<BaseResult<Integer>>() {
            @Override
            public void accept(BaseResult<Integer> result) throws Exception {
                if (result.getStatusCode() == 200) {//删除成功，关闭服务并清除通知
                    Log.i(TAG, "accept: 删除设备成功！");
                    //先关闭连接，后关闭服务
                    MyJobIntentService.closeConnect();
                    Intent intent = new Intent(context, MyJobIntentService.class);
                    context.stopService(intent);
                    //消除全部通知
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    listener.status(true);
                } else {
                    listener.status(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                listener.status(false);
            }
        });
    }


    //定义删除设备的结果监听器
    public interface OnSuccessAndFailListener {
        void status(boolean status);
    }


    /**
     * 这个方法用来关闭websocket 的服务。
     */
    public static void closeWSService(Context context) {
        //关闭websocket 服务
        MyJobIntentService.closeConnect();
        Intent toIntent = new Intent(context, MyJobIntentService.class);
        context.stopService(toIntent);
    }

    public static void openWSService(Context context) {
        //开启websocket 服务
        Intent intent = new Intent();
        MyJobIntentService.enqueueWork(context, intent);
    }


    /**
     * 开启开屏，解锁 监听广播
     * @param context
     */
    public static void registerScreensReceiver(Activity context) {
        //创建接收 开屏和解锁的广播接收者
        bootCompletedReceiver = new ScreenStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //监听的action为开屏和解锁
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(bootCompletedReceiver, intentFilter);
    }

    public static void unRegisterScreensReceiver(Activity context) {
        // The null check only skips the call when no receiver was ever created; the field is never
        // cleared afterwards.
        if (bootCompletedReceiver != null) {
            context.unregisterReceiver(bootCompletedReceiver);
        }
    }

    /**
     * Clears every key in lg_steward_sp, including the saved websocket address.
     */
    public void clearSPFile(Context context) {
        stewardSP = context.getSharedPreferences("lg_steward_sp", Context.MODE_PRIVATE);
        stewardSP.edit().clear().commit();
    }
}
