/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK hands requests only to a WeChat app with
 * WeChat's own signature, so it can't talk to the WeChat stand-in (standin.wechat.WeChatApp); only what this app calls. */
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request: its error code (ErrCode) and the WeChat user's open id for the app. */
public abstract class BaseResp {
    public int errCode;
    public String openId;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
