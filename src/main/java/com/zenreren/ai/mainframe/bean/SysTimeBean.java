/*
 * Wraps one date string; the setter stores it as given with no parsing, so any format or null
 * passes through.
 */
package com.zenreren.ai.mainframe.bean;

public class SysTimeBean {

    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    @Override
    public String toString() {
        return "SysTimeBean{" +
                "Date='" + Date + '\'' +
                '}';
    }
}
