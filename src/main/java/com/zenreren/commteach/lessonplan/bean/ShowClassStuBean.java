/*
 * Plain data holder for one row of the chosen publish objects; the type field decides whether the
 * class fields or the student fields describe the row.
 */
package com.zenreren.commteach.lessonplan.bean;

/**
 * 已选发布对象的一行：type 1 为全班（显示班级名），type 2 为班级中的一个学生
 */
public class ShowClassStuBean {
    private String classId;
    private String className;
    private String userId;
    private String userName;
    /**
     * An int that defaults to 0 when never set, which is neither of the two row kinds.
     */
    private int type;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
