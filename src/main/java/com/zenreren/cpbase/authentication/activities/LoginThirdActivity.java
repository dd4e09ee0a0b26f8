/*
 * Ties a third-party sign-in to a platform account. The starting intent gives openId, platType,
 * nick and photo, and the nick is shown. Tapping bind checks that the account and password are not
 * empty. In the background it then logs in through LoginOperate and, only if that returns 1, posts
 * OpenBind to the same server address. The resulting code picks a toast or returns RESULT_OK with
 * openId and platType to the caller.
 */
package com.zenreren.cpbase.authentication.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Binds a third-party account (QQ, WeChat, Weibo) that no platform account has yet: the user signs
 * in with the platform account, which then gets the binding. The caller then logs in with the
 * third-party account.
 */
public class LoginThirdActivity extends BaseActivity {
    private String mOpenId;
    private String mPlatType;
    private String mNick;
    private String mPhoto;
    private EditText mEdtAccount;
    private EditText mEdtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_login_third);
        setCenterTitle("绑定账号");
        Intent intent = getIntent();
        mOpenId = intent.getStringExtra("openId");
        mPlatType = intent.getStringExtra("platType");
        mNick = intent.getStringExtra("nick");
        mPhoto = intent.getStringExtra("photo");
        ((TextView) findViewById(R.id.tv_third_nick)).setText(mNick);
        mEdtAccount = findViewById(R.id.edt_third_account);
        mEdtPassword = findViewById(R.id.edt_third_password);
        Button btnBind = findViewById(R.id.btn_third_bind);
        btnBind.setOnClickListener(v -> bind());
    }

    /**
     * The anonymous AsyncTask holds a reference to this activity until it finishes, which the
     * suppression accepts.
     */
    @SuppressLint("StaticFieldLeak")
    private void bind() {
        String account = mEdtAccount.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast(R.string.authentication_login_input_accountIsNull);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.authentication_login_input_passwordIsNull);
            return;
        }
        // The dialog stays up until onPostExecute, which dismisses it on every outcome.
        showProcessDialog();
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // The address is read once, so the login and the bind go to the same server.
                String address = FileManager.getInstence().getAddress();
                // The password is sent as EncryptUtil.reverseMD5 of the typed text, never as
                // typed.
                int result = new LoginOperate(LoginThirdActivity.this).login(address, account, EncryptUtil.reverseMD5(password));
                // the login page signs in with a kept password: the bound account goes on with this session alone
                FileManager.getInstence().setPassword("");
                // openBind runs only after a successful login. Its result replaces the login's, so
                // a login that succeeds but a bind that fails gives 0 and the generic failure
                // toast.
                return result == 1 ? openBind(address) : result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                dismissProcessDialog();
                // The codes are 1 for login and bind done, 2 for no such account and 3 for a wrong
                // password. Any other code shows the generic failure.
                if (result == 1) {
                    // flagResult true tells the caller the binding exists, and openId and platType
                    // let it log in with the third-party account next.
                    setResult(RESULT_OK, new Intent().putExtra("flagResult", true)
                            .putExtra("openId", mOpenId).putExtra("platType", mPlatType));
                    finish();
                } else if (result == 2) {
                    toast(R.string.authentication_login_fail_noaccount);
                } else if (result == 3) {
                    toast(R.string.authentication_login_fail_password_error);
                } else {
                    toast(R.string.authentication_login_failed);
                }
            }
        }.execute();
    }

    /**
     * Binds the third-party account to the signed-in user: 1 when done.
     */
    private int openBind(String address) {
        // a nickname or photo that the sign-in did not give goes as empty
        String params = TextUtils.join("|", new String[]{mPlatType, mOpenId, mNick == null ? "" : mNick,
                mPhoto == null ? "" : mPhoto, "0"});
        // The call carries CurrentUser.Token, which is read here only after the login returned 1.
        // params holds five values joined by "|". With nick and photo both null, it reads
        // "<platType>|<openId>|||0".
        Request request = new Request.Builder()
                .url(address + "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
                .post(new FormBody.Builder().add("method", "OpenBind").add("token", CurrentUser.Token)
                        .add("params", params).build())
                .build();
        // try-with-resources closes the response. Any failure here, whether network, a non-JSON
        // body or a missing "error" key, falls through to 0.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            // Only "error" equal to 0 counts as bound.
            return json.getInt("error") == 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
