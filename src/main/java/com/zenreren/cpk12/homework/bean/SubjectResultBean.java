/*
 * Holds an overall ExpireCount and a list of subjects, each with its own ID, name and ExpireCount.
 * Both levels are set independently. Nothing here sums the per-subject counts into the top-level
 * one, so the two agree only if whoever fills the bean keeps them so.
 */
package com.zenreren.cpk12.homework.bean;

import java.util.List;

public class SubjectResultBean {
    private int ExpireCount;
    private List<SubjectListBean> SubjectList;

    public int getExpireCount() {
        return ExpireCount;
    }

    public void setExpireCount(int expireCount) {
        ExpireCount = expireCount;
    }

    public List<SubjectListBean> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListBean> subjectList) {
        SubjectList = subjectList;
    }

    /**
     * One subject row. Its ExpireCount is separate from the outer class's field of the same name.
     */
    public static class SubjectListBean {

        private String SubjectID;
        private String SubjectName;
        private int ExpireCount;

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String subjectID) {
            SubjectID = subjectID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String subjectName) {
            SubjectName = subjectName;
        }

        public int getExpireCount() {
            return ExpireCount;
        }

        public void setExpireCount(int expireCount) {
            ExpireCount = expireCount;
        }
    }
}
