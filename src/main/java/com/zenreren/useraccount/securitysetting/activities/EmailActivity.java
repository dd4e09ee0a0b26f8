/*
 * Lets the user bind a security email or replace the one already bound, then sends the change to
 * the server. init reads the current email from the intent, sets isHaveEmail and isFirst, and
 * setState lays out either the old-plus-new form or the single-field bind form. In bind mode the
 * first tap on the finish view only switches the form into input mode, and the next tap runs
 * dealOperate. dealOperate checks the input, builds positional params and calls setSecEmail.
 * setSecEmailDataParse reads the reply, and on success sets isSetSuccess so that exit hands result
 * code 3 back to the caller.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class EmailActivity extends AsBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the currently bound email; a missing or empty value means none is
     * bound.
     */
    public static final String FLAG_EMAIL = "email";
    private String email;
    /**
     * Chooses between the replace form and the bind form, and sets the "1"/"0" mode flag sent to
     * the server.
     */
    private boolean isHaveEmail = false;
    /**
     * When false, the next finish tap only prepares the bind form instead of submitting.
     */
    private boolean isFirst;
    private LinearLayout llNewEmail;
    private TextView tvFinish;
    private TextView tvLeftOld;
    private TextView tvLeftNew;
    private EditText etOldEmail;
    private EditText etNewEmail;
    private ProDialog proDialog;

    /**
     * Set only after the server confirms the change; exit reads it to decide whether to report
     * success.
     */
    private boolean isSetSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_securitysetting_email);
        init();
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
        setCenterTitle(R.string.manager_safe_email_set);
        setLeftEvent(this);
        tvLeftOld = (TextView) findViewById(R.id.tvLeftOld);
        etOldEmail = (EditText) findViewById(R.id.etOldEmail);
        llNewEmail = (LinearLayout) findViewById(R.id.llNewEmail);
        tvLeftNew = (TextView) findViewById(R.id.tvLeftNew);
        etNewEmail = (EditText) findViewById(R.id.etNewEmail);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(this);
        // Taps on the root layout only hide the keyboard (see onClick).
        findViewById(R.id.linearlayout).setOnClickListener(this);

        // Both null and "" count as no bound email.
        email = getIntent().getStringExtra(FLAG_EMAIL);
        if (!TextUtils.isEmpty(email)) {
            isHaveEmail = true;
        } else {
            isHaveEmail = false;
        }
        // With an existing email the form is ready at once, so the first finish tap submits
        // directly.
        isFirst = isHaveEmail;
        setState();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Result code 3 equals SafeActivity.SAFE_RESULT_CODE_SUCCESS, which makes that screen reload
     * its security info; if nothing succeeded, no result is set.
     */
    private void exit() {
        if (isSetSuccess) {
            setResult(3);
        }
        finish();
    }

    private void setState() {
        if (isHaveEmail) {
            // The masked address is only a hint, so the user must still type the old address in
            // full.
            String cash = getHideEmail(email);
            String oldtip = getString(R.string.manager_safe_email_old) + getString(R.string.manager_safe_email_nor);
            tvLeftOld.setText(oldtip);
            etOldEmail.setHint(cash);
            llNewEmail.setVisibility(View.VISIBLE);
            String newtip = getString(R.string.manager_safe_email_new) + getString(R.string.manager_safe_email_nor);
            tvLeftNew.setText(newtip);
        } else {
            // Bind mode hides the old-email label and reuses etOldEmail for the new address;
            // dealOperate treats its text as the new email.
            tvFinish.setText(R.string.manager_safe_email_bindemail);
            tvLeftOld.setVisibility(View.GONE);
            etOldEmail.setHint(R.string.manager_safe_email_hintoldnomemail);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFinish) {
            if (!isFirst) {
                // First tap in bind mode: relabel the button and set the input hint; the next tap
                // reaches dealOperate.
                tvFinish.setText(R.string.finish);
                etOldEmail.setHint(R.string.manager_safe_email_input);
                isFirst = true;
            } else {
                dealOperate();
            }
        } else if (id == R.id.ivActionBarLeft) {
            // The action bar back view goes through the same exit as the back key, so a completed
            // change still reports its result.
            exit();
        } else if (id == R.id.linearlayout) {
            hideKeyboard();
        }
    }

    /**
     * Checks stop at the first problem, show a toast and send nothing. In replace mode both fields
     * must be non-empty, then both must pass StringUtil.checkEmail, in that order.
     */
    private void dealOperate() {
        String strOldEmail;
        String strNewEmail;
        if (isHaveEmail) {
            strOldEmail = etOldEmail.getText().toString().trim();
            strNewEmail = etNewEmail.getText().toString().trim();
            if (TextUtils.isEmpty(strOldEmail)) {
                toast(getString(R.string.manager_safe_email_toast_null));
                return;
            }
            if (TextUtils.isEmpty(strNewEmail)) {
                toast(getString(R.string.manager_safe_email_input_new));
                return;
            }
            if (!StringUtil.checkEmail(strOldEmail)) {
                toast(getString(R.string.manager_safe_email_old) + getString(R.string.manager_safe_email_toast_type));
                return;
            }
            if (!StringUtil.checkEmail(strNewEmail)) {
                toast(getString(R.string.manager_safe_email_new) + getString(R.string.manager_safe_email_toast_type));
                return;
            }
        } else {
            strOldEmail = etOldEmail.getText().toString().trim();
            if (TextUtils.isEmpty(strOldEmail)) {
                toast(R.string.manager_safe_email_input);
                return;
            }
            if (!StringUtil.checkEmail(strOldEmail)) {
                toast(R.string.manager_safe_email_toast_type);
                return;
            }
            // In bind mode the typed address becomes the new email and the old one is sent empty.
            strNewEmail = strOldEmail;
            strOldEmail = "";
        }

        String params = NetParamsUtils.getRequestPm(new String[]{isHaveEmail ? "1" : "0", strOldEmail, strNewEmail});
        setSecEmail(params);
    }

    /**
     * error 0 with data.result equal to "true" (any case) is success. error 3 is an expired token
     * and is passed to CallBackManager. Any other error or result shows a failure toast, and an
     * empty reply is reported as a network timeout.
     */
    private void setSecEmailDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonObject jo = WebApiUtil.getResult(response).getAsJsonObject();
            int error = jo.get("error").getAsInt();
            if (error == 0) {
                JsonObject joData = jo.get("data").getAsJsonObject();
                String strResult = joData.get("result").getAsString();
                if ("true".equalsIgnoreCase(strResult)) {
                    toast(R.string.manager_safe_email_toast_success);
                    isSetSuccess = true;
                    exit();
                } else {
                    toast(R.string.manager_safe_email_toast_fail);
                }
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_email_toast_fail);
            }
        } else {
            toast(R.string.network_timeout);
        }
    }

    private void setSecEmail(String params) {
        showProcessDialog();
        // Builds a string-response Retrofit for the inherited address field.
        Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);
        new UserinfoStringLoader(retrofit).setSecEmail("SetSecEmail", Personalset.token, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                setSecEmailDataParse(response);
                // The dialog closes after parsing. The error consumer only closes it, so a failed
                // request shows no toast.
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
            }
        });
    }


}
