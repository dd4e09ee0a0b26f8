/* Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
