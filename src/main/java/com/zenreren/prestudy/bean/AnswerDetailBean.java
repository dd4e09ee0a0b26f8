/*
 * Holds one student's answer record as a plain data object. The outer class only wraps a single
 * nested DetailBean, whose fields are read and written through getters and setters with no checks
 * or conversion.
 */
package com.zenreren.prestudy.bean;

/**
 * Detail is null until setDetail is called or a mapper fills it, so callers reading nested fields
 * must handle an absent detail.
 */
public class AnswerDetailBean {

    private DetailBean Detail;

    public DetailBean getDetail() {
        return Detail;
    }

    public void setDetail(DetailBean Detail) {
        this.Detail = Detail;
    }

    public static class DetailBean {

        /**
         * Fields carry no annotations, so a reflection-based mapper would match keys by these
         * exact capitalised names, and renaming a field changes which key it binds to.
         */
        private String LearnID;
        private String TaskID;
        private String StuID;
        private String StuName;
        private String StuPhotoUrl;
        private String StuClassID;
        private String AnswerContent;
        private String AnswerFileName;
        private String AnswerFileUrl;
        /**
         * SaveTime is kept as raw text, and nothing here parses or validates it.
         */
        private String SaveTime;
        /**
         * IsCommit is an int, so it reads 0 when never set, and callers cannot tell that apart
         * from an explicit 0.
         */
        private int IsCommit;

        public String getLearnID() {
            return LearnID;
        }

        public void setLearnID(String LearnID) {
            this.LearnID = LearnID;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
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

        public String getAnswerFileName() {
            return AnswerFileName;
        }

        public void setAnswerFileName(String AnswerFileName) {
            this.AnswerFileName = AnswerFileName;
        }

        public String getAnswerFileUrl() {
            return AnswerFileUrl;
        }

        public void setAnswerFileUrl(String AnswerFileUrl) {
            this.AnswerFileUrl = AnswerFileUrl;
        }

        public String getSaveTime() {
            return SaveTime;
        }

        public void setSaveTime(String SaveTime) {
            this.SaveTime = SaveTime;
        }

        public int getIsCommit() {
            return IsCommit;
        }

        public void setIsCommit(int IsCommit) {
            this.IsCommit = IsCommit;
        }
    }
}
