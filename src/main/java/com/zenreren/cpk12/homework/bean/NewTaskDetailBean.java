/*
 * Holds a task's status code and reference file URL string, together with one student's answer
 * record in a nested AnswerListBean. The answer record carries the student's ids, name and photo
 * URL, the answer text and answer file URL, a commit time string and an IsCommit int. All members
 * are plain accessors with no checks or conversions.
 */
package com.zenreren.cpk12.homework.bean;

public class NewTaskDetailBean {

    /**
     * TaskStatus : 0
     * ReferenceFileUrl : string
     * AnswerList : {"AnswerID":"string","StuID":"string","StuName":"string","StuPhotoUrl":"string","StuClassID":"string","AnswerContent":"string","AnswerFileUrl":"string","CommitTime":"string","IsCommit":0}
     */

    private int TaskStatus;
    /**
     * Stored as given; the URL is not checked or built here.
     */
    private String ReferenceFileUrl;
    /**
     * Holds a single AnswerListBean, not a collection, matching the object shape in the sample
     * block. It is null until setAnswerList is called.
     */
    private AnswerListBean AnswerList;

    public String getReferenceFileUrl() {
        return ReferenceFileUrl;
    }

    public void setReferenceFileUrl(String ReferenceFileUrl) {
        this.ReferenceFileUrl = ReferenceFileUrl;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int TaskStatus) {
        this.TaskStatus = TaskStatus;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show on this bean.
     */
    public AnswerListBean getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(AnswerListBean AnswerList) {
        this.AnswerList = AnswerList;
    }

    /**
     * Static, so it can be created on its own and attached with setAnswerList.
     */
    public static class AnswerListBean {
        /**
         * AnswerID : string
         * StuID : string
         * StuName : string
         * StuPhotoUrl : string
         * StuClassID : string
         * AnswerContent : string
         * AnswerFileUrl : string
         * CommitTime : string
         * IsCommit : 0
         */

        private String AnswerID;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        private String StuClassID;
        /**
         * AnswerContent and AnswerFileUrl are separate strings; either can be null while the other
         * is set.
         */
        private String AnswerContent;
        private String AnswerFileUrl;
        /**
         * A plain string; nothing here parses it or compares it with any deadline.
         */
        private String CommitTime;
        /**
         * An int rather than a boolean, so any value is stored, and it is 0 until set.
         */
        private int IsCommit;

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

        public String getAnswerContent() {
            return AnswerContent;
        }

        public void setAnswerContent(String AnswerContent) {
            this.AnswerContent = AnswerContent;
        }

        public String getAnswerFileUrl() {
            return AnswerFileUrl;
        }

        public void setAnswerFileUrl(String AnswerFileUrl) {
            this.AnswerFileUrl = AnswerFileUrl;
        }

        public String getCommitTime() {
            return CommitTime;
        }

        public void setCommitTime(String CommitTime) {
            this.CommitTime = CommitTime;
        }

        public int getIsCommit() {
            return IsCommit;
        }

        public void setIsCommit(int IsCommit) {
            this.IsCommit = IsCommit;
        }
    }
}
