package com.zenreren.cpk12.umengpush.ws;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.google.gson.Gson;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.cpk12.baselibrary.net.RSManager;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.cpk12.umengpush.R;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * Turns a websocket message broadcast into a vibration, a notification and a sticky count event.
 */
public class WSMessageReceiver extends BroadcastReceiver {


    /**
     * The value is never changed here.
     */
    private static int NOTIFY_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取消息
        String message = intent.getStringExtra("message");
        Log.i("TAG", "message:" + message);
        //将message给转换成对象
        Gson gson = new Gson();
        // The message extra is parsed without a null check, so a missing or malformed message
        // fails when bean or msgdata is used.
        ResultWsBean bean = gson.fromJson(message, ResultWsBean.class);
        //添加震动，相应时间为 1s
        Vibrator vive = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vive.hasVibrator()) {
            vive.vibrate(1000L);
        }
        //构建通知
        ResultWsBean.MsgdataBean msgdata = bean.getMsgdata();
        msgdata.getInfoID();
        String msgtitle = "";
        String pushtype = bean.getPushtype();
        // Any pushtype outside 1 to 5 leaves the title empty. A null pushtype throws, because
        // switch on a String dereferences it.
        switch (pushtype) {
            case "1"://通知公告
                msgtitle = "通知公告";
                break;
            case "2"://在线交流中的消息
                msgtitle = "在线交流";
                break;
            case "3"://系统消息
                msgtitle = "系统消息";
                break;
            case "4"://待办事项
                msgtitle = "待办事项";
                break;
            case "5"://日程安排
                msgtitle = "日程提醒";
                break;
        }
        //添加一个pending,点击跳转到activity
        Intent toActivityIntent = new Intent();
        String data = msgdata.getAndroidLink();
        // The component is fixed to a class in package com.zenreren.commteach, so tapping opens that
        // app's activity whatever app receives the broadcast.
        ComponentName comp = new ComponentName("com.zenreren.commteach", "com.zenreren.cpk12.umengpush.MipushTestActivity");
        toActivityIntent.putExtra("Data", data);
        toActivityIntent.setComponent(comp);
        // The same request code and FLAG_UPDATE_CURRENT mean each new message replaces the extras
        // of one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 42585, toActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify2;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a channel is required; creating an existing channel again with the same
        // id does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel("channel_id", "通知",
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel1);
            }
            Notification.Builder builder = new Notification.Builder(context, "channel_id");

            builder.setSmallIcon(R.drawable.cppush_ic_cloud)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.cppush_ic_cloud))
                    .setContentTitle(msgtitle)
                    .setContentText(msgdata.getMessageContent())
                    .setAutoCancel(true);


            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(msgtitle);
            builder.setContentText(msgdata.getMessageContent());
            notify2 = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.cppush_ic_cloud)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.cppush_ic_cloud))
                    .setContentTitle(msgtitle)
                    .setContentText(msgdata.getMessageContent())
                    .setAutoCancel(true);


            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(msgtitle);
            builder.setContentText(msgdata.getMessageContent());
            notify2 = builder.build();
        }
        notificationManager.notify(NOTIFY_ID, notify2);


        MessageCountBean countBean = new MessageCountBean();
        countBean.setTotalCount(msgdata.getTotalCount());
        countBean.setChatCount(msgdata.getChatCount());
        countBean.setMessageCount(msgdata.getMessageCount());
        countBean.setNewsCount(msgdata.getNewsCount());
        countBean.setTodoListCount(msgdata.getTodoListCount());
        countBean.setNoticeCount(msgdata.getNoticeCount());
        // The sticky event with code 68 lets subscribers that register later still get the latest
        // counts; getNewMessageCount posts the same code.
        EventBusUtils.postSticky(new EventMessage<MessageCountBean>(68, countBean));
    }


    /**
     * 获取消息条数
     */
    @SuppressLint("CheckResult")
    public static void getNewMessageCount(String remoteurl, String schoolId, String userId, int userType, String token) {
        // This builds Retrofit through RSManager, unlike the steward calls, and passes the token
        // both to the client and as a query value.
        Retrofit retrofit = RSManager.getGsonTokenRetrofit(remoteurl, token);
        StewardLoader loader = new StewardLoader(retrofit);
        loader.getNewRemindCount(schoolId, userId, userType, token)
                .subscribe(new Consumer<BaseResult<MessageCountBean>>() {
                    @Override
                    public void accept(BaseResult<MessageCountBean> result) throws Exception {
                        if (result.getStatusCode() == 200) {
                            MessageCountBean countBean = result.getData();
                            //需要发送事件
                            EventBusUtils.postSticky(new EventMessage<MessageCountBean>(68, countBean));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
