/*
 * Holds one batch of answer sheets, made up of PageIndex, a Total count and a list of
 * AnswerSheetListBean rows, shaped for Gson, which maps JSON keys onto fields by reflection. One
 * annotation renames the JSON key "List" onto AnswerSheetList; every other field relies on Gson's
 * default naming, where the key must equal the field name exactly unless the Gson instance sets
 * another naming policy. Each row may carry a list of FileListBean attachments.
 */
package com.zenreren.commteach.hometract.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerSheetBean {

    private int PageIndex;
    private int Total;

    /**
     * Without this annotation Gson would look for a key named "AnswerSheetList"; getter and setter
     * names play no part, since Gson reads and writes the fields directly.
     */
    @SerializedName("List")
    private List<AnswerSheetListBean> AnswerSheetList;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<AnswerSheetListBean> getAnswerSheetList() {
        return AnswerSheetList;
    }

    public void setAnswerSheetList(List<AnswerSheetListBean> AnswerSheetList) {
        this.AnswerSheetList = AnswerSheetList;
    }

    /**
     * One answer sheet row. Score is kept as a String, so callers must parse it before doing any
     * arithmetic.
     */
    public static class AnswerSheetListBean {
        private int No;
        private String ASID;
        private String UserID;
        private String UserName;
        private String PhotoPath;
        private String Content;
        private String CommitTime;
        private boolean IsMarked;
        private String ReportType;
        private String Score;
        private String Comment;
        /**
         * Unlike its capitalized siblings this field is spelled classId, so under Gson's default
         * naming it is filled only from a key "classId", or else through setClassId.
         */
        private String classId;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        private List<FileListBean> FileList;

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getASID() {
            return ASID;
        }

        public void setASID(String ASID) {
            this.ASID = ASID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCommitTime() {
            return CommitTime;
        }

        public void setCommitTime(String CommitTime) {
            this.CommitTime = CommitTime;
        }

        /**
         * The getter name isIsMarked does not affect parsing, because Gson reads the IsMarked
         * field itself.
         */
        public boolean isIsMarked() {
            return IsMarked;
        }

        public void setIsMarked(boolean IsMarked) {
            this.IsMarked = IsMarked;
        }

        public String getReportType() {
            return ReportType;
        }

        public void setReportType(String ReportType) {
            this.ReportType = ReportType;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public List<FileListBean> getFileList() {
            return FileList;
        }

        public void setFileList(List<FileListBean> FileList) {
            this.FileList = FileList;
        }

        /**
         * One attached file with a name and two URL strings, FileUrl and FileUrl_View, stored
         * exactly as received.
         */
        public static class FileListBean {

            private String FileName;
            private String FileUrl;
            private String FileUrl_View;

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            public void setFileUrl(String FileUrl) {
                this.FileUrl = FileUrl;
            }

            public String getFileUrl_View() {
                return FileUrl_View;
            }

            public void setFileUrl_View(String FileUrl_View) {
                this.FileUrl_View = FileUrl_View;
            }
        }
    }
}
