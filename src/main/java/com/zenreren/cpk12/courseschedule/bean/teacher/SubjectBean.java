/*
 * Pairs a subject id with a subject name, both strings, with no checks; either stays null until
 * set.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class SubjectBean {
    /**
     * SubjectID :
     * SubjectName : 全部
     */

    private String SubjectID;
    private String SubjectName;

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
}
