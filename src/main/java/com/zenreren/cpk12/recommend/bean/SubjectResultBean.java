/*
 * Holds a response with an overall ExpireCount and a list of subjects, each carrying its own id,
 * name and ExpireCount.
 */
package com.zenreren.cpk12.recommend.bean;

import java.util.List;

public class SubjectResultBean {


    /**
     * ExpireCount : 1
     * SubjectList : [{"SubjectID":"e8f339c9-1ad2-443e-aa6c-518ea6d8f021","SubjectName":"英语","ExpireCount":1}]
     */

    private int ExpireCount;
    /**
     * Stays null when the response has no SubjectList key; the sample holds a single entry.
     */
    private List<SubjectListBean> SubjectList;

    public int getExpireCount() {
        return ExpireCount;
    }

    public void setExpireCount(int ExpireCount) {
        this.ExpireCount = ExpireCount;
    }

    public List<SubjectListBean> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListBean> SubjectList) {
        this.SubjectList = SubjectList;
    }

    /**
     * Static, so an entry can be created without an enclosing SubjectResultBean.
     */
    public static class SubjectListBean {
        /**
         * SubjectID : e8f339c9-1ad2-443e-aa6c-518ea6d8f021
         * SubjectName : 英语
         * ExpireCount : 1
         */

        private String SubjectID;
        private String SubjectName;
        /**
         * Per-subject counterpart of the outer ExpireCount; both are ints and read 0 when missing.
         */
        private int ExpireCount;

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String SubjectID) {
            this.SubjectID = SubjectID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public int getExpireCount() {
            return ExpireCount;
        }

        public void setExpireCount(int ExpireCount) {
            this.ExpireCount = ExpireCount;
        }
    }
}
