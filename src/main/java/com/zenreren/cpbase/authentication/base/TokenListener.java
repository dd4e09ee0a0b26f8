/*
 * Receives the state code passed to TokenManager.invalid, once per registration.
 */
package com.zenreren.cpbase.authentication.base;

public interface TokenListener {
    void tokenInvalid(int state);
}
