/*
 * Keeps one lazily created shared instance holding a single TokenInvalidListener; invalid(error)
 * passes the code to that listener, so one must be set first, and null listeners are ignored.
 */
package com.zenreren.useraccount.userinfosetting.base;

public class CallBackManager {

    public static CallBackManager manager;

    private TokenInvalidListener listener;

    private CallBackManager() {

    }

    public static CallBackManager getInstance() {
        if (manager == null) {
            manager = new CallBackManager();
        }
        return manager;
    }

    public void setTokenInvalidListener(TokenInvalidListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void invalid(int error) {
        listener.tokenInvalid(error);
    }
}
