/*
 * Last step of password recovery: checks the new password and its confirmation, then asks the
 * server to reset it. Only the MD5 hash of the password reaches resetPwd. That request also sends
 * the account, the device IP, and the question and answer saved by the earlier steps, each passed
 * through EncryptCode. A confirmed reset shows a success toast and ends the flow through
 * finishByRequest.
 */
package com.zenreren.cpbase.authentication.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.KeyBordUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindNewpwdFragment extends Fragment implements View.OnClickListener {

    /**
     * New password and its confirmation, both trimmed before comparison.
     */
    private EditText etNewPwd, etConfirmPwd;
    private FindPwdActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires FindPwdActivity as host; the cast throws otherwise.
        activity = (FindPwdActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_ragment_find_newpwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etNewPwd = (EditText) view.findViewById(R.id.etNewPwd);
        etConfirmPwd = (EditText) view.findViewById(R.id.etConfirmPwd);

        view.findViewById(R.id.btnFinish).setOnClickListener(this);

        // The toolbar action hides the keyboard, then runs the same validation as btnFinish.
        activity.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBordUtil.hintKeyBoard(getActivity());
                vertifyNewPadssword();
            }
        });
    }

    @Override
    public void onClick(View v) {
        vertifyNewPadssword();
    }

    /**
     * 验证新密码
     */
    private void vertifyNewPadssword() {

        // Checks run in order: new password empty, confirmation empty, new-password pattern, then
        // equality, so the first failing check decides the message.
        String newpwd = etNewPwd.getText().toString().trim();
        String repwd = etConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newpwd)) {
            activity.toast("新密码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(repwd)) {
            activity.toast("确认密码不能为空！");
            return;
        }
        if (!StringUtil.checkPassword(newpwd)) {
            activity.toast(R.string.authentication_login_input_password_pattern);
            return;
        }
        // Comparison is on the trimmed values, so "abc" and "abc " count as equal.
        if (newpwd.equals(repwd)) {
            resetPwd(EncryptUtil.MD5(newpwd));
        } else {
            activity.toast(R.string.authentication_login_input_password_not_equals);
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd(final String pwd) {
        activity.showDialog();
        final LoginNetUtil netUtil = new LoginNetUtil();
        String address = FileManager.getInstence().getAddress();
        // The question and the answer are each passed through EncryptCode with the same key
        // string, then joined with a comma.
        String safeQueAns = EncryptUtil.EncryptCode("UserMgr_Login", activity.getQue()) + "," + EncryptUtil.EncryptCode("UserMgr_Login", activity.getAnswer());
        String url = address + "UserMgr/Login/API/Login.ashx" +
                netUtil.changeParams("ResetPwd", new String[]{activity.getAccount(), pwd, netUtil.getIPAddress(), safeQueAns});
        new BaseTask(netUtil, activity, url) {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // Closes the progress dialog opened at the start of resetPwd.
                activity.closeDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int error = jsonObject.getInt("error");
                    // Success needs both error 0 and a "true" result (any case). A nonzero error,
                    // any other result, or a JSON parse failure shows the reset-failed message.
                    if (error == 0) {
                        String result = jsonObject.getJSONObject("data").getString("result");
                        if ("true".equalsIgnoreCase(result)) {
                            activity.toast(R.string.authentication_login_find_resetpwd_success);
                            activity.finishByRequest();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("FindNewpwFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_resetpwd_failed);
            }
        }.execute();
    }
}
