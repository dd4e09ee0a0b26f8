/*
 * Holds the current term for a school as returned by getTermInfo: term code and dates as strings,
 * status and week counts as ints.
 */
package com.zenreren.cpk12.cpnotetool.bean;

public class TermInfoBean {

    /**
     * SchoolID : dcc8606c-eb0c-4be5-be31-9918865500c4
     * Term : 20171
     * TermStartDate : 2017-08-07
     * TermEndDate : 2018-01-22
     * TermStatus : 0
     * CurrentWeek : 10
     * TotalWeeks : 15
     */

    private String SchoolID;
    /**
     * Kept as the server's text, "20171" in the sample, not as a number; BookCatalogBean uses an
     * int Term instead.
     */
    private String Term;
    /**
     * The dates come as yyyy-MM-dd text in the sample and are not parsed here.
     */
    private String TermStartDate;
    private String TermEndDate;
    private int TermStatus;
    /**
     * The sample has CurrentWeek 10 of TotalWeeks 15; this class checks neither against the other.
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
