/*
 * Receiver that CallBackManager.invalid calls with an int error code.
 */
package com.zenreren.useraccount.userinfosetting.base;

public interface TokenInvalidListener {
    void tokenInvalid(int error);
}
