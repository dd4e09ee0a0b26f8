/*
 * Carries the three display strings for a class detail (course, teacher and classroom names), with
 * plain getters and setters and no checks.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class GoClassDetailBean {

    /**
     * CourseName : 选修-专题与评析
     * TeacherName :
     * ClassRoomName : 地理8641
     */

    private String CourseName;
    /**
     * The example above shows an empty teacher name, so display code must allow an empty string
     * here.
     */
    private String TeacherName;
    private String ClassRoomName;

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setClassRoomName(String ClassRoomName) {
        this.ClassRoomName = ClassRoomName;
    }
}
