/*
 * Pairs a school's name with its server address; both fields are null until set.
 */
package com.zenreren.cpbase.authentication.bean;

public class SchoolAddress {
    private String schoolName;
    private String schoolAddress;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }
}
