/*
 * Holds one course class record with school, subject, course, class, college, teacher and grade
 * fields, plus a local isSelect flag. SubjectFlowAdapter reads the flag to check its radio button
 * and reads CourseName or SubjectName for the label. Most accessors store and return values
 * unchanged, but getCourseClassName rewrites commas on every read.
 */
package com.zenreren.cpk12.qaonline.bean;

public class CourseClassBean {

    /**
     * The field names keep their capitalized form, and each one has a getter and setter built from
     * the same name.
     */
    private String SchoolID;
    private String SubjectID;
    private String SubjectName;
    private String CourseNO;
    private String CourseName;
    /**
     * CourseClassType and CountStu are ints, so they read 0 when never set, while the string
     * fields read null.
     */
    private int CourseClassType;
    private String CourseClassID;
    private String CourseClassName;
    private String ClassID;
    private String ClassName;
    private String CollegeID;
    private int CountStu;
    private String TeacherID;
    private String TeacherName;
    private String GlobalGrade;
    private String GradeID;
    private String GradeName;

    /**
     * Selection state for the list UI, kept apart from the class data. It starts false and changes
     * only through setSelect, and the adapters read it back on each bind.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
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

    public int getCourseClassType() {
        return CourseClassType;
    }

    public void setCourseClassType(int CourseClassType) {
        this.CourseClassType = CourseClassType;
    }

    public String getCourseClassID() {
        return CourseClassID;
    }

    public void setCourseClassID(String CourseClassID) {
        this.CourseClassID = CourseClassID;
    }

    public String getCourseClassName() {
        // Every ASCII comma is turned into a full-width comma at read time, and the stored value
        // stays as set, so "A,B" returns "A，B". The call is made on the field, so a name must have
        // been set first.
        return CourseClassName.replace(",","，");
    }

    public void setCourseClassName(String CourseClassName) {
        this.CourseClassName = CourseClassName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return CourseClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String CollegeID) {
        this.CollegeID = CollegeID;
    }

    public int getCountStu() {
        return CountStu;
    }

    public void setCountStu(int CountStu) {
        this.CountStu = CountStu;
    }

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

    public String getGlobalGrade() {
        return GlobalGrade;
    }

    public void setGlobalGrade(String GlobalGrade) {
        this.GlobalGrade = GlobalGrade;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String GradeID) {
        this.GradeID = GradeID;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }
}
