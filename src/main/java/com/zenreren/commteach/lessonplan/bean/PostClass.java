/*
 * Holds one class entry as five mutable fields: class ID, type, name, grade ID and subject name.
 * Accessors only store and return these values. ClassType starts at zero and the Strings stay null
 * until set.
 */
package com.zenreren.commteach.lessonplan.bean;

public class PostClass {
    private String ClassID;         //班级Id
    private int ClassType;             //班级类型
    private String ClassName;            //班级名称
    private String GradeID;             //年级Id

    private String SubjectName;           //科目名称

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }
}
