package com.zenreren.useraccount.bindthird.bean;

/**
 * The answer to OpenBind and UnBindOpen: error 0 done, 3 token invalid, another value failed.
 */
public class SlideOpenAccountBean {
    /**
     * Kept as text, so compare it with "0" and "3", not with numbers.
     */
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
