/*
 * Holds one row of spending data: a week string, a weekday number, an int type, a float amount and
 * three strings for morning, afternoon and evening, each with a getter and a setter. toString
 * prints only the first four and leaves out the three period strings.
 */
package com.zenreren.ai.mainframe.bean;

public class StuDinnerItem {
    private String Week;
    /**
     * An int that reads 0 until set, so an unset row and weekday 0 look the same.
     */
    private int dayInWeek;
    private int Type;
    private float Money;
    private String morning;
    private String afternoon;
    private String evening;

    public int getDayInWeek() {
        return dayInWeek;
    }

    public void setDayInWeek(int dayInWeek) {
        this.dayInWeek = dayInWeek;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public String getWeek() {
        return Week;
    }

    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(String afternoon) {
        this.afternoon = afternoon;
    }

    public String getEvening() {
        return evening;
    }

    public void setEvening(String evening) {
        this.evening = evening;
    }

    public void setWeek(String week) {
        Week = week;
    }

    @Override
    public String toString() {
        return "StuDinnerItem{" +
                "Week='" + Week + '\'' +
                ", dayInWeek=" + dayInWeek +
                ", Type=" + Type +
                ", Money=" + Money +
                '}';
    }
}
