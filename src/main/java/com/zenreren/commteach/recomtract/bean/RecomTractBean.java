/*
 * Holds one page of recommended tasks: a server time, a total count, the page index and a list of
 * ListBean rows. Each row gives a task ID and name, a recommendation type name, a publish target,
 * a creation time, a row number, and question and unread counts. All values are stored and
 * returned unchanged.
 */
package com.zenreren.commteach.recomtract.bean;

import java.util.List;

public class RecomTractBean {

    /**
     * The server time is kept as text, and nothing here parses it or compares it with the device
     * clock.
     */
    private String ServerTime;
    /**
     * TotalCount is a separate int from the list, so nothing ties it to the list's size. Both
     * TotalCount and PageIndex read 0 when unset.
     */
    private int TotalCount;
    private int PageIndex;
    /**
     * The field is named List, like its type. It is null until setList is called and is then
     * stored by reference.
     */
    private List<ListBean> List;

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean {

        private String TaskID;
        private String TaskName;
        private String RecoTypeName;
        private String PubTarget;
        private String CreateTime;
        /**
         * No is a plain int carried with each row, and this class never computes or renumbers it.
         */
        private int No;
        private int QACount;
        private int UnreadCount;

        public int getNo() {
            return No;
        }

        public void setNo(int no) {
            No = no;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String taskID) {
            TaskID = taskID;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String taskName) {
            TaskName = taskName;
        }

        public String getRecoTypeName() {
            return RecoTypeName;
        }

        public void setRecoTypeName(String recoTypeName) {
            RecoTypeName = recoTypeName;
        }

        public String getPubTarget() {
            return PubTarget;
        }

        public void setPubTarget(String pubTarget) {
            PubTarget = pubTarget;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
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

        public void setUnreadCount(int unreadCount) {
            UnreadCount = unreadCount;
        }
    }
}
