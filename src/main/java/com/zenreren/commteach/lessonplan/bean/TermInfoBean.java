/*
 * Plain holder for a school term's identifiers, its start and end dates, a status code and week
 * counters, with a getter and setter per field and no logic of its own.
 */
package com.zenreren.commteach.lessonplan.bean;

public class TermInfoBean {

    private String SchoolID;
    private String Term;
    /**
     * Dates stay as strings; nothing here parses them or checks that the start comes before the
     * end.
     */
    private String TermStartDate;
    private String TermEndDate;
    private int TermStatus;
    /**
     * Not checked against TotalWeeks, so a larger value is stored unchanged; both counters default
     * to 0.
     */
    private int CurrentWeek;
    private int TotalWeeks;

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String Term) {
        this.Term = Term;
    }

    public String getTermStartDate() {
        return TermStartDate;
    }

    public void setTermStartDate(String TermStartDate) {
        this.TermStartDate = TermStartDate;
    }

    public String getTermEndDate() {
        return TermEndDate;
    }

    public void setTermEndDate(String TermEndDate) {
        this.TermEndDate = TermEndDate;
    }

    public int getTermStatus() {
        return TermStatus;
    }

    public void setTermStatus(int TermStatus) {
        this.TermStatus = TermStatus;
    }

    public int getCurrentWeek() {
        return CurrentWeek;
    }

    public void setCurrentWeek(int CurrentWeek) {
        this.CurrentWeek = CurrentWeek;
    }

    public int getTotalWeeks() {
        return TotalWeeks;
    }

    public void setTotalWeeks(int TotalWeeks) {
        this.TotalWeeks = TotalWeeks;
    }
}
