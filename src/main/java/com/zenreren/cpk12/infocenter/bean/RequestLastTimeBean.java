/*
 * Carries two string request parameters, a user ID and a module ID, with plain accessors.
 */
package com.zenreren.cpk12.infocenter.bean;

/**
 * 请求最后一条新闻的请求参数
 */

public class RequestLastTimeBean {

    /**
     * UserID : 260155F8-FE90-426A-A9C0-9921F3E13532
     * ModuleID : 7
     */

    private String UserID;
    /**
     * ModuleID is a string, even though the sample value is numeric.
     */
    private String ModuleID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String ModuleID) {
        this.ModuleID = ModuleID;
    }
}
