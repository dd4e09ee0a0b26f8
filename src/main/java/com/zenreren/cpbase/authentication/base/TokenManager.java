/*
 * Process-wide hub for login callbacks: it fans token-invalid notices out to every registered
 * TokenListener, forwards refresh requests to one InfoListener, and simply stores one LoginBack
 * and one ExitBack for others to fetch.
 */
package com.zenreren.cpbase.authentication.base;

import java.util.ArrayList;
import java.util.List;

public class TokenManager {

    private LoginBack loginBack;

    private ExitBack exitBack;

    private static TokenManager manager;

    private TokenManager() {
    }

    /**
     * Created on the first call and returned unchanged on every later one.
     */
    public static TokenManager getInstance() {
        if (manager == null) {
            manager = new TokenManager();
        }
        return manager;
    }

    /**
     * Nulls are rejected, but duplicates are kept, so a listener added twice is notified twice;
     * remove drops only the first copy.
     */
    private List<TokenListener> list = new ArrayList<>();

    public void addTokenListener(TokenListener listener) {
        if (listener != null) {
            list.add(listener);
        }
    }

    public void removeTokenListener(TokenListener listener) {
        if (listener != null) {
            list.remove(listener);
        }
    }

    public void invalid(int state) {
        for (TokenListener listener : list) {
            listener.tokenInvalid(state);
        }
    }

    private InfoListener infoListener;

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Does nothing while no InfoListener is set.
     */
    public void infoRefresh() {
        if (infoListener != null) {
            infoListener.infoRefresh();
        }
    }

    public void setLoginBack(LoginBack loginBack) {
        this.loginBack = loginBack;
    }

    public LoginBack getLoginBack() {
        return loginBack;
    }

    public ExitBack getExitBack() {
        return exitBack;
    }

    public void setExitBack(ExitBack exitBack) {
        this.exitBack = exitBack;
    }
}
