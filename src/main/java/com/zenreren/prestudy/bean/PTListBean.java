/*
 * Represents one page of a task listing. The outer class holds the server time, a total count, the
 * page index and that page's items, and each nested ListBean carries one task's summary fields.
 * Everything is plain state set and read through accessors, with no paging arithmetic or checks
 * here.
 */
package com.zenreren.prestudy.bean;

import java.util.List;

public class PTListBean {

    private String ServerTime;
    private int TotalCount;
    private int PageIndex;
    /**
     * A field named List of type List is legal because Java keeps type names and variable names
     * apart. In type positions List still means java.util.List, while inside method bodies the
     * bare name refers to this field.
     */
    private List<ListBean> List;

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
     * Returns the stored reference itself, so it is null until set, and edits made through it
     * change this page's items.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * The class is nested static so it can be built without an outer PTListBean instance, and it
     * holds one row of the list.
     */
    public static class ListBean {

        /**
         * No is stored as given, and nothing here ties it to the row's position in List.
         */
        private int No;
        private String TaskID;
        private String TaskName;
        private String TeacherID;
        private String TeacherName;
        private String SubjectID;
        private String SubjectName;
        private String CreateTime;
        private String DeadLine;
        private String AdvancedEndTime;
        private int AnswerType;
        /**
         * ReqTimespan is an int here but a long in the detail bean, so this field cannot hold
         * values above Integer.MAX_VALUE.
         */
        private int ReqTimespan;
        private int TaskStatus;
        /**
         * IsReached and IsExpiring are ints that default to 0 when never set.
         */
        private int IsReached;//达到
        private int IsExpiring;

        public String getAdvancedEndTime() {
            return AdvancedEndTime;
        }

        public void setAdvancedEndTime(String advancedEndTime) {
            AdvancedEndTime = advancedEndTime;
        }

        public int getIsExpiring() {
            return IsExpiring;
        }

        public void setIsExpiring(int isExpiring) {
            IsExpiring = isExpiring;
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

        public int getReqTimespan() {
            return ReqTimespan;
        }

        public void setReqTimespan(int ReqTimespan) {
            this.ReqTimespan = ReqTimespan;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        public int getIsReached() {
            return IsReached;
        }

        public void setIsReached(int IsReached) {
            this.IsReached = IsReached;
        }
    }
}
