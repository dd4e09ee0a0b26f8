/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK hands requests only to a WeChat app with
 * WeChat's own signature, so it can't talk to the WeChat stand-in (standin.wechat.WeChatApp); only what this app calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import standin.wechat.WeChatApp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /** The app's link to WeChat; checkSignature has nothing to check against the stand-in. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        private boolean installed() {
            try {
                context.getPackageManager().getPackageInfo(WeChatApp.PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return installed();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Requests other than SendAuth.Req give false, unlike the real SDK, which sends other
            // request types too.
            if (!installed() || !(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            context.startActivity(new Intent().setComponent(new ComponentName(WeChatApp.PACKAGE, WeChatApp.class.getName()))
                    .putExtra(WeChatApp.CALLER, context.getPackageName()).putExtra(WeChatApp.STATE, auth.state));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(WeChatApp.ERR_CODE)) {
                return false;
            }
            // Always a SendAuth.Resp, since only sign-in is sent.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(WeChatApp.ERR_CODE, -1);
            resp.code = intent.getStringExtra(WeChatApp.CODE);
            resp.state = intent.getStringExtra(WeChatApp.STATE);
            resp.openId = intent.getStringExtra(WeChatApp.OPEN_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
