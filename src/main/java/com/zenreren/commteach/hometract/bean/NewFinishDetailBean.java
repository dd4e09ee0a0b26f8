/*
 * Holds one page of per-student entries: a total count, a page index, and a list of entries. Each
 * entry has an answer ID, the student's ID, name, photo URL and class ID, a save time, an int
 * CorrectType and a score-or-grade value. It only stores and returns values; no method computes or
 * checks anything.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class NewFinishDetailBean {

    /**
     * TotalCount and PageIndex are stored as given; nothing here relates them to the size of List,
     * which stays null until set.
     */
    private int TotalCount;
    private int PageIndex;
    private List<ListBean> List;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        private int No;
        private String AnswerID;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        /**
         * An int code with no range check; any value set is returned unchanged.
         */
        private int CorrectType;
        private String StuClassID;
        private String SaveTime;
        /**
         * One string holds either kind of value, so any numeric use needs parsing and must cope
         * with text that is not a number.
         */
        private String ScoreOrGrade;

        public int getCorrectType() {
            return CorrectType;
        }

        public void setCorrectType(int correctType) {
            CorrectType = correctType;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getAnswerID() {
            return AnswerID;
        }

        public void setAnswerID(String AnswerID) {
            this.AnswerID = AnswerID;
        }

        public String getStuID() {
            return StuID;
        }

        public void setStuID(String StuID) {
            this.StuID = StuID;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getStuPhotoUrl() {
            return StuPhotoUrl;
        }

        public void setStuPhotoUrl(String StuPhotoUrl) {
            this.StuPhotoUrl = StuPhotoUrl;
        }

        public String getStuClassID() {
            return StuClassID;
        }

        public void setStuClassID(String StuClassID) {
            this.StuClassID = StuClassID;
        }

        public String getSaveTime() {
            return SaveTime;
        }

        public void setSaveTime(String SaveTime) {
            this.SaveTime = SaveTime;
        }

        public String getScoreOrGrade() {
            return ScoreOrGrade;
        }

        public void setScoreOrGrade(String ScoreOrGrade) {
            this.ScoreOrGrade = ScoreOrGrade;
        }

    }
}
