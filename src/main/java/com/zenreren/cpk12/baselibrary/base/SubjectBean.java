/*
 * Holds one subject's number, ID and display name, plus an isSelect flag that callers set to mark
 * the subject as chosen.
 */
package com.zenreren.cpk12.baselibrary.base;

public class SubjectBean {

    /**
     * No : 1
     * SubjectID : 4ebf0f5e-fc31-4f30-a14b-7d56bb383edd
     * SubjectName : 语文
     */

    private int No;
    private String SubjectID;
    private String SubjectName;

    /**
     * Starts false on every new instance and changes only through setSelect.
     */
    private boolean isSelect;//是否选中

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int No) {
        this.No = No;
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
}
