/*
 * Holds a school's ID and name as two strings with getters and setters.
 */
package com.zenreren.cpbase.authentication.bean;

public class School {
    /**
     * SchoolID : 10621
     * SchoolName : 学校1
     */

    private String SchoolID;
    private String SchoolName;

    /**
     * The ID is kept as text even though the sample value is numeric.
     */
    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }
}
