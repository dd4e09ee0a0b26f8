/*
 * Sets up Umeng analytics, push and sharing in one call from the Application. initPush first
 * initialises the common SDK, which the push and share SDKs rely on. It then registers for a
 * device token that is saved to shared preferences, installs a custom notification builder and a
 * click handler, and finally registers the vendor push channels. Every notification click,
 * whatever its action, is forwarded to one fixed activity with the message's AndroidLink extra.
 */
package com.zenreren.cpk12.umengpush.umeng;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.zenreren.cpk12.umengpush.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UMPushHelper {

    private static final String TAG = "UMPushHelper";

    /**
     * 初始化push相关，同时设置分享信息
     *
     * @param context
     */
    public static void initPush(final Application context) {
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.init(context, PushConfig.UMENG_APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, PushConfig.UMENG_MESSAGE_SECRET);
        //初始化友盟分享
        initShare();
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                // The token is written with commit, which blocks until it is stored. It goes in
                // the private (mode 0) preference file SP_UMENG_DEVICE_TOKEN under
                // KEY_UMENG_DEVICE_TOKEN, where other code can read it later.
                context.getSharedPreferences(PushConfig.SP_UMENG_DEVICE_TOKEN, 0).edit().putString(PushConfig.KEY_UMENG_DEVICE_TOKEN, deviceToken).commit();
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);

            }
        });
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only messages with builder_id 1 get the custom notification; any other id, for
                // example 0, falls back to the SDK's default notification.
                if (msg.builder_id != 1) return super.getNotification(context, msg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                    // From API 26 a notification needs a channel. Creating "channel_id" on each
                    // message does not add a second channel, because re-creating an existing
                    // channel ID only updates it.
                    NotificationChannel mChannel = new NotificationChannel("channel_id", "通知", NotificationManager.IMPORTANCE_HIGH);
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                    Notification.Builder builder = new Notification.Builder(context, "channel_id");
                    // Both branches build the same notification: the cloud drawable as small and
                    // large icon, the message title and text, and the current time. Auto-cancel is
                    // set, so a tap removes the notification.
                    builder.setSmallIcon(R.drawable.cppush_ic_cloud)
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(
                                    context.getResources(), R.drawable.cppush_ic_cloud))
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setAutoCancel(true);
                    return builder.build();
                } else {
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(R.drawable.cppush_ic_cloud)
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(
                                    context.getResources(), R.drawable.cppush_ic_cloud))
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setAutoCancel(true);
                    return builder.build();
                }
            }
        };
        //通知的回调方法
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openUrl(Context context, UMessage msg) {
                // Each override runs the SDK's default action for that click type first and then
                // forwards the message to handleNotification.
                super.openUrl(context, msg);
                handleNotification(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                handleNotification(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                handleNotification(context, msg);
            }
        });
        mPushAgent.setMessageHandler(messageHandler);

        //小米通道
        MiPushRegistar.register(context, PushConfig.XIAOMI_ID, PushConfig.XIAOMI_KEY);
        //华为通道
        HuaWeiRegister.register(context);
        //魅族通道
        MeizuRegister.register(context, PushConfig.MEIZU_ID, PushConfig.MEIZU_KEY);
        //OPPO通道
        OppoRegister.register(context, PushConfig.OPPO_KEY, PushConfig.OPPO_SECRET);
        //vivo推送通道相关
        VivoRegister.register(context);


    }

    /**
     * 友盟分享 微信 QQ
     */
    private static void initShare() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER");
        //QQ appid appkey
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");

        // WeChat and QQ are given the same FileProvider authority for passing shared files to
        // those apps.
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");


    }

    /**
     * 点击通知后携带AndroidLink跳转到处理页面
     *
     * @param context
     * @param msg
     */
    private static void handleNotification(Context context, UMessage msg) {

        // The AndroidLink extra is passed on unchanged under the "Data" key to an explicit
        // component in package com.zenreren.commteach.
        String data = msg.extra.get("AndroidLink");
        ComponentName componentName = new ComponentName("com.zenreren.commteach", "com.zenreren.cpk12.umengpush.MipushTestActivity");

        Intent itent = new Intent();
        itent.setComponent(componentName);
        itent.putExtra("Data", data);
        // NEW_TASK lets startActivity work when the click callback supplies a context that is not
        // an activity.
        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(itent);

    }
}
