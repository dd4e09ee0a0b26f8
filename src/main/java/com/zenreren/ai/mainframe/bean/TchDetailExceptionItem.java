/*
 * Holds one flat, editable row pairing a student's name and id with a description, a count, a
 * warning type and a status, with a getter and setter for each. Its fields parallel the student
 * fields of TchDetailExceptionBean and the fields of its TchWarningDetail, so one object stands
 * for one student and one warning.
 */
package com.zenreren.ai.mainframe.bean;

public class TchDetailExceptionItem {
    private String StuName;
    private String StuID;
    /**
     * Its accessors are getDes_e and setDes_e, keeping the underscore.
     */
    private String des_e;
    private int count;
    private int WarningType;
    private int Status;

    public int getWarningType() {
        return WarningType;
    }

    public void setWarningType(int warningType) {
        WarningType = warningType;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String getDes_e() {
        return des_e;
    }

    public void setDes_e(String des_e) {
        this.des_e = des_e;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "TchDetailExceptionItem{" +
                "StuName='" + StuName + '\'' +
                ", StuID='" + StuID + '\'' +
                ", des_e=" + des_e +
                ", count=" + count +
                ", WarningType=" + WarningType +
                ", Status=" + Status +
                '}';
    }
}
