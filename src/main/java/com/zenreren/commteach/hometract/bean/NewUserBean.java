/*
 * Adds a student's class name, photo URL and class ID to the fields inherited from BaseUserBean;
 * each accessor stores or returns its value unchanged.
 */
package com.zenreren.commteach.hometract.bean;

public class NewUserBean extends  BaseUserBean{
    private String StuClassName;
    private String StuPhotoUrl;
    private String StuClassID;

    public String getStuClassName() {
        return StuClassName;
    }

    public void setStuClassName(String stuClassName) {
        StuClassName = stuClassName;
    }

    public String getStuPhotoUrl() {
        return StuPhotoUrl;
    }

    public void setStuPhotoUrl(String stuPhotoUrl) {
        StuPhotoUrl = stuPhotoUrl;
    }

    public String getStuClassID() {
        return StuClassID;
    }

    public void setStuClassID(String stuClassID) {
        StuClassID = stuClassID;
    }
}
