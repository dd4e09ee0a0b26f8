/*
 * Single-method callback, stored in and fetched from TokenManager.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * 登录成功后回调
 */
public interface LoginBack {
    void loginSuccess();
}
