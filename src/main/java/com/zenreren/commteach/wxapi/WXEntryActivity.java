package com.zenreren.commteach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;

/**
 * 微信回调页面: WeChat calls it back (by this name) with its answer to the sign-in that the login page
 * (state "zenreren_weixin_login") or the account binding (state "zenreren_weixin_login_thirdbind")
 * asked for, and it brings the user's open id to that page (its onNewIntent). WeChat's answer holds
 * no nickname or head picture, so those go on empty. A cancelled or refused answer just closes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "";
        try {
            appId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("WEIXIN_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mApi = WXAPIFactory.createWXAPI(this, appId, true);
        // handleIntent returns false for an intent WeChat cannot read, and the page then just
        // closes.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so later getIntent calls see this callback.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not served here; the page only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            boolean bind = "zenreren_weixin_login_thirdbind".equals(((SendAuth.Resp) resp).state);
            // CLEAR_TOP with SINGLE_TOP brings back the waiting page, whose onNewIntent gets the
            // open id, instead of stacking a new page on top.
            Intent intent = new Intent(this, bind ? BindThirdActivity.class : LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("SourceType", bind ? 2 : 1)
                    .putExtra("WEIXIN_OPENID", resp.openId)
                    .putExtra("WEIXIN_NICKNAME", "")
                    .putExtra("WEIXIN_HEADURL", "");
            if (bind) {
                intent.putExtra("loginflag", "bind");
            }
            startActivity(intent);
        }
        // Closes in every case, a failed or non-sign-in answer included.
        finish();
    }
}
