/*
 * Holds a CorrectType code and a per-class list. Each class row stores its ID, name, total and
 * committed counts and a result string. The class only stores and returns values.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class NewTaskEndBean {

    private int CorrectType;
    private List<ClassListBean> ClassList;

    public int getCorrectType() {
        return CorrectType;
    }

    public void setCorrectType(int CorrectType) {
        this.CorrectType = CorrectType;
    }

    public List<ClassListBean> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassListBean> ClassList) {
        this.ClassList = ClassList;
    }

    public static class ClassListBean {

        private String ClassID;
        private String ClassName;
        /**
         * Both counts are stored as set, and nothing checks that CommitedCount stays within
         * TotalCount. A caller computing a ratio must guard against a total of 0.
         */
        private int TotalCount;
        private int CommitedCount;
        /**
         * Free text as far as this class goes; no format is checked.
         */
        private String Result;

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getCommitedCount() {
            return CommitedCount;
        }

        public void setCommitedCount(int CommitedCount) {
            this.CommitedCount = CommitedCount;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }
    }
}
