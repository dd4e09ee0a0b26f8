/*
 * Holds one scored answer-sheet row with student fields, content, mark state, score, comment and a
 * file list, exposed through plain getters and setters. It has the same fields as
 * AnswerSheetBean.AnswerSheetListBean, except that it adds ASStatus, lacks classId and leaves
 * FileList untyped.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class ClassScoreBean {

    private int No;
    private String ASID;
    private String UserID;
    private String UserName;
    private String PhotoPath;
    private String Content;
    private String CommitTime;
    private boolean IsMarked;
    /**
     * ASStatus is an int that starts at 0 when never set, so 0 cannot tell a missing status from a
     * real one.
     */
    private int ASStatus;
    private String ReportType;
    /**
     * Score is a String, stored without parsing.
     */
    private String Score;
    private String Comment;
    /**
     * List<?> gives callers no element type, so reading an element yields Object and needs an
     * instanceof check or a cast; the setter accepts a list of any element type.
     */
    private List<?> FileList;

    public int getNo() {
        return No;
    }

    public void setNo(int No) {
        this.No = No;
    }

    public String getASID() {
        return ASID;
    }

    public void setASID(String ASID) {
        this.ASID = ASID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCommitTime() {
        return CommitTime;
    }

    public void setCommitTime(String CommitTime) {
        this.CommitTime = CommitTime;
    }

    public boolean isIsMarked() {
        return IsMarked;
    }

    public void setIsMarked(boolean IsMarked) {
        this.IsMarked = IsMarked;
    }

    public int getASStatus() {
        return ASStatus;
    }

    public void setASStatus(int ASStatus) {
        this.ASStatus = ASStatus;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String ReportType) {
        this.ReportType = ReportType;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public List<?> getFileList() {
        return FileList;
    }

    public void setFileList(List<?> FileList) {
        this.FileList = FileList;
    }
}
