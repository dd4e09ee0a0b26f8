/*
 * Holds one material listing: a LogInfoBean with three index values and a list of ListBean book
 * entries. Accessors only store and return fields, so an unset list reads as null rather than
 * empty. Callers must check for null before iterating.
 */
package com.zenreren.commteach.lessonplan.bean;

import java.util.List;

public class MaterialBean {

    /**
     * Stays null until setLogInfo is called.
     */
    private LogInfoBean LogInfo;
    private List<ListBean> List;

    public LogInfoBean getLogInfo() {
        return LogInfo;
    }

    public void setLogInfo(LogInfoBean LogInfo) {
        this.LogInfo = LogInfo;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Keeps three index values as Strings, so no numeric parsing or range check happens here. A
     * missing value reads as null.
     */
    public static class LogInfoBean {

        private String ActiveFloderIndex;
        private String ActiveNodeIndex;
        private String CurrentTextBookIndex;

        public String getActiveFloderIndex() {
            return ActiveFloderIndex;
        }

        public void setActiveFloderIndex(String ActiveFloderIndex) {
            this.ActiveFloderIndex = ActiveFloderIndex;
        }

        public String getActiveNodeIndex() {
            return ActiveNodeIndex;
        }

        public void setActiveNodeIndex(String ActiveNodeIndex) {
            this.ActiveNodeIndex = ActiveNodeIndex;
        }

        public String getCurrentTextBookIndex() {
            return CurrentTextBookIndex;
        }

        public void setCurrentTextBookIndex(String CurrentTextBookIndex) {
            this.CurrentTextBookIndex = CurrentTextBookIndex;
        }
    }

    /**
     * Describes one book entry with three separate identifiers (BookId, BookNodeId and
     * OriginalBookId), grade data, an int Term and a current-term flag.
     */
    public static class ListBean {

        private String BookId;
        private String BookName;
        private String BookNodeId;
        private String GlobalGrade;
        private String GradeId;
        private boolean IsCurrentTermBook;
        private String OriginalBookId;
        private int Term;

        /**
         * Selection state kept alongside the book data. Only setSelect changes it, so a new entry
         * starts unselected.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * This pair and the isIsCurrentTermBook/setIsCurrentTermBook pair both use
         * IsCurrentTermBook, so either pair sees the other's writes.
         */
        public boolean isCurrentTermBook() {
            return IsCurrentTermBook;
        }

        public void setCurrentTermBook(boolean currentTermBook) {
            IsCurrentTermBook = currentTermBook;
        }

        public String getBookId() {
            return BookId;
        }

        public void setBookId(String BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public String getBookNodeId() {
            return BookNodeId;
        }

        public void setBookNodeId(String BookNodeId) {
            this.BookNodeId = BookNodeId;
        }

        public String getGlobalGrade() {
            return GlobalGrade;
        }

        public void setGlobalGrade(String GlobalGrade) {
            this.GlobalGrade = GlobalGrade;
        }

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String GradeId) {
            this.GradeId = GradeId;
        }

        public boolean isIsCurrentTermBook() {
            return IsCurrentTermBook;
        }

        public void setIsCurrentTermBook(boolean IsCurrentTermBook) {
            this.IsCurrentTermBook = IsCurrentTermBook;
        }

        public String getOriginalBookId() {
            return OriginalBookId;
        }

        public void setOriginalBookId(String OriginalBookId) {
            this.OriginalBookId = OriginalBookId;
        }

        public int getTerm() {
            return Term;
        }

        public void setTerm(int Term) {
            this.Term = Term;
        }
    }
}
