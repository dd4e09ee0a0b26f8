/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK hands requests only to a WeChat app with
 * WeChat's own signature, so it can't talk to the WeChat stand-in (standin.wechat.WeChatApp); only what this app calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app with WeChat: false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat, which answers the app's wxapi.WXEntryActivity: false when WeChat is not installed. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in the intent (that started WXEntryActivity) to the handler: false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
