/*
 * Plain data holder for one chosen class in the publish-object selection, with no logic of its
 * own; the list getter returns the stored list itself, so callers that change it change this bean.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

/**
 * 发布对象中选中的一个班级：班级信息、班级学生总数及其中已选的学生
 */
public class SelectObjectGradleBean {
    private String gradeId;
    private String gradeName;
    /**
     * 班级学生总数，与已选学生数相等时即为全班
     */
    private int studentCount;
    /**
     * Null until setStudentList is called.
     */
    private List<StudentBean> studentList;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public List<StudentBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentBean> studentList) {
        this.studentList = studentList;
    }
}
