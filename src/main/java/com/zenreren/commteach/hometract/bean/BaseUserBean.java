/*
 * Plain holder of a student ID and name; each setter assigns the field directly because its
 * parameter differs only in case.
 */
package com.zenreren.commteach.hometract.bean;

public class BaseUserBean {
    private String StuID;
    private String StuName;

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }
}
