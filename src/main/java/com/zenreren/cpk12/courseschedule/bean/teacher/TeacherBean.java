/*
 * Pairs a teacher id with a teacher name, both strings and null until set; unlike
 * SearchTeacherBean it has no photo or selection flag and is not Parcelable.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class TeacherBean {

    /**
     * TeacherID :
     * TeacherName : 所有老师
     */

    private String TeacherID;
    private String TeacherName;

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String TeacherID) {
        this.TeacherID = TeacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }
}
