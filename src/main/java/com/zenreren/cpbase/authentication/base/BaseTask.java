/*
 * Runs one GET request off the main thread and passes a non-null JSON reply to onSuccess, an empty
 * hook for subclasses to override. doInBackground records in rState why no reply came.
 * onPostExecute then shows a toast for that reason instead of calling onSuccess.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class BaseTask extends AsyncTask<Void, Void, JSONObject> {
    private String url;
    private LoginNetUtil netUtil;
    private Context context;
    // -10：未设置，1：无网络，2：超时
    private int rState = -10;

    public BaseTask(LoginNetUtil netUtil, Context context, String url) {
        this.context = context;
        this.url = url;
        this.netUtil = netUtil;
    }

    @Override
    protected JSONObject doInBackground(Void... arg0) {
        // A network state of 0 is treated as no connection; only SocketTimeoutException is caught
        // here, and it sets rState to 2.
        if(netUtil.getNetworkState(context) != 0){
            try {
                return netUtil.get(url);
            } catch (SocketTimeoutException e) {
                rState = 2;
            }
        }else {
            rState = 1;
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if(rState == 1){
            toast(R.string.authentication_network_no_network);
        }else if(rState == 2){
            toast(R.string.authentication_network_timeout);
        }else {
            // With rState still -10, a null reply ends without any message.
            if(result == null){
                return;
            }
            onSuccess(result);
        }
    }

    public void onSuccess(JSONObject jsonObject) {
    }

    /**
     * Uses the application context and does nothing when context is null.
     */
    private void toast(int resId){
        if (context != null) {
            ToastUtil.show(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        }
    }
}
