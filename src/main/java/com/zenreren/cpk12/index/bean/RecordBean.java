/*
 * Holds one record of an operation as eight string properties: a separate access parameter for
 * each of three platforms, plus ID, text, subject and time fields. Every accessor only stores or
 * returns its field.
 */
package com.zenreren.cpk12.index.bean;

public class RecordBean {

    private String OptID;
    private String ShowText;
    /**
     * The three access parameters are independent fields. Setting one leaves the other two
     * unchanged, so a record can carry a value for one platform and null for the rest.
     */
    private String PCAccessParam;
    private String AndroidAccesParam;
    private String IOSAccessParam;
    private String SubjectID;
    private String SubjectName;
    /**
     * OptTime is raw text and is not parsed here.
     */
    private String OptTime;

    public String getOptID() {
        return OptID;
    }

    public void setOptID(String OptID) {
        this.OptID = OptID;
    }

    public String getShowText() {
        return ShowText;
    }

    public void setShowText(String ShowText) {
        this.ShowText = ShowText;
    }

    public String getPCAccessParam() {
        return PCAccessParam;
    }

    public void setPCAccessParam(String PCAccessParam) {
        this.PCAccessParam = PCAccessParam;
    }

    public String getAndroidAccesParam() {
        return AndroidAccesParam;
    }

    public void setAndroidAccesParam(String AndroidAccesParam) {
        this.AndroidAccesParam = AndroidAccesParam;
    }

    public String getIOSAccessParam() {
        return IOSAccessParam;
    }

    public void setIOSAccessParam(String IOSAccessParam) {
        this.IOSAccessParam = IOSAccessParam;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getOptTime() {
        return OptTime;
    }

    public void setOptTime(String OptTime) {
        this.OptTime = OptTime;
    }
}
