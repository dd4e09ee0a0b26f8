/*
 * Describes one course class. It carries identifiers and names for the school, subject, course,
 * class, college, teacher and grade, plus a student count, a course-class type code and a
 * selection flag. Each field is stored with a plain getter and setter, and no method validates the
 * IDs or links them to their names.
 */
package com.zenreren.commteach.recomtract.bean;

public class CourseClassBean {

    private String SchoolID;
    private String SubjectID;
    private String SubjectName;
    private String CourseNO;
    private String CourseName;
    /**
     * The type code is a raw int with no constants defined here, and it reads 0 when unset.
     */
    private int CourseClassType;
    /**
     * The course class and the plain class each have their own ID and name pair, and the two pairs
     * are set independently of each other.
     */
    private String CourseClassID;
    private String CourseClassName;
    private String ClassID;
    private String ClassName;
    private String CollegeID;
    private String TeacherID;
    private String TeacherName;
    /**
     * The student count is a primitive int that reads 0 when never set. An unset count therefore
     * looks the same as a class with no students.
     */
    private int CountStu;
    private String GradeName;
    /**
     * The grade is carried three ways, as GlobalGrade, GradeID and GradeName. All three are plain
     * Strings, and nothing enforces a link between them.
     */
    private String GlobalGrade;
    private String GradeID;
    /**
     * The selection flag is false on construction. Its getter isSelect() and setter
     * setSelect(boolean) follow the JavaBean naming for a boolean property called select, while
     * the field itself is named isSelect.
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

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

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
        return CourseClassName;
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
