/*
 * Holds a week number and a weekday as two plain ints that default to zero, with no range checks.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

public class WeekNoAndDay {
    private int WeekNO;
    private int WeekDay;

    public int getWeekNO() {
        return WeekNO;
    }

    public void setWeekNO(int weekNO) {
        WeekNO = weekNO;
    }

    public int getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(int weekDay) {
        WeekDay = weekDay;
    }
}
