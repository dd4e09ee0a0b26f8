package com.zenreren.cpk12.qaonline.bean;

/**
 * One class (course class) of the teacher's subject, to pick in the Q&A list's filter. ClassID is
 * what the theme list takes as its ClassID; isSelect is the filter's state, not part of the data.
 */
public class CourseBean {
    private String ClassID;
    private String CourseName;
    /**
     * false by default, so a newly loaded class starts unselected.
     */
    private boolean isSelect;

    public String getClassID() {
        return ClassID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
