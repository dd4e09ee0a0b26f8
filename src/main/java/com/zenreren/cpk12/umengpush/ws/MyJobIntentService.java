/*
 * Keeps one shared WebSocket connection alive once work has been enqueued. The first handled work
 * item reads the server URL from shared preferences, builds the client and starts a main-thread
 * heartbeat. Every 30 seconds the heartbeat reconnects a closed socket, re-registers an open one
 * or rebuilds a missing one. Incoming JSON is parsed into a result bean: a connect acknowledgement
 * triggers a registration message, and a push is rebroadcast to the app's own package. All
 * connection state is static and outlives each service instance, so closeConnect must be called to
 * stop the heartbeat and drop the client.
 */
package com.zenreren.cpk12.umengpush.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.base.BCxtApp;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket 前台的调用
 * ​Android 8.0 开始，已禁止后台应用程序创建后台服务。因此只能保证应用在前台的时候可以开一个长连接实现接收实时消息。
 * JobIntentService 是 JobService 在 android API 16 的一个兼容类，
 * 可以在高版本(android 8.0)上面启动后台 service
 */

public class MyJobIntentService extends JobIntentService {
    /**
     * webSocket
     */

    private static JWebSocketClient client;

    /**
     * Bound to the main looper in onHandleWork, so the heartbeat and every call it makes run on
     * the UI thread; it is null until the first work item.
     */
    private static Handler mHandler;
    private static final String TAG = "MyJobIntentService";
    private static Context sContext;
    /**
     * 是否连接成功
     */
    private static boolean isConnect;
    /**
     * Guards against starting a second heartbeat loop; it is cleared by closeConnect, by an empty
     * stored URL, and when there is no user ID and FileManager does not report 1.
     */
    private static boolean isStartPoll;

    /**
     * 接受消息的广播
     */
    private static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;

