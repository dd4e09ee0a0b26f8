/*
 * Holds one school term: its ID string, start and end dates, a status code, the current week and
 * the total number of weeks, with plain getters and setters.
 */
package com.zenreren.cpk12.courseschedule.bean;

public class TermInfoBean {
    /**
     * SchoolID :
     * Term : 2021_2022_2
     * TermStartDate : 2021-01-31
     * TermEndDate : 2021-07-21
     * TermStatus : -1
     * CurrentWeek : -1
     * TotalWeeks : 20
     */

    private String SchoolID;
    private String Term;
    /**
     * Dates stay as yyyy-MM-dd strings, as in the example; nothing here parses or checks that
     * start is before end.
     */
    private String TermStartDate;
    private String TermEndDate;
    /**
     * In the example TermStatus and CurrentWeek are -1, while an unset primitive is 0, so a
     * missing value cannot be told apart from a real 0.
     */
    private int TermStatus;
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
