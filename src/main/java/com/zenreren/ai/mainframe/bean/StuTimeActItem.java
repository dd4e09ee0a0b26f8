/*
 * Plain holder for one day's row of the time-activity tables. Every figure is a display string set
 * from outside, so nothing here parses, sums or checks them, and a field never set stays null.
 */
package com.zenreren.ai.mainframe.bean;

/**
 * One row of the sport or online table: a day with its figures per period (or platform).
 */
public class StuTimeActItem {
    private String week;
    /**
     * The day index has only a setter, so callers can store it but cannot read it back through
     * this class.
     */
    private int dayInWeek;
    private String time_morning;
    private String time_am;
    private String time_pm;
    private String time_night;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDayInWeek(int dayInWeek) {
        this.dayInWeek = dayInWeek;
    }

    public String getTime_morning() {
        return time_morning;
    }

    public void setTime_morning(String time_morning) {
        this.time_morning = time_morning;
    }

    public String getTime_am() {
        return time_am;
    }

    public void setTime_am(String time_am) {
        this.time_am = time_am;
    }

    public String getTime_pm() {
        return time_pm;
    }

    public void setTime_pm(String time_pm) {
        this.time_pm = time_pm;
    }

    public String getTime_night() {
        return time_night;
    }

    public void setTime_night(String time_night) {
        this.time_night = time_night;
    }
}
