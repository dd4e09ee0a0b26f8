/*
 * Holds a list of textbook entries and a LogInfo part with two stored index values. Gson fills it
 * from JSON, using field names as keys except where an annotation renames one. Each entry also
 * carries a selection flag.
 */
package com.zenreren.commteach.hometract.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialBean {

    /**
     * BookId : 教材Id
     * BookName : 教本名称
     * BookNodeId : 当前选中教材目录的Id
     * GradeId : 年级Id
     */

    private List<ListBean> List;

    private LogInfoBean LogInfo;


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
         * Both indexes are strings, so a caller that uses them as positions must parse them and
         * handle a null or non-numeric value.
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
         * Gson matches names case-sensitively, so this annotation is what maps the JSON key BookID
         * onto the field BookId; without it BookId would stay null for such input.
         */
        @SerializedName("BookID")
        private String BookId;
        private String BookName;
        private String BookNodeId;
        private String GradeId;

        /**
         * Not renamed, so Gson fills it only from a JSON key isSelect; otherwise it starts false
         * and changes only through setSelect.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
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

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String GradeId) {
            this.GradeId = GradeId;
        }
    }
}
