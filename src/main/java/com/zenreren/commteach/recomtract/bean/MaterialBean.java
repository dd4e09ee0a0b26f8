/*
 * Models a material response made of one LogInfoBean and a list of ListBean book entries.
 * LogInfoBean carries two index values as Strings. Each ListBean names a book, its node and its
 * grade, and has a selection flag. Values are stored as given, with one field mapped by Gson under
 * a different JSON key.
 */
package com.zenreren.commteach.recomtract.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialBean {

    private LogInfoBean LogInfo;
    /**
     * The field is named List, the same as the java.util.List type it uses. Java still resolves
     * List<ListBean> as the type here, and the getter and setter keep that name.
     */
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

    public static class LogInfoBean {

        /**
         * Both indexes are Strings, so a caller needing numbers must parse them.
         */
        private String ActiveNodeIndex;
        private String CurrentTextBookIndex;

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

    public static class ListBean {
        /**
         * The selection flag is false on construction and changes only through setSelect.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @SerializedName("BookID")
        private String BookId;
        private String BookName;
        private String BookNodeId;
        private String GradeId;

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

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String GradeId) {
            this.GradeId = GradeId;
        }
    }
}
