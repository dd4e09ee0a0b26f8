/*
 * Holds one course class with its teacher, class, grade, subject and course details, plus two
 * local flags for selection and a disabled state. Apart from one getter it is a plain holder.
 * Values the sample shows as numbers, such as the global grade, subject ID and course number, are
 * kept as strings, while the student count and course class type are ints.
 */
package com.zenreren.commteach.lessonplan.bean;

public class CourseClassBean {
    /**
     * GlobalGrade : 8
     * SchoolID : 0000
     * TeacherID : string
     * TeacherName : string
     * CourseClassID : string
     * CourseClassName : string
     * ClassName : string
     * ClassID : string
     * CollegeID : string
     * CountStu : <class 'int'>
     * CourseNO : 1
     * CourseName : string
     * SubjectID : 2
     * SubjectName : 语文
     * CourseClassType : 0
     */
    private boolean isSelect;
    /**
     * isSelect and isDisable are set independently, and nothing here stops an item from being both
     * selected and disabled.
     */
    private boolean isDisable; //灰色不可选状态
    private String SchoolID;
    private String TeacherID;
    private String TeacherName;
    private String CourseClassID;
    private String CourseClassName;
    private String ClassName;
    private String ClassID;
    /**
     * GradeName and GradeID are not in the sample record and stay null unless set.
     */
    private String GradeName;
    private String GradeID;
    private String CollegeID;
    /**
     * Stays 0 when never set, so a value of 0 cannot tell an empty class from a missing count.
     */
    private int CountStu;
    private String CourseNO;
    private String CourseName;
    private String SubjectID;
    private String SubjectName;
    private int CourseClassType;
    private String GlobalGrade;

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    /**
     * Held as a string even though the sample value is a number, so compare it with equals, not
     * ==.
     */
    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getCourseNO() {
        return CourseNO;
    }

    public void setCourseNO(String courseNO) {
        CourseNO = courseNO;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getCourseClassType() {
        return CourseClassType;
    }

    public void setCourseClassType(int courseClassType) {
        CourseClassType = courseClassType;
    }

    public String getCourseClassID() {
        return CourseClassID;
    }

    public void setCourseClassID(String courseClassID) {
        CourseClassID = courseClassID;
    }

    public String getCourseClassName() {
        // Replaces every ASCII comma with a full-width comma on each call, so "A,B" comes back as
        // "A，B". The stored value keeps its ASCII commas. A null name makes replace throw a
        // NullPointerException.
        return CourseClassName.replace(",", "，");
    }

    public void setCourseClassName(String courseClassName) {
        CourseClassName = courseClassName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String collegeID) {
        CollegeID = collegeID;
    }

    public int getCountStu() {
        return CountStu;
    }

    public void setCountStu(int countStu) {
        CountStu = countStu;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    /**
     * Held as text rather than a number, so sorting by it needs parsing: compared as strings, "10"
     * comes before "8".
     */
    public String getGlobalGrade() {
        return GlobalGrade;
    }

    public void setGlobalGrade(String globalGrade) {
        GlobalGrade = globalGrade;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
}
