/*
 * Describes one student's study record. It holds a row number, a learn ID, the student's ID, name,
 * photo URL and class, and the start and most recent learn times as Strings. It also holds totals
 * for learn count and time span, plus an average time span. Values are stored and returned
 * unchanged.
 */
package com.zenreren.commteach.recomtract.bean;

public class StudentStudyBean {

    private int No;
    private String LearnID;
    private String StuID;
    private String StuName;
    private String StuPhotoUrl;
    private String StuClassID;
    private String StuClassName;
    /**
     * The start and recent times are text, not dates, and no check is made that one comes before
     * the other.
     */
    private String StartLearnTime;
    private String RecentLearnTime;
    /**
     * The count, total span and average span are ints set independently, whereas ClassAllState
     * holds its class total as a Long. The average is not derived here: with a total of 600 and a
     * count of 3 it holds whatever was set, which need not be 200.
     */
    private int TotalLearnCount;
    private int TotalLearnTimespan;
    private int AverageLearnTimespan;

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getLearnID() {
        return LearnID;
    }

    public void setLearnID(String learnID) {
        LearnID = learnID;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getStuPhotoUrl() {
        return StuPhotoUrl;
    }

    public void setStuPhotoUrl(String stuPhotoUrl) {
        StuPhotoUrl = stuPhotoUrl;
    }

    public String getStuClassID() {
        return StuClassID;
    }

    public void setStuClassID(String stuClassID) {
        StuClassID = stuClassID;
    }

    public String getStuClassName() {
        return StuClassName;
    }

    public void setStuClassName(String stuClassName) {
        StuClassName = stuClassName;
    }

    public String getStartLearnTime() {
        return StartLearnTime;
    }

    public void setStartLearnTime(String startLearnTime) {
        StartLearnTime = startLearnTime;
    }

    public String getRecentLearnTime() {
        return RecentLearnTime;
    }

    public void setRecentLearnTime(String recentLearnTime) {
        RecentLearnTime = recentLearnTime;
    }

    public int getTotalLearnCount() {
        return TotalLearnCount;
    }

    public void setTotalLearnCount(int totalLearnCount) {
        TotalLearnCount = totalLearnCount;
    }

    public int getTotalLearnTimespan() {
        return TotalLearnTimespan;
    }

    public void setTotalLearnTimespan(int totalLearnTimespan) {
        TotalLearnTimespan = totalLearnTimespan;
    }

    public int getAverageLearnTimespan() {
        return AverageLearnTimespan;
    }

    public void setAverageLearnTimespan(int averageLearnTimespan) {
        AverageLearnTimespan = averageLearnTimespan;
    }
}
