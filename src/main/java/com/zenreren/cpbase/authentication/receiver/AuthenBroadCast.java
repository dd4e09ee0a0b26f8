/*
 * Handles login-state broadcasts that share the action reported by LoginOperate and react
 * according to which package sent them. A login success always refreshes the token info. When
 * another package sent it, a login success also reloads the user info from FileManager. A logout
 * sent by another package stops TokenService checking, clears the in-memory user data and
 * invalidates the token with code 1.
 */
package com.zenreren.cpbase.authentication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.service.TokenService;

public class AuthenBroadCast extends BroadcastReceiver {
    public static final String FLAG_ACTION = "flagAction";
    public static final String FLAG_PACKAGE = "flagPackage";
    public static final String LOGIN_OUT = "loginOut";
    public static final String LOGIN_SUCCESS = "loginSuccess";
    @Override
    public void onReceive(Context context, Intent intent) {
        LoginOperate operate=new LoginOperate(context);
        // Intents whose action differs from LoginOperate's action are ignored entirely.
        if (intent.getAction().equals(operate.getAction())) {
            String action = intent.getStringExtra(FLAG_ACTION);
            String pkg = intent.getStringExtra(FLAG_PACKAGE);
            Log.d("flag","收到包名为："+pkg+"的广播，Action是"+action);
            if (LOGIN_SUCCESS.equals(action)) {
                TokenManager.getInstance().infoRefresh();
            }
            // Broadcasts sent by this same package skip the reload and logout steps, so an app
            // does not react to its own notice.
            if (!context.getPackageName().equals(pkg)) {
                if (LOGIN_SUCCESS.equals(action)) {
                    FileManager.getInstence().read();
                    Log.d("flag","!!!!!!!!!!!!"+context.getPackageName()+"用户信息已经刷新");
                } else if (LOGIN_OUT.equals(action)) {
                    // Turning the shared flag off makes the TokenService loop stop checking, so it
                    // does not report this logout again.
                    TokenService.isCheck = false;
                    FileManager.getInstence().clearMemory();
                    TokenManager.getInstance().invalid(1);
                    Log.d("flag","!!!!!!!!!!!!"+context.getPackageName()+"通知其他应用退出");
                }
            }
        }
    }
}
