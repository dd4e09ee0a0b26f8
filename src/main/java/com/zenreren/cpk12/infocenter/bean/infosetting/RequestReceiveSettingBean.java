/*
 * Holds the fields of one request as plain properties: the user's school, ID, type and token, a
 * string of sort IDs, a flag string, a key string and two spare strings. Nothing is checked or
 * converted, so each String stays null and UserType stays 0 until it is set.
 */
package com.zenreren.cpk12.infocenter.bean.infosetting;

/**
 * Description:设置信息接收设置
 */
public class RequestReceiveSettingBean {

    /**
     * SchoolID : 学校ID
     * UserID : 用户ID
     * UserType : 用户类型
     * Token : 用户令牌
     * SortIDStr : ‘100,101’格式字符串，需要屏蔽的SortID
     * FlagStr : 填入配置值
     * SecretKey : 判断用户账号关键字
     * BackUpOne : 保留字段
     * BackUpTwo : 保留字段
     */

    private String SchoolID;
    private String UserID;
    /**
     * UserType is an int while every other identifier here is a String, so an unset value reads as
     * 0 rather than null.
     */
    private int UserType;
    private String Token;
    /**
     * The bean stores this exactly as given and never splits or trims it, so the caller must build
     * the comma-separated form itself, as in "100,101".
     */
    private String SortIDStr;
    private String FlagStr;
    private String SecretKey;
    private String BackUpOne;
    private String BackUpTwo;

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getSortIDStr() {
        return SortIDStr;
    }

    public void setSortIDStr(String SortIDStr) {
        this.SortIDStr = SortIDStr;
    }

    public String getFlagStr() {
        return FlagStr;
    }

    public void setFlagStr(String FlagStr) {
        this.FlagStr = FlagStr;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    public String getBackUpOne() {
        return BackUpOne;
    }

    public void setBackUpOne(String BackUpOne) {
        this.BackUpOne = BackUpOne;
    }

    public String getBackUpTwo() {
        return BackUpTwo;
    }

    public void setBackUpTwo(String BackUpTwo) {
        this.BackUpTwo = BackUpTwo;
    }
}
