/*
 * Security settings hub: loads the user's security info and opens the password, security-question
 * and email screens. onCreate fetches data through getSecInfo. secInfoDataParse stores the
 * password state, replaces the contents of queList, and saves and shows the masked email. Each
 * sub-screen is started for result with the base address, and a SAFE_RESULT_CODE_SUCCESS result
 * triggers a reload. A token-invalid reply sets isTokenInvalid so that the next onResume fetches
 * again.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.securitysetting.bean.Que;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class SafeActivity extends AsBaseActivity implements View.OnClickListener {

    private TextView tHint;
    private TextView mEmailTextView;
    private ProDialog proDialog;
    /**
     * onActivityResult never checks these request codes; any sub-screen returning code 3 causes a
     * reload.
     */
    private final int REQUEST_EMAIL = 0;
    private final int REQUEST_QUE = 1;
    private final int REQUEST_PWD = 2;
    private final int REQUEST_THIRD = 3;
    /**
     * Shared success code; EmailActivity and PwdModifyActivity return the literal 3.
     */
    public static final int SAFE_RESULT_CODE_SUCCESS = 3;

    private int pwdState = -1; //密码安全检测标识，0 为原始密码
    private boolean[] mLoginPlatform = new boolean[5];

    private String email;
    private ArrayList<Que> queList;
    /**
     * Set on an error 3 reply; onResume then refetches once and clears it.
     */
    private boolean isTokenInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_securitysetting_safe);
        init();
        for (int i = 0; i < mLoginPlatform.length; i++) {
            mLoginPlatform[i] = false;
        }
        // The list must exist before the first reply, because secInfoDataParse adds into it.
        queList = new ArrayList<Que>();
        // GetSecInfo is called with empty params.
        getSecInfo("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTokenInvalid) {
            getSecInfo("");
            isTokenInvalid = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
        }
        super.onDestroy();
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle(R.string.manager_safe_actionbar_title);

        findViewById(R.id.llPwd).setOnClickListener(this);
        LinearLayout llQue = (LinearLayout) findViewById(R.id.llQue);
        LinearLayout llEmail = (LinearLayout) findViewById(R.id.llEmail);
        //这两类用户只能改密码，不显示安全问题和邮箱
        if (Personalset.UserType == 0 || Personalset.UserType == 6) {
            llQue.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
        } else {
            llQue.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.VISIBLE);
            // Click listeners are attached only to rows that are visible.
            findViewById(R.id.llQue).setOnClickListener(this);
            findViewById(R.id.llEmail).setOnClickListener(this);
        }

        tHint = (TextView) findViewById(R.id.tHint);


        mEmailTextView = (TextView) findViewById(R.id.tvEmail);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llPwd) {
            Intent intent = new Intent(this, PwdModifyActivity.class);
            intent.putExtra("address", address);
            startActivityForResult(intent, REQUEST_PWD);
        } else if (id == R.id.llQue) {
            Intent intent = new Intent(this, PwdQueActivity.class);
            // Until the first reply is parsed this list is empty.
            intent.putParcelableArrayListExtra("queList", queList);
            intent.putExtra("address", address);
            startActivityForResult(intent, REQUEST_QUE);
        } else if (id == R.id.llEmail) {
            Intent intent = new Intent(this, EmailActivity.class);
            // email is null before the info loads, and EmailActivity then shows its bind form.
            intent.putExtra(EmailActivity.FLAG_EMAIL, email);
            intent.putExtra("address", address);
            startActivityForResult(intent, REQUEST_EMAIL);
        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    private void initData() {
        // With no email the label keeps its previous text.
        if (!TextUtils.isEmpty(email)) {
            String cash = getHideEmail(email);
            mEmailTextView.setText(cash);
        }
    }

    private String getHideEmail(String email) {
        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(email)) {
            String strEmail[] = email.split("@");
            if (strEmail.length >= 2) {
                if (strEmail[0].length() < 3) {
                    builder.append(strEmail[0].substring(0, 1)).append("****");
                } else {
                    builder.append(strEmail[0].substring(0, 3)).append("****");
                }
                builder.append("@").append(strEmail[1]);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 reloads; a canceled sub-screen leaves the shown data as it is.
        if (resultCode == SAFE_RESULT_CODE_SUCCESS) {
            getSecInfo("");
        }

    }

    private void getSecInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);
        new UserinfoStringLoader(retrofit).getUserSecInfo("GetSecInfo", Personalset.token, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                secInfoDataParse(response);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
            }
        });
    }

    private void secInfoDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            ZxGsonUtil gson = new ZxGsonUtil();
            JsonObject jo = WebApiUtil.getResult(response).getAsJsonObject();
            int error = jo.get("error").getAsInt();
            if (error == 0) {
                JsonObject joData = jo.get("data").getAsJsonObject();
                int pwdState = joData.get("PwdState").getAsInt();

                // The field keeps the latest server value; only 0 shows the original-password
                // hint.
                this.pwdState = pwdState;
                if (pwdState == 0) {
                    tHint.setText(R.string.manager_safe_originalpassword);
                } else {
                    tHint.setText("");
                }

                // toString serializes the raw element, so a JSON null becomes "null" and leaves
                // queList untouched.
                String strQue = joData.get("SecQue").toString();

                if (!"null".equalsIgnoreCase(strQue)) {
                    List<Que> lQue = gson.jsonToList(strQue, Que.class);
                    // Any non-null parsed list replaces the old contents, even an empty one, so
                    // cleared questions also empty queList.
                    if (lQue != null && lQue.size() > 0 || lQue != null && lQue.size() == 0) {
                        if (queList != null && queList.size() > 0) {
                            queList.clear();
                        }
                        queList.addAll(lQue);
                    }
                }

                // The stored email feeds both the masked label and the extra passed to
                // EmailActivity.
                String strEmail = joData.get("SecEmail").getAsString();
                email = strEmail;
                initData();
            } else if (error == 3) {
                // Marks the fetch for retry on the next resume.
                isTokenInvalid = true;
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_get_safeuserinfo_failed);
            }
        } else {
            toast(R.string.network_timeout);
        }
    }


}
