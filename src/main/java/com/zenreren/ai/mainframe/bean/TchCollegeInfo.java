/*
 * Carries a reply made of a status code, an error code, a message and a list of college member
 * records. Each record holds user, group, subject, title, contact, image and college fields.
 * Neither class has setters or a constructor that takes values, so the fields stay at null or 0
 * unless something writes them directly.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchCollegeInfo {

    private int StatusCode;
    private int ErrCode;
    private String Msg;
    private List<TchCollegeData> Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object; it is null if no data was written.
     */
    public List<TchCollegeData> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "TchCollegeInfo{" +
                "StatusCode=" + StatusCode +
                ", ErrCode=" + ErrCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Of its fields, only the user id, short name, user name, college id and college name have
     * getters, and toString prints just those five.
     */
    public static class TchCollegeData {

        private String UserID;
        private String ShortName;
        private String UserName;
        private String RoleNames;
        private String GroupName;
        private String GroupID;
        private String Sign;
        private String Gender;
        private String Telephone2;
        private String SubjectNames;
        private String SubjectIDs;
        private String TitleName;
        private String TitleID;
        private String QQ;
        private String Weixin;
        private String Weibo;
        private String PhotoPath;
        private String AvatarPath;
        private String CollegeID;
        private String UpdateTime;
        private String SchoolID;
        private String CollegeName;
        private String UserClass;

        public String getUserID() {
            return UserID;
        }

        public String getShortName() {
            return ShortName;
        }

        public String getUserName() {
            return UserName;
        }

        public String getCollegeID() {
            return CollegeID;
        }

        public String getCollegeName() {
            return CollegeName;
        }

        @Override
        public String toString() {
            return "TchCollegeData{" +
                    "UserID='" + UserID + '\'' +
                    ", ShortName='" + ShortName + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", CollegeID='" + CollegeID + '\'' +
                    ", CollegeName='" + CollegeName + '\'' +
                    '}';
        }
    }
}
