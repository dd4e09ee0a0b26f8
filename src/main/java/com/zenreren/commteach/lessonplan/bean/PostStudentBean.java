/*
 * Holds one person entry as user ID, name, email and int user type, stored and returned unchanged.
 * No email format check is made, and an unset UserType reads as zero.
 */
package com.zenreren.commteach.lessonplan.bean;

public class PostStudentBean {
    private String UserID;          //用户Id
    private String UserName;        //用户名字
    private String Email;           //用户邮箱
    private int UserType;               //人员类型

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }
}
