/*
 * Holds one homework task as a plain mutable bean with ids, names, teacher, creation time,
 * catalogue, deadline, score and status. Two boolean flags tell whether the deadline is close and
 * whether it has passed. Their accessors drop the field's "Is" prefix and are named
 * isCloseDeadLine and setCloseDeadLine, and isOverDeadLine and setOverDeadLine. Unset booleans
 * default to false, ASStatus defaults to 0 and every string starts as null, and this class assigns
 * no meaning to any status value.
 */
package com.zenreren.cpk12.homework.bean;

public class HomeworkBean {

    private String TaskID;
    private String TaskName;
    private String ASID;
    private String TeacherName;
    private String CreateTime;
    private String CatalogueName;
    private String DeadLine;
    /**
     * Starts as false, and false is read the same as "deadline not close".
     */
    private boolean IsCloseDeadLine;
    private boolean IsOverDeadLine;
    /**
     * The score is kept as a string, so any number or text value passes through unchanged.
     */
    private String Score;
    /**
     * Starts as 0 until setASStatus is called, and the class itself gives no meaning to any status
     * number.
     */
    private int ASStatus;
    private String SubjectName;

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getASID() {
        return ASID;
    }

    public void setASID(String ASID) {
        this.ASID = ASID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCatalogueName() {
        return CatalogueName;
    }

    public void setCatalogueName(String CatalogueName) {
        this.CatalogueName = CatalogueName;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String DeadLine) {
        this.DeadLine = DeadLine;
    }

    public boolean isCloseDeadLine() {
        return IsCloseDeadLine;
    }

    public void setCloseDeadLine(boolean closeDeadLine) {
        IsCloseDeadLine = closeDeadLine;
    }

    public boolean isOverDeadLine() {
        return IsOverDeadLine;
    }

    public void setOverDeadLine(boolean overDeadLine) {
        IsOverDeadLine = overDeadLine;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public int getASStatus() {
        return ASStatus;
    }

    public void setASStatus(int ASStatus) {
        this.ASStatus = ASStatus;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }
}
