/*
 * Lets the user change the login password. dealPwdEvent reads three fields, checks them locally,
 * hashes the old and new passwords with EncryptUtil.MD5 and passes them with the device IP to
 * modifyPwd. Both the action bar right text and the tvFinish view start this path.
 * modifyPwdDataParse turns the server's result code into a toast. On success it returns result
 * code 3, finishes, and posts "PWD_CHANGE_SUCCESS" on UserInfoRxBus.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.rxbus.UserInfoRxBus;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class PwdModifyActivity extends AsBaseActivity implements View.OnClickListener {

    private EditText mOldEditText;
    private EditText mNewEditText;
    private EditText mAffirmEditText;
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_securitysetting_pwd);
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
        setCenterTitle(R.string.manager_safe_pwd);
        setLeftEvent(this);
        // Unlike the tvFinish path, the action bar text hides the keyboard before submitting.
        setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dealPwdEvent();
            }
        });

        mOldEditText = (EditText) findViewById(R.id.pwdOld);
        mNewEditText = (EditText) findViewById(R.id.pwdNew);
        mAffirmEditText = (EditText) findViewById(R.id.pwdAffaim);
        findViewById(R.id.tvFinish).setOnClickListener(this);
        findViewById(R.id.linearlayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFinish) {
            dealPwdEvent();
        } else if (id == R.id.linearlayout) {
            hideKeyboard();
        } else if (id == R.id.ivActionBarLeft) {
            // The action bar back view closes without setting a result.
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure. All three fields must be non-empty, the
     * old password must pass check6Pwd, the new one must pass checkPassword and then checkSafety,
     * and the confirmation must equal the new one. Values are trimmed first, so surrounding spaces
     * never count.
     */
    private void dealPwdEvent() {
        String oldpwd = mOldEditText.getText().toString().trim();
        String newpwd = mNewEditText.getText().toString().trim();
        String affpwd = mAffirmEditText.getText().toString().trim();
        if (TextUtils.isEmpty(oldpwd)) {
            toast(R.string.manager_safe_pwd_toast_originpwd_null);
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            toast(R.string.manager_safe_pwd_toast_newpwd_null);
            return;
        }
        if (TextUtils.isEmpty(affpwd)) {
            toast(R.string.manager_safe_pwd_toast_confirmpwd_null);
            return;
        }

        if (!StringUtil.check6Pwd(oldpwd)) {
            toast(R.string.old_password_no_part2);
            return;
        }

        if (!StringUtil.checkPassword(newpwd)) {
            toast(R.string.password_no_part);
            return;
        }
        if (!StringUtil.checkSafety(newpwd)) {
            toast(R.string.new_password_no_part);
            return;
        }
        if (!newpwd.equals(affpwd)) {
            toast(R.string.manager_safe_pwd_toast_notequals);
            return;
        }

        String interfaceId = "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
        String strurl = address + interfaceId;
        String ip = WebApiUtil.getIPAddress();
        // A missing IP is sent as "" so the params array holds no null.
        if (ip == null) {
            ip = "";
        }


        // Hashing comes after validation because the rules apply to the plain text. The params are
        // then, in order: hashed old password, hashed new password, IP.
        oldpwd = EncryptUtil.MD5(oldpwd);
        newpwd = EncryptUtil.MD5(newpwd);
        // 后台修改密码
        String params = NetParamsUtils.getRequestPm(new String[]{oldpwd, newpwd, ip});
        modifyPwd(params);
    }

    /**
     * Beyond the listed codes, 0 and any unknown result show the generic failure toast. error 3 is
     * an expired token and is passed to CallBackManager. An empty reply also shows failure, not a
     * timeout.
     */
    private void modifyPwdDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonObject jo = WebApiUtil.getResult(response).getAsJsonObject();
            int error = jo.get("error").getAsInt();
            if (error == 0) {
                JsonObject joData = jo.get("data").getAsJsonObject();
                int result = joData.get("result").getAsInt();
                // -1	原始密码错误
                // 1	用户密码修改成功
                // 2	旧密码和新密码不能相同
                if (result == -1) {
                    toast(R.string.manager_safe_pwd_toast_pwderror);
                } else if (result == 0) {
                    toast(R.string.manager_safe_pwd_toast_fail);
                } else if (result == 1) {
                    toast(R.string.manager_safe_pwd_toast_success);
                    // Result code 3 equals SafeActivity.SAFE_RESULT_CODE_SUCCESS, so the security
                    // screen reloads.
                    setResult(3);
                    finish();
                    // finish() does not end this method, so the event is still posted after the
                    // screen starts closing.
                    UserInfoRxBus.getDefault().post("PWD_CHANGE_SUCCESS");
                }else if (result == 2){
                    toast(R.string.manager_pwd_failed_old_new_same);
                }else {
                    toast(R.string.manager_safe_pwd_toast_fail);
                }
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_pwd_toast_fail);
            }
        } else {
            toast(R.string.manager_safe_pwd_toast_fail);
        }
    }

    private void modifyPwd(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getStringRetrofit(address);
        new UserinfoStringLoader(retrofit).updatePwd("UpdatePwd", Personalset.token, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                modifyPwdDataParse(response);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network error only closes the dialog, with no toast.
                dismissProcessDialog();
            }
        });
    }


}
