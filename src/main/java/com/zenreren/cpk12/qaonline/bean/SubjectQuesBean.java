/*
 * Describes one course class as a row that can be picked in a list. It pairs IDs with display
 * names for the course class, course, subject, teacher and grade. It also keeps school, class and
 * college IDs, creation and update records, a student count and a selection flag. Every field has
 * a plain getter and setter with no checks, so nothing keeps an ID and its name in agreement.
 */
package com.zenreren.cpk12.qaonline.bean;

public class SubjectQuesBean {
    private String CourseClassID;
    private String CourseClassName;
    private String CourseNO;
    private String CourseName;
    private String SubjectID;
    private String SubjectName;
    private String SchoolID;
    private String TeacherID;
    private String TeacherName;
    /**
     * GlobalGrade is kept apart from GradeID and GradeName; this class does not relate them.
     */
    private String GlobalGrade;
    private String Remark;
    /**
     * CreateType and CourseClassType are ints with no meaning assigned here. When unset they read
     * as 0, which callers cannot tell apart from a real 0.
     */
    private int CreateType;
    private String ClassID;
    /**
     * Creation and update times are unparsed strings, each followed by the ID of the user who made
     * that change.
     */
    private String CreateTime;
    private String CreatorID;
    private String UpdateTime;
    private String ModifierID;
    private int CourseClassType;
    /**
     * Student count, 0 until set.
     */
    private int CountStu;
    private String CollegeID;
    private String GradeID;
    private String GradeName;

    //是否被选中
    private boolean isSelect;

    /**
     * Uses the boolean bean pattern isSelect/setSelect instead of get/set. The flag starts false
     * and stays false until setSelect(true), and no other field changes with it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCourseClassID() {
        return CourseClassID;
    }

    /**
     * No setter validates or trims its input; null and empty strings are stored as given.
     */
    public void setCourseClassID(String courseClassID) {
        CourseClassID = courseClassID;
    }

    public String getCourseClassName() {
        return CourseClassName;
    }

    public void setCourseClassName(String courseClassName) {
        CourseClassName = courseClassName;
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

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getCreateType() {
        return CreateType;
    }

    public void setCreateType(int createType) {
        CreateType = createType;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getModifierID() {
        return ModifierID;
    }

    public void setModifierID(String modifierID) {
        ModifierID = modifierID;
    }

    public int getCourseClassType() {
        return CourseClassType;
    }

    public void setCourseClassType(int courseClassType) {
        CourseClassType = courseClassType;
    }

    public int getCountStu() {
        return CountStu;
    }

    public void setCountStu(int countStu) {
        CountStu = countStu;
    }

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String collegeID) {
        CollegeID = collegeID;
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
