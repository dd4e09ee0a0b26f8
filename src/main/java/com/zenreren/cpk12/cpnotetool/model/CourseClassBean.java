/*
 * Holds one course class record as private fields, each with a plain getter and setter. Only the
 * class-name getter changes what it returns. Strings start null and the two int fields start 0
 * until their setters run.
 */
package com.zenreren.cpk12.cpnotetool.model;

public class CourseClassBean {

    private String SchoolID;
    private String SubjectID;
    private String SubjectName;
    private String CourseNO;
    private String CourseName;
    /**
     * Stored as a plain int with no range check, so any value is accepted.
     */
    private int CourseClassType;
    private String CourseClassID;
    private String CourseClassName;
    private String ClassID;
    private String ClassName;
    /**
     * Typed as Object, so any value, including a number or null, can be stored here, and callers
     * must cast what they read back.
     */
    private Object CollegeID;
    private int CountStu;
    private String TeacherID;
    private String TeacherName;
    private String GlobalGrade;
    private String GradeID;
    private String GradeName;  //年级名称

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
        // Swaps every ASCII comma for a full-width comma on each read, so "Class 1,Class 2" comes
        // back as "Class 1，Class 2" while the stored field keeps its ASCII comma. The name must be
        // set first, because a null field makes the replace call throw NullPointerException.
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
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public Object getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(Object CollegeID) {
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

    /**
     * Assigns the field without this., which works because the parameter name differs from the
     * field in case.
     */
    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
}
