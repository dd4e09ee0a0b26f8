/*
 * Holds one page of a homework list: a total count, a page index, a server time string, a
 * page-level IsHaveApplets int and the row objects of the page. Each row is a ListBean with the
 * task's ids, names, time strings and int status codes. Its getTaskOrigin reports a stored 0 as 1,
 * the same rule NewHomeDetailBean applies. All other accessors pass values through without checks.
 */
package com.zenreren.cpk12.homework.bean;

import java.util.List;

public class NewHomeListBean {


    /**
     * IsHaveApplets : 0
     * ServerTime : string
     * TotalCount : 0
     * PageIndex : 0
     * List : [{"No":0,"TaskID":"string","TaskName":"string","SubjectID":"string","SubjectName":"string","TeacherID":"string","TeacherName":"string","CreateTime":"string","DeadLine":"string","AnswerType":0,"CorrectType":0,"TaskStatus":0,"IsCommit":0,"IsExpiring":0}]
     */

    private int IsHaveApplets;
    /**
     * A plain string; no date parsing happens here.
     */
    private String ServerTime;
    /**
     * TotalCount and PageIndex are independent ints, and nothing is derived from them in this
     * class, such as a page count or a has-more flag.
     */
    private int TotalCount;
    private int PageIndex;
    /**
     * The field is named List yet typed java.util.List. Java keeps type names and variable names
     * apart, so List used as a value inside getList and setList means this field.
     */
    private List<ListBean> List;

    public int getIsHaveApplets() {
        return IsHaveApplets;
    }

    public void setIsHaveApplets(int IsHaveApplets) {
        this.IsHaveApplets = IsHaveApplets;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    /**
     * Returns the stored list, not a copy, and null if setList was never called.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static, so rows can be created without an outer NewHomeListBean. Besides the keys in its
     * sample block, each row also carries IsHaveApplets, AdvancedEndTime and TaskOrigin.
     */
    public static class ListBean {
        /**
         * No : 0
         * TaskID : string
         * TaskName : string
         * SubjectID : string
         * SubjectName : string
         * TeacherID : string
         * TeacherName : string
         * CreateTime : string
         * DeadLine : string
         * AnswerType : 0
         * CorrectType : 0
         * TaskStatus : 0
         * IsCommit : 0
         * IsExpiring : 0
         */

        private int IsHaveApplets;
        /**
         * Held as given; like the other time strings it is not parsed or compared here.
         */
        private String AdvancedEndTime;
        /**
         * Stores the raw origin, 0 included; only getTaskOrigin maps 0.
         */
        private int TaskOrigin;
        /**
         * No is a plain int and reads as 0 until set; nothing here checks that it is unique or in
         * sequence.
         */
        private int No;
        private String TaskID;
        private String TaskName;
        private String SubjectID;
        private String SubjectName;
        private String TeacherID;
        private String TeacherName;
        private String CreateTime;
        private String DeadLine;
        /**
         * AnswerType, CorrectType, TaskStatus, IsCommit and IsExpiring are ints rather than enums
         * or booleans, so any value is stored and returned unchanged.
         */
        private int AnswerType;
        private int CorrectType;
        private int TaskStatus;
        private int IsCommit;
        private int IsExpiring;

        public int getIsHaveApplets() {
            return IsHaveApplets;
        }

        public void setIsHaveApplets(int isHaveApplets) {
            IsHaveApplets = isHaveApplets;
        }

        public String getAdvancedEndTime() {
            return AdvancedEndTime;
        }

        public void setAdvancedEndTime(String advancedEndTime) {
            AdvancedEndTime = advancedEndTime;
        }

        /**
         * For example, a row with TaskOrigin 0 reports 1, and one with TaskOrigin 3 reports 3.
         */
        public int getTaskOrigin() {
            // an unset origin (0) is reported as 1
            return TaskOrigin == 0 ? 1 : TaskOrigin;
        }

        /**
         * Stores the value as given; setting 0 here still makes getTaskOrigin return 1.
         */
        public void setTaskOrigin(int taskOrigin) {
            TaskOrigin = taskOrigin;
        }

        public int getCorrectType() {
            return CorrectType;
        }

        public void setCorrectType(int correctType) {
            CorrectType = correctType;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public String getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(String TeacherID) {
            this.TeacherID = TeacherID;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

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

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDeadLine() {
            return DeadLine;
        }

        public void setDeadLine(String DeadLine) {
            this.DeadLine = DeadLine;
        }

        public int getAnswerType() {
            return AnswerType;
        }

        public void setAnswerType(int AnswerType) {
            this.AnswerType = AnswerType;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        public int getIsCommit() {
            return IsCommit;
        }

        public void setIsCommit(int IsCommit) {
            this.IsCommit = IsCommit;
        }

        public int getIsExpiring() {
            return IsExpiring;
        }

        public void setIsExpiring(int IsExpiring) {
            this.IsExpiring = IsExpiring;
        }
    }
}
