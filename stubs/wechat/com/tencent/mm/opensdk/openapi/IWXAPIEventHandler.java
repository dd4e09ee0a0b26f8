/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK hands requests only to a WeChat app with
 * WeChat's own signature, so it can't talk to the WeChat stand-in (standin.wechat.WeChatApp); only what this app calls. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The app's answer screen, handed WeChat's requests and answers by IWXAPI.handleIntent. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
