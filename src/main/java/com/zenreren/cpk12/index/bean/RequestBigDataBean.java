/*
 * Wraps a list of DataBean entries, each holding an event ID, a user ID, login and logout times
 * and a system ID as strings. The list is null until setDataList is called.
 */
package com.zenreren.cpk12.index.bean;

import java.util.List;

public class RequestBigDataBean {


    private List<DataBean> DataList;

    public List<DataBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Static nested, so entries can be created without an outer instance. Every field is a String,
     * and nothing checks that LogoutTime comes after LoginTime.
     */
    public static class DataBean {

        private String EventID;
        private String UserID;
        private String LoginTime;
        private String LogoutTime;
        private String SysID;

        public String getEventID() {
            return EventID;
        }

        public void setEventID(String EventID) {
            this.EventID = EventID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getLoginTime() {
            return LoginTime;
        }

        public void setLoginTime(String LoginTime) {
            this.LoginTime = LoginTime;
        }

        public String getLogoutTime() {
            return LogoutTime;
        }

        public void setLogoutTime(String LogoutTime) {
            this.LogoutTime = LogoutTime;
        }

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String SysID) {
            this.SysID = SysID;
        }
    }
}
