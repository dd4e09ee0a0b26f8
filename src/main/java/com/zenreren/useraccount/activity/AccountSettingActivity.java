/*
 * Shows an account settings screen whose rows each open a separate settings page through
 * Personalset. The launcher puts the base URL, token, user id and user name into the intent, and
 * onCreate reads them back into fields. Every click first checks that all four are non-empty and
 * then routes by view id. App metadata decides whether the third-party binding row is shown.
 */
package com.zenreren.useraccount.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

/**
 * 设置
 */
public class AccountSettingActivity extends AsBaseActivity implements View.OnClickListener {

    /**
     * Defaults to true whenever the metadata flag is absent or cannot be read.
     */
    private boolean isShowThirdLogin;

    /**
     * These keys must match between launch and onCreate. Starting this activity another way
     * without them leaves the fields null, and every row then shows the error toast.
     */
    private final static String KEY_BASE_URL = "key_base_url";
    private final static String KEY_TOKEN = "key_token";
    private final static String KEY_USER_ID = "key_user_id";
    private final static String KEY_USER_NAME = "key_user_name";

    private Context mContext;

    /*从父页面传来的参数*/
    private String mBaseUrl;
    private String mToken;
    private String mUserId;
    private String mUserName;

    public static void launch(Context context, String baseUrl, String token, String userId, String userName) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        intent.putExtra(KEY_BASE_URL, baseUrl);
        intent.putExtra(KEY_TOKEN, token);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView so the third-party flag is already set when the row's visibility is
        // decided.
        initMateData();
        mContext = this;
        setContentView(R.layout.index_activity_slide_account_setting);

        mBaseUrl = getIntent().getStringExtra(KEY_BASE_URL);
        mToken = getIntent().getStringExtra(KEY_TOKEN);
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
        mUserName = getIntent().getStringExtra(KEY_USER_NAME);

        initView();
    }

    private void initMateData() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If metaData is null, this call throws and falls into the catch, which also gives
            // true.
            isShowThirdLogin = appInfo.metaData.getBoolean("isShowThirdLogin", true);

        } catch (Exception e) {
            e.printStackTrace();
            isShowThirdLogin = true;
        }
    }

    private void initView() {
        setCenterTitle("账号设置");
        LinearLayout tvBaseUserInfo = findViewById(R.id.index_base_userinfo_set);
        LinearLayout tvLoginPassUser = findViewById(R.id.index_login_password_set);
        LinearLayout tvBindingTripartite = findViewById(R.id.index_bind_tripartite_account_set);
        LinearLayout tvNoPassLogin = findViewById(R.id.index_no_password_set);
        LinearLayout tvEncrypteQues = findViewById(R.id.index_encrypted_question_set);
        // This row gets the listener without a local variable, and all six rows share the same
        // onClick.
        findViewById(R.id.index_account_safe_set).setOnClickListener(this);

        tvBaseUserInfo.setOnClickListener(this);
        tvLoginPassUser.setOnClickListener(this);
        tvBindingTripartite.setOnClickListener(this);
        tvNoPassLogin.setOnClickListener(this);
        tvEncrypteQues.setOnClickListener(this);

        // Hiding uses GONE, so the row takes no space in the layout.
        if (isShowThirdLogin) {
            tvBindingTripartite.setVisibility(View.VISIBLE);
        }else{
            tvBindingTripartite.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // All four values are required for every row, even though only some destinations use the
        // user id or user name. If any value is missing, a toast is shown and nothing opens.
        if (TextUtils.isEmpty(mBaseUrl) || TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mUserName)) {
            ToastUtil.show(this, "参数错误~", Toast.LENGTH_SHORT);
            return;
        }
        if (v.getId() == R.id.index_base_userinfo_set) {
            // mContext is set to this activity in onCreate, so the cast always succeeds.
            new Personalset().goToUserInfoActivity((Activity) mContext, mBaseUrl, mToken, mUserId);

        } else if (v.getId() == R.id.index_login_password_set) {
            new Personalset().goPwdModifyActivity(mContext, mBaseUrl, mToken);

        } else if (v.getId() == R.id.index_bind_tripartite_account_set) {
            new Personalset().goBindThirdActivity(mContext, mBaseUrl, mToken);

        } else if (v.getId() == R.id.index_no_password_set) {
            new Personalset().goNoPasswordActivity(mContext, mBaseUrl, mToken, mUserId, mUserName);

        } else if (v.getId() == R.id.index_encrypted_question_set) {
            new Personalset().goPwdQueActivity(mContext, mBaseUrl, mToken);

        } else if (v.getId() == R.id.index_account_safe_set) {
            new Personalset().goSafeActivity(mContext, mBaseUrl, mToken);
        }
    }
}
