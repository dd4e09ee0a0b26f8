/*
 * Holds the bound account's id and name, both null until set. DeviceBindAccountInfo keeps this
 * object as JSON.
 */
package com.zenreren.cpbase.authentication.library;

/**
 * The account bound to this device for password-free login.
 */
public class AccountInfo {
    private String accountId;
    private String accountName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
