/*
 * Plain holder for five string fields about a student and the class the student belongs to, with a
 * getter and setter for each; it has no parcel support, no validation and no equality beyond
 * object identity.
 */
package com.zenreren.commteach.lessonplan.bean;

public class TargetStudentBean {

    /**
     * Every field starts as null, and the setters store whatever they are given, including null.
     */
    private String StuID;
    private String StuName;
    private String StuClassID;
    private String StuClassName;
    private String StuPhotoUrl;

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String StuID) {
        this.StuID = StuID;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String StuName) {
        this.StuName = StuName;
    }

    public String getStuClassID() {
        return StuClassID;
    }

    public void setStuClassID(String StuClassID) {
        this.StuClassID = StuClassID;
    }

    public String getStuClassName() {
        return StuClassName;
    }

    public void setStuClassName(String StuClassName) {
        this.StuClassName = StuClassName;
    }

    public String getStuPhotoUrl() {
        return StuPhotoUrl;
    }

    public void setStuPhotoUrl(String StuPhotoUrl) {
        this.StuPhotoUrl = StuPhotoUrl;
    }
}