    /**
     * 服务电源锁，电源管理系统
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Records the context and queues the intent under the fixed JOB_ID, which every enqueue for
     * this service must share.
     */
    public static void enqueueWork(Context context, Intent work) {
        sContext = context;
        enqueueWork(context, MyJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.i(TAG, "startPoll:" + isStartPoll);
        // Only the first work item, or the first one after closeConnect, builds the client and
        // schedules the heartbeat; later items only take the wake lock.
        if (!isStartPoll) {
            //初始化WebSocket
            initSocketClient();
            mHandler = new Handler(Looper.getMainLooper());
            //开启心跳检测
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            // Set after the block even when initSocketClient cleared it for an empty URL; in that
            // case the heartbeat keeps calling initSocketClient while the client is null.
            isStartPoll = true;
        }

        //保存锁，保持cpu持续运行消除后台服务被系统GC
        acquireWakeLock();
    }

    /**
     * 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Acquired at most once per service instance; later work items on the same instance reuse
        // the held lock until onDestroy releases it.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off; it is acquired without a
            // timeout, so it stays held until onDestroy.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the wake lock is released here; the static socket and heartbeat keep running after
        // the service is destroyed.
        if (null != wakeLock) {
            wakeLock.release();
        }
    }

    /**
     * 初始化 WebSocket
     */
    private static void initSocketClient() {
        // The URL is read from the steward shared-preferences file under KEY_WS_URL, with an empty
        // default when nothing was stored.
        String url = BCxtApp.getContext()
                .getSharedPreferences(StewardConstants.LG_STEWARD_SP, Context.MODE_PRIVATE)
                .getString(StewardConstants.KEY_WS_URL, "");
        // With no URL, no client is made and the flag is cleared so a later call can try again.
        if (TextUtils.isEmpty(url)) {
            isStartPoll = false;
            return;
        }
        // URI.create throws IllegalArgumentException for a malformed stored URL, and nothing here
        // catches it.
        URI uri = URI.create(url);
        // The client is built once and reused; closeConnect nulls it so the next call builds a
        // fresh one from the current stored URL.
        if (client == null) {
            client = new JWebSocketClient(uri) {
                @SuppressLint("WrongConstant")
                @Override
                public void onMessage(String message) {
                    Log.i(TAG, "onMessage: " + message);
                    // Each text frame is parsed as a ResultWsBean and dispatched on its numeric
                    // code; codes not listed here are ignored.
                    ResultWsBean bean = new Gson().fromJson(message, ResultWsBean.class);
                    switch (bean.getCode()) {
                        case 1001:
                            Log.i(TAG, "onMessage: 连接成功");
                            // 1001 answers the socket open, so the service replies with a
                            // registration message of type 1.
                            conectServer(1);
                            break;
                        case 1002:
                            Log.i(TAG, "onMessage: 服务器连接成功");
                            break;
                        case 1003:
                            Log.i(TAG, "onMessage: 心跳检测成功");
                            break;
                        case 1004:
                            Log.i(TAG, "onMessage: 已收到推送");
                            // 1004 is a push: the raw JSON is rebroadcast with the servicecallback
                            // action, limited to receivers in this app's own package.
                            Intent intent = new Intent();
                            intent.setAction("com.xch.servicecallback.content");
                            intent.setPackage(BCxtApp.getContext().getPackageName());
                            intent.putExtra("message", message);
                            // SDK_INT > 25 means API 26 and above; on those versions the extra
                            // flag is added so the broadcast also reaches a background app's
                            // receivers.
                            if (Build.VERSION.SDK_INT > 25) {
                                intent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
                            }
                            BCxtApp.getContext().sendBroadcast(intent);
                            break;
                        case 4001:
                            Log.i(TAG, "onMessage: 参数格式错误");
                            break;
                        case 4002:
                            Log.i(TAG, "onMessage: 参数错误");
                            break;
                        case 4003:
                            Log.i(TAG, "onMessage: 服务器连接失败");
                            // A 4003 reply triggers a single re-registration; isConnect is only
                            // ever set true, so later 4003 replies in the same process are only
                            // logged.
                            if (!isConnect) {
                                conectServer(1);
                                isConnect = true;
                            }
                            break;
                    }
                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    super.onOpen(handshakedata);
                }
            };
        }
        connect();

    }

    /**
     * 连接服务器
     */
    private static void conectServer(int messageType) {

        // Does nothing without a client; if the socket is not open, it starts a background connect
        // instead of sending.
        if (client != null) {
            if (client.isOpen()) {
                // With no user ID, a LoginOperate is constructed first and the message goes out
                // only if FileManager reports 1; otherwise isStartPoll is cleared while the
                // heartbeat keeps running.
                if (null == CurrentUser.UserID) {
                    new LoginOperate(BCxtApp.getContext());
                    if (FileManager.getInstence().read() == 1) {
                        connectWs(messageType);
                    } else {
                        //未开启自动登录
                        isStartPoll = false;
                    }
                } else {
                    connectWs(messageType);
                }
            } else {
                connect();
            }
        }
    }

    private static void connectWs(int messageType) {
        // Registration and heartbeat send this same payload, and only messageType differs (1 after
        // a connect or a 4003 reply, 2 from the heartbeat); the current user ID is used as both
        // sender and receiver.
        RequestWSBean bean = new RequestWSBean();
        bean.setClientType(2);
        bean.setClientUserID(CurrentUser.UserID);
        bean.setMessageType(messageType);
        bean.setPushType(5);
        bean.setReceiveIDType(0);
        bean.setReceiveID(CurrentUser.UserID);
        bean.setUserType(CurrentUser.UserType);
        // Gson uses the bean's field names verbatim as JSON keys, for example MessageType and
        // ClientUserID.
        sendMsg(new Gson().toJson(bean));
    }

    /**
     * 连接
     */
    private static void connect() {
        // connectBlocking waits for the handshake, so it runs on a new thread per call to keep the
        // main-thread heartbeat from stalling.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Checked again on the worker thread because the client may have opened or
                    // been nulled since the call.
                    if (client != null && !client.isOpen()) {
                        client.connectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送消息
     */
    public static void sendMsg(String msg) {
        // The message is dropped silently when there is no client or the client is closed.
        if (null != client && !client.isClosed()) {
            client.send(msg);
        }
    }

    public static void closeConnect() {
        // Removing the heartbeat here means the socket stays down until onHandleWork runs again.
        try {
            if (null != client) {
                client.close();
            }
            isStartPoll = false;
            if (null != mHandler) {
                mHandler.removeCallbacks(heartBeatRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the client is dropped even if close throws; the next
            // initSocketClient then builds a new one.
            client = null;
        }
    }

    /**
     * 30秒一次心跳
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;
    /**
     * Fixed job ID shared by every enqueueWork call for this service.
     */
    private static final int JOB_ID = 10111;

    /**
     * 心跳包
     */
    private static Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Each beat takes one of three paths: a closed socket reconnects, an open socket
            // re-sends registration as type 2, and a missing client is rebuilt. A socket that is
            // neither open nor closed, such as one still connecting, is left alone for that beat.
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    if (client.isOpen()) {
                        conectServer(2);
                    }
                }

            } else {
                //如果client已为空，重新初始化连接
                client = null;
                // initSocketClient also starts the connect, unless the stored URL is empty.
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };


    /**
     * 开启重连
     */
    private static void reconnectWs() {
        // reconnectBlocking closes and reopens the same client and blocks while doing so, so it
        // runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("JWebSocketClientService", "开启重连");
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
