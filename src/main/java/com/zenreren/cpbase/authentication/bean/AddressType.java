package com.zenreren.cpbase.authentication.bean;

/**
 * How the server address was set: 1 a school picked from the list, 2 typed or scanned.
 */
public class AddressType {
    /**
     * Only 1 and 2 are meant, as the class comment says; nothing here checks the value.
     */
    private int type;
    private String schoolName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
