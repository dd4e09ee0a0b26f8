/*
 * Carries the location of one class slot: schedule type, class ID, week number, weekday number and
 * class hour number, each read and written through a plain getter and setter.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class CourseClassLocationBean {
    /**
     * ScheduleType : 0
     * ClassID : 32313b1c-233e-439a-b575-90c61ccd7327
     * WeekNO : 10
     * WeekDayNO : 3
     * ClassHourNO : 2
     */
    private Integer ScheduleType;
    private String ClassID;
    /**
     * The numeric fields are boxed Integer, so an unset value is null rather than 0, and unboxing
     * one into an int throws NullPointerException.
     */
    private Integer WeekNO;
    private Integer WeekDayNO;
    private Integer ClassHourNO;

    public Integer getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(Integer ScheduleType) {
        this.ScheduleType = ScheduleType;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public Integer getWeekNO() {
        return WeekNO;
    }

    public void setWeekNO(Integer WeekNO) {
        this.WeekNO = WeekNO;
    }

    public Integer getWeekDayNO() {
        return WeekDayNO;
    }

    public void setWeekDayNO(Integer WeekDayNO) {
        this.WeekDayNO = WeekDayNO;
    }

    public Integer getClassHourNO() {
        return ClassHourNO;
    }

    public void setClassHourNO(Integer ClassHourNO) {
        this.ClassHourNO = ClassHourNO;
    }
}
