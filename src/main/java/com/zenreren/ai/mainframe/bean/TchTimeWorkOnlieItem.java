package com.zenreren.ai.mainframe.bean;

/**
 * One row of a teacher's online-work or lesson-prep table: a day with its minutes.
 */
public class TchTimeWorkOnlieItem {
    private String week;
    private int dayInWeek;
    /**
     * The day's minutes as text; the same field serves both the online-work and the lesson-prep
     * table.
     */
    private String time_onlie;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDayInWeek(int dayInWeek) {
        this.dayInWeek = dayInWeek;
    }

    public String getTime_onlie() {
        return time_onlie;
    }

    public void setTime_onlie(String time_onlie) {
        this.time_onlie = time_onlie;
    }
}
