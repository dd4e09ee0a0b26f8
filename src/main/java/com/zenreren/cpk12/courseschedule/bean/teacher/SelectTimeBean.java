/*
 * Records one chosen time slot as a date string with week number, WeeDay and class hour number.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class SelectTimeBean {

    private String ClassDate;
    /**
     * Boxed Integers, so each is null until set, and unboxing an unset one into an int throws
     * NullPointerException.
     */
    private Integer WeekNo;
    private Integer WeeDay;
    private Integer ClassHourNO;

    public String getClassDate() {
        return ClassDate;
    }

    public void setClassDate(String classDate) {
        ClassDate = classDate;
    }

    public Integer getWeekNo() {
        return WeekNo;
    }

    public void setWeekNo(Integer weekNo) {
        WeekNo = weekNo;
    }

    public Integer getWeeDay() {
        return WeeDay;
    }

    public void setWeeDay(Integer weeDay) {
        WeeDay = weeDay;
    }

    public Integer getClassHourNO() {
        return ClassHourNO;
    }

    public void setClassHourNO(Integer classHourNO) {
        ClassHourNO = classHourNO;
    }
}
