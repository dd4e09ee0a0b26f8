/*
 * Holds one page of a task list with page-level values: a total count, a page index, an
 * IsHaveApplets int and a server time string. Each ListBean row stores a task's ID, name, target,
 * times, type codes, counts, status, origin and expiry values. The one rule in the file is in
 * getTaskOrigin, which turns an unset origin of 0 into 1. Every other accessor returns exactly
 * what was stored.
 */
package com.zenreren.commteach.hometract.bean;

import java.util.List;

public class NewHomeListBean {

    private int TotalCount;
    private int PageIndex;
    /**
     * Kept as an int rather than a boolean, so callers compare it to a number; no value range is
     * enforced here.
     */
    private int IsHaveApplets;
    /**
     * ServerTime and the row times CreateTime, DeadLine and AdvancedEndTime are strings; comparing
     * or ordering them needs parsing in whatever format the data uses.
     */
    private String ServerTime;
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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        private int No;
        private String TaskID;
        private String TaskName;
        private String PubTarget;
        private String CreateTime;
        private String DeadLine;
        /**
         * AnswerType, CorrectType and TaskStatus are int codes stored unchanged; nothing here
         * defines or checks their values.
         */
        private int AnswerType;
        private int CorrectType;
        private int QACount;
        private int UnreadCount;
        private int TaskStatus;

        private int TaskOrigin;//来源, 默认=1

        private String AdvancedEndTime;
        /**
         * An int flag, not a boolean; it is returned exactly as stored.
         */
        private int IsExpiring;

        public String getAdvancedEndTime() {
            return AdvancedEndTime;
        }

        public void setAdvancedEndTime(String AdvancedEndTime) {
            this.AdvancedEndTime = AdvancedEndTime;
        }

        /**
         * The field keeps whatever was set, but reads map 0 to 1. After setTaskOrigin(0) this
         * returns 1, and after setTaskOrigin(3) it returns 3; a negative value passes through. A
         * stored 0 can never be seen through this getter.
         */
        public int getTaskOrigin() {
            //未设置时默认为1
            return TaskOrigin == 0 ? 1 : TaskOrigin;
        }

        public void setTaskOrigin(int TaskOrigin) {
            this.TaskOrigin = TaskOrigin;
        }

        public int getIsExpiring() {
            return IsExpiring;
        }

        public void setIsExpiring(int IsExpiring) {
            this.IsExpiring = IsExpiring;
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

        public String getPubTarget() {
            return PubTarget;
        }

        public void setPubTarget(String PubTarget) {
            this.PubTarget = PubTarget;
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

        public int getCorrectType() {
            return CorrectType;
        }

        public void setCorrectType(int CorrectType) {
            this.CorrectType = CorrectType;
        }

        public int getQACount() {
            return QACount;
        }

        public void setQACount(int QACount) {
            this.QACount = QACount;
        }

        public int getUnreadCount() {
            return UnreadCount;
        }

        public void setUnreadCount(int UnreadCount) {
            this.UnreadCount = UnreadCount;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

    }
}
