/*
 * Holds, for each class, its ID, name, student counts and two lists of NewUserBean students, split
 * into committed and uncommitted. It only stores and returns values.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class NewTaskStateBean {
    private List<ClassListBean> ClassList;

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
         * The counts are stored apart from the lists, so TotalStudent and CommitedStudent need not
         * match the list sizes; nothing here keeps them in step.
         */
        private int TotalStudent;
        private int CommitedStudent;
        /**
         * Either list stays null until set, so callers that iterate it must check first.
         */
        private List<NewUserBean> CommitedList;
        private List<NewUserBean> UnCommitedList;

        public void setCommitedList(List<NewUserBean> commitedList) {
            CommitedList = commitedList;
        }

        public List<NewUserBean> getUnCommitedList() {
            return UnCommitedList;
        }

        public void setUnCommitedList(List<NewUserBean> unCommitedList) {
            UnCommitedList = unCommitedList;
        }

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

        public int getTotalStudent() {
            return TotalStudent;
        }

        public void setTotalStudent(int TotalStudent) {
            this.TotalStudent = TotalStudent;
        }

        public int getCommitedStudent() {
            return CommitedStudent;
        }

        public void setCommitedStudent(int CommitedStudent) {
            this.CommitedStudent = CommitedStudent;
        }

        public List<NewUserBean> getCommitedList() {
            return CommitedList;
        }
    }
}
