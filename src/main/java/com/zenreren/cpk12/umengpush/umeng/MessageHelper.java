/*
 * Routes a pushed link string to a screen. An empty or short link opens the welcome screen. A link
 * naming this app starts the named activity directly, and a link naming another package goes to
 * OpenAPPUtil to open that app. When the other app is absent or cannot be opened, the screen named
 * in manifest metadata is shown, but only if isOtherTask is true. handleWs separately queues an
 * empty intent on MyJobIntentService.
 */
package com.zenreren.cpk12.umengpush.umeng;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.cpk12.umengpush.ws.MyJobIntentService;

public class MessageHelper {


    public static void handleMessage(Context context, boolean isOtherTask, String androidLink) {
        Log.i("TAG", "是否是离线消息：" + isOtherTask + "  androidLink" + androidLink);
        // 没有携带推送信息的消息 直接走欢迎页
        if (TextUtils.isEmpty(androidLink)) {
            goWelcomeActivity(context);
            return;
        }
        // The link is split on the literal "%@%" separator. For example, "pkg%@%pkg.Act%@%x=1"
        // gives three parts: package, activity class, and data taken from the last part. Any parts
        // between the second and the last are ignored.
        String[] strArray = androidLink.split("%@%");
        if (strArray.length < 3) {
            goWelcomeActivity(context);
            return;
        }
        String packageName = strArray[0];
        String activityName = strArray[1];
        String dataExtra = strArray[strArray.length - 1];
        // The package comparison ignores case and decides between an explicit launch inside this
        // app and opening another app.
        if (packageName.equalsIgnoreCase(context.getPackageName())) {
            ComponentName componentName = new ComponentName(packageName, activityName);
            Intent itent = new Intent();
            itent.setComponent(componentName);
            // NEW_TASK is required whenever startActivity is called from a context that is not an
            // activity, which a push callback may supply.
            itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itent.putExtra("Data", "" + dataExtra);
            context.startActivity(itent);
        } else {
            //检测是否有应用
            String appVersion = OpenAPPUtil.isAvilible(context, packageName);
            //安装了

            if (!TextUtils.isEmpty(appVersion)) {
                try {
                    OpenAPPUtil.openApp(context, packageName, dataExtra);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    if (isOtherTask) jumpMainClass(context);
                }
            } else {
                //未安装 跳转本应用主界面
                if (isOtherTask) jumpMainClass(context);
            }
        }
    }

    /**
     * 到欢迎页面
     *
     * @param context
     */
    private static void goWelcomeActivity(Context context) {
        String mPackageName = context.getPackageName();
        ComponentName componentName = new ComponentName(mPackageName, "com.zenreren.commteach.activitys.WelcomeActivity");
        Intent itent = new Intent();
        itent.setComponent(componentName);
        context.startActivity(itent);
    }

    private static void jumpMainClass(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The target activity class name comes from the "loginSucess" meta-data entry on this
        // app's manifest application element.
        String sucessActivityName = info.metaData.getString("loginSucess");
        ComponentName componentName = new ComponentName(context.getPackageName(), sucessActivityName);
        Intent itent = new Intent();
        itent.setComponent(componentName);
        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(itent);
    }

    public static void handleWs(Context context) {
        Intent itent = new Intent();
        MyJobIntentService.enqueueWork(context, itent);
    }
}
