/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
