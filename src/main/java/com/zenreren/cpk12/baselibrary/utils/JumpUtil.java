/*
 * Starts an activity in another installed app from one encoded string, or shows a failure toast
 * when that app is missing or the launch throws.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenreren.cpk12.baselibrary.global.GlobalConstant;

public class JumpUtil {

    public static void jump(Context context, String allInfo) {
        try {
            if (TextUtils.isEmpty(allInfo))
                return;

            // Splits on the %@% separator into package, activity class and data;
            // pkg%@%pkg.Main%@%abc gives data abc. With exactly two parts, the data is the
            // activity name itself, because the last element is taken.
            String[] splis = allInfo.split("%@%");

            if (splis.length < 2)
                return;
            String activityName = splis[1];

            String data = splis[splis.length - 1];
            String packageName = splis[0];

            if (AppUtils.checkAppInstalled(context, packageName)) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(packageName, activityName);
                intent.setComponent(cn);
                // NEW_TASK lets the launch work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(GlobalConstant.Data, data);
                context.startActivity(intent);
            } else {
                ToastUtil.toast("打开失败!");
            }

        } catch (Exception ex) {
            ToastUtil.toast("打开失败!");
        }

    }

}
