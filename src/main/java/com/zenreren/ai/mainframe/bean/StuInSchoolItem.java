package com.zenreren.ai.mainframe.bean;

/**
 * One row of the in-school table: a day with its time in, time out and time spent at school.
 */
public class StuInSchoolItem {
    private String week;
    private int dayInWeek;
    /**
     * Time in, time out and length are held as text; nothing here parses or checks them, so any
     * format passes through to the row.
     */
    private String time_in;
    private String time_out;
    private String time_length;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDayInWeek(int dayInWeek) {
        this.dayInWeek = dayInWeek;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }
}
