/*
 * Holds one mutable record combining warning-level fields (WarningId, DataRange, exception_num,
 * IsSolved) with one entry's date, week, in and out times, time and description. Each field has a
 * bare getter and setter, so values are stored exactly as given: strings stay unparsed, and the
 * int and boolean default to 0 and false.
 */
package com.zenreren.ai.mainframe.bean;

public class StuExceptionDetailItem2 {
    private String WarningId;

    private String DataRange;
    /**
     * Set on its own, so nothing here ties it to how many entries exist.
     */
    private int exception_num;
    //异常时间
    private String exception_date;
    /**
     * week is a string, unlike the int DayInWeek in the nested records of StuExceptionDetailBean,
     * so a caller holding an int day number must convert it itself.
     */
    private String week;

    /**
     * exception_in and exception_out are separate strings; exception_time is not computed from
     * them here.
     */
    private String exception_in;
    private String exception_out;

    private String exception_time;
    private String exception_des;
    private boolean IsSolved;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWarningId() {
        return WarningId;
    }

    public void setWarningId(String warningId) {
        WarningId = warningId;
    }

    public String getDataRange() {
        return DataRange;
    }

    public void setDataRange(String dataRange) {
        DataRange = dataRange;
    }

    public int getException_num() {
        return exception_num;
    }

    public void setException_num(int exception_num) {
        this.exception_num = exception_num;
    }

    public String getException_date() {
        return exception_date;
    }

    public void setException_date(String exception_date) {
        this.exception_date = exception_date;
    }

    public String getException_in() {
        return exception_in;
    }

    public void setException_in(String exception_in) {
        this.exception_in = exception_in;
    }

    public String getException_out() {
        return exception_out;
    }

    public void setException_out(String exception_out) {
        this.exception_out = exception_out;
    }

    public String getException_time() {
        return exception_time;
    }

    public void setException_time(String exception_time) {
        this.exception_time = exception_time;
    }

    public String getException_des() {
        return exception_des;
    }

    public void setException_des(String exception_des) {
        this.exception_des = exception_des;
    }

    public boolean isSolved() {
        return IsSolved;
    }

    /**
     * Writes IsSolved; with isSolved this forms a bean property named solved.
     */
    public void setSolved(boolean solved) {
        IsSolved = solved;
    }

    /**
     * The printed string leaves out week, so two items that differ only in week print the same.
     */
    @Override
    public String toString() {
        return "StuExceptionDetailItem2{" +
                "WarningId='" + WarningId + '\'' +
                ", DataRange='" + DataRange + '\'' +
                ", exception_num=" + exception_num +
                ", exception_date='" + exception_date + '\'' +
                ", exception_in='" + exception_in + '\'' +
                ", exception_out='" + exception_out + '\'' +
                ", exception_time='" + exception_time + '\'' +
                ", exception_des='" + exception_des + '\'' +
                ", IsSolved=" + IsSolved +
                '}';
    }
}
