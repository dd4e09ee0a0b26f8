/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK hands requests only to a WeChat app with
 * WeChat's own signature, so it can't talk to the WeChat stand-in (standin.wechat.WeChatApp); only what this app calls. */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Sign-in with WeChat: the request (the scope asked for, a state that the answer gives back) and the answer. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: an authorization code and the request's state. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
