/*
 * Wraps a list of users, each an ID and a name held as Strings, behind plain accessors. The list
 * is kept by reference and is null until set.
 */
package com.zenreren.cpk12.infocenter.bean.infosetting;

import java.util.List;

/**
 * Description:获取成员列表实体
 */
public class UserBean {


    private List<UserListBean> UserList;

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * One UserList entry. Both fields are Strings, so UserID is never parsed as a number.
     */
    public static class UserListBean {
        /**
         * UserID : 1
         * UserName : test
         */

        private String UserID;
        private String UserName;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
