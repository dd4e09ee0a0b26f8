/*
 * Holds one course record as seven string properties, each reached only through its own getter and
 * setter. Nothing is checked, converted or derived, so a value reads back exactly as it was set
 * and stays null until set.
 */
package com.zenreren.cpk12.index.bean;

public class CourseBean {

    private String SubjectID;
    private String SubjectName;
    private String SchoolID;
    private String CourseNO;
    private String CourseName;
    private String DefaultCourseNO;
    /**
     * UpdateTime is kept as raw text. No date parsing or ordering happens here, so any comparison
     * of update times has to parse it first.
     */
    private String UpdateTime;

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

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getCourseNO() {
        return CourseNO;
    }

    public void setCourseNO(String CourseNO) {
        this.CourseNO = CourseNO;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getDefaultCourseNO() {
        return DefaultCourseNO;
    }

    public void setDefaultCourseNO(String DefaultCourseNO) {
        this.DefaultCourseNO = DefaultCourseNO;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
