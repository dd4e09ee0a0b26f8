/*
 * First step of password recovery: checks the typed account locally, asks the server for that
 * account's security questions, and moves to the answer step. The reply is written into the host
 * activity's question map, which the answer step reads later. Both the button and the toolbar
 * action lead to devifyAccount, which calls getQue once the account passes the format check.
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
import com.zenreren.cpbase.authentication.utils.KeyBordUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGetQueFragment extends Fragment implements View.OnClickListener {

    /**
     * Account input, read and trimmed on each attempt.
     */
    private EditText etAccount;

    private FindPwdActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires FindPwdActivity as host; the cast throws for any other activity.
        activity = (FindPwdActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_fragment_find_que, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etAccount = (EditText) view.findViewById(R.id.et_authentication__dialog_Account);
        view.findViewById(R.id.btnNext).setOnClickListener(this);

        // The toolbar action hides the keyboard, then runs the same check as btnNext.
        activity.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBordUtil.hintKeyBoard(getActivity());
                devifyAccount();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btnNext is registered with this listener, so no view-id check is needed.
        devifyAccount();
    }

    /**
     * 验证账号
     */
    private void devifyAccount() {
        final String account = etAccount.getText().toString().trim();
        // Empty input is rejected before the format check and before any request is made.
        if (TextUtils.isEmpty(account)) {
            activity.toast("账号不能为空!");
            return;
        }

        if (StringUtil.checkUserAccount(account)) {//如果格式符合
            activity.showDialog();
            getQue(account);
        } else {//格式不符合
            activity.toast(R.string.authentication_login_input_account_pattern);
        }
    }

    /**
     * 获取问题，如果问题设置则跳转到下一位置
     */
    private void getQue(final String account) {
        String address = FileManager.getInstence().getAddress();
        // With no server address stored, the dialog opened by the caller is closed and no request
        // is sent.
        if (TextUtils.isEmpty(address)) {
            activity.closeDialog();
            activity.toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        activity.showDialog();
        final LoginNetUtil netUtil = new LoginNetUtil();
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("GetSecQue", new String[]{account});
        new BaseTask(netUtil, activity, url) {

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                activity.closeDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        JSONArray queArray = jsonObject.getJSONArray("data");
                        Map<String, String> que = activity.getQueMap();
                        // Cleared before filling, so questions from an earlier lookup do not carry
                        // over into the shared map.
                        que.clear();
                        for (int i = 0; i < queArray.length(); i++) {
                            JSONObject tempQue = queArray.getJSONObject(i);
                            // Keyed by the server "ID", with the text passed through
                            // StringUtil.decode; a repeated ID overwrites the earlier entry.
                            que.put(tempQue.getString("ID"), StringUtil.decode(tempQue.getString("Que")));
                        }
                        // A successful reply with no questions gives the cannot-use message and
                        // does not navigate.
                        if (que.size() <= 0) {
                            activity.toast(R.string.authentication_login_find_cant_use);
                            return;
                        }
                        activity.goToAnswer(account);
                        return;
                    } else if (error == -1) {
                        activity.toast(R.string.authentication_login_find_canot_use_type);
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("FindGetQueFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_get_safeque_failed);
            }
        }.execute();
    }
}
