/*
 * Activity opened from a clicked push notification that turns the push payload into an in-app link
 * and dispatches it. onMessage takes the link from the JSON "body" extra, or from the "Data" extra
 * of the launching intent when no intent is passed in. handMessage shows a progress dialog and
 * checks the stored token. A usable token reloads user and platform data and hands the link to
 * MessageHelper; otherwise a login dialog runs the same setup after login succeeds. Whenever no
 * usable link is found, the welcome screen opens instead, and the activity finishes in every path.
 */
package com.zenreren.cpk12.umengpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.umengpush.umeng.MIMussageBean;
import com.zenreren.cpk12.umengpush.umeng.MessageHelper;
import com.zenreren.cpk12.baselibrary.view.ProDialog;
import com.zenreren.cpk12.umengpush.ws.StewardRemoteUrlUtil;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity implements IView {

    private static String TAG = "com.zenreren.cpk12.umengpush.MipushTestActivity";
    /**
     * Created on the first showProcessDialog call and reused for later shows.
     */
    private ProDialog mProDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cppush_activity_mipush);
        StatusBarUtil.setTransparentForWindow(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // With no intent passed in, the "Data" extra of the activity's launching intent is used as
        // the link; an empty value falls back to the welcome screen.
        if (intent == null) {
            String reallyNeedIntent = getIntent().getStringExtra("Data");
            if (!TextUtils.isEmpty(reallyNeedIntent)) {
                handMessage(reallyNeedIntent);
            } else {
                goWelcomeActivity();
            }
            return;
        }

        // The "body" extra carries the push payload as JSON.
        String message = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(message)) {
            Log.i(TAG, "body:" + message);
            // The body is parsed as JSON; a body that cannot be parsed or lacks an extra object
            // falls back to the welcome screen.
            MIMussageBean data = null;
            try {
                data = new Gson().fromJson(message, MIMussageBean.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "body parse failed", e);
            }
            // A body of the JSON literal null makes fromJson return null, so data is null,
            // androidLink is null, and the welcome screen opens.
            String androidLink = data == null || data.getExtra() == null ? null : data.getExtra().getAndroidLink();

            if (TextUtils.isEmpty(androidLink)) {
                goWelcomeActivity();
            } else {
                handMessage(androidLink);
            }
        } else {
            goWelcomeActivity();
        }


    }

    private void goWelcomeActivity() {
        String packageName = getContext().getPackageName();
        // The welcome screen is addressed by class name inside this app's package, and finish then
        // removes this activity so it does not stay on the back stack.
        ComponentName componentName = new ComponentName(packageName, "com.zenreren.commteach.activitys.WelcomeActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        getContext().startActivity(intent);
        finish();
    }

    /**
     * 用于接收到消息后处理消息
     */
    private void handMessage(final String reallyNeedIntent) {
        // Both dialogs are shown on the main thread; the progress dialog stays up until the token
        // check calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProcessDialog();
                final LoginOperate loginOperate = new LoginOperate(MipushTestActivity.this);
                // Checks the current token against the stored base address; status 1 means the
                // token is usable.
                loginOperate.checkToken(new AddressOperater(MipushTestActivity.this).getBaseAddress(), CurrentUser.Token,
                        new LoginOperate.TokenStatusListener() {
                            @Override
                            public void tokenStatus(int statusCode) {
                                dismissProcessDialog();
                                // Any status other than 1 opens the login dialog, and dispatching
                                // the link waits for a successful login.
                                if (statusCode != 1) {
                                    loginOperate.openLoginDialog(new LoginBack() {
                                        @Override
                                        public void loginSuccess() {
                                            // After login, platform keys and base info are
                                            // refreshed, the websocket is set up and the steward
                                            // URL is fetched before the link is dispatched.
                                            PlatformUrlUtils.initSpKey();
                                            PlatformUrlUtils.refreshBaseInfo();
                                            MessageHelper.handleWs(MipushTestActivity.this);
                                            StewardRemoteUrlUtil.getInstance(MipushTestActivity.this).getRemoteStewardUrl();
                                            MessageHelper.handleMessage(MipushTestActivity.this, true, reallyNeedIntent);
                                            finish();
                                        }
                                    }, false);
                                } else {//token可用
                                    // On a usable token, saved user data is read from FileManager
                                    // before platform keys and base info are refreshed and the
                                    // link is dispatched.
                                    FileManager.getInstence().read();
                                    PlatformUrlUtils.initSpKey();
                                    PlatformUrlUtils.refreshBaseInfo();
                                    MessageHelper.handleWs(MipushTestActivity.this);
                                    MessageHelper.handleMessage(MipushTestActivity.this, true, reallyNeedIntent);
                                }
                                // Runs in both branches: after dispatching on the usable-token
                                // path, and right after the login dialog opens on the other.
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    public void showProcessDialog() {
        // The first call creates and shows the dialog; later calls show the same dialog again.
        if (mProDialog == null) {
            mProDialog = ProDialog.show(this);
        } else {
            mProDialog.show();
        }
    }

    @Override
    public void dismissProcessDialog() {
        // Calling this before any dialog exists, or while the dialog is hidden, does nothing.
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.cancel();
        }
    }

    @Override
    public void loadToastError(String msg) {
        ToastUtil.toast(msg);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context used to read the package name and start the welcome
        // screen.
        return this;
    }
}
