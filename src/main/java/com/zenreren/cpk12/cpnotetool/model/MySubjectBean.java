/*
 * Holds a subject with its grades and a selection flag, through plain accessors. The flag lives
 * only in this object, starts false and changes only through setSelect.
 */
package com.zenreren.cpk12.cpnotetool.model;

public class MySubjectBean {

    private String SubjectID;
    private String SubjectName;
    /**
     * Kept as one String, not a list, so any splitting into single grades happens in the caller.
     */
    private String Grades;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public String getGrades() {
        return Grades;
    }

    public void setGrades(String Grades) {
        this.Grades = Grades;
    }
}
