package com.zenreren.useraccount.bindthird.bean;

/**
 * One row of the binding page: the account type (0 WeChat, 1 QQ, 2 Weibo) and the bound
 * account's open id, nickname and photo ("" when none is bound).
 */
public class ThirdAccount {
    /**
     * Fixed per row; it indexes ThridAdapter's arrays, so it must stay between 0 and 2.
     */
    private final int accountType;
    /**
     * Null until set; the adapter treats null and "" alike as unbound.
     */
    private String openID;
    private String nickName;
    private String photoPath;

    public ThirdAccount(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
