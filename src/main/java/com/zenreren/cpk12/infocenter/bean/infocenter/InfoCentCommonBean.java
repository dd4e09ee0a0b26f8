/*
 * Models one page of to-do or read messages as a server time string, a TotalCount and a list of
 * ChildrenBean entries. Each ChildrenBean mixes fields for ordinary messages (content, source and
 * per-platform links) with fields for schedule reminders (remind and expire times, schedule
 * content and schedule ID), so a given entry may leave one group unset. Every member is plain
 * storage with a getter and setter, and nothing is validated or derived.
 */
package com.zenreren.cpk12.infocenter.bean.infocenter;

import java.util.List;

/**
 * 这是适用于信息中心中，代办、阅读的的消息集合
 */

public class InfoCentCommonBean {


    /**
     * ServerTime : 2019-05-22 13:59:00
     * TotalCount : 18
     * Children : [{"SortID":"1","InfoID":"e7629f4a-fe81-4f8f-b98b-0b29f81c0efa","InfoContent":"您有一条来自测试账号到您的消息!","SysID":"14","IOSLink":"","AndroidLink":"","PCLink":"","PCLinkType":0,"RemindTime":"","ExpireTime":"","ScheduleContent":"未定义","AddScheduleID":""},{"SortID":"2","InfoID":"55eda6b5-b7d9-4221-a351-1153f1a3af66","InfoContent":"您有一条来自测试账号到您的消息!","SysID":"14","IOSLink":"","AndroidLink":"","PCLink":"","PCLinkType":0,"RemindTime":"","ExpireTime":"","ScheduleContent":"未定义","AddScheduleID":""},{"SortID":"3","InfoID":"ed4f0e9f-390f-4196-a9be-2684bc9409b9","InfoContent":"您有一条测试账号到您的日程提醒","SysID":"14","IOSLink":"","AndroidLink":"","PCLink":"","PCLinkType":0,"RemindTime":"","ExpireTime":"2019-05-22 16:00:00","ScheduleContent":" ","AddScheduleID":"6a5f0b22-fd29-40d5-ae49-e208746bf6b7"},{"SortID":"4","InfoID":"8902617da7-27e8-43eb-9bcc-e5e904563d6c","InfoContent":"您有一条来自测试账号到您的消息!","SysID":"14","IOSLink":"","AndroidLink":"","PCLink":"","PCLinkType":0,"RemindTime":"","ExpireTime":"","ScheduleContent":"未定义","AddScheduleID":""},{"SortID":"5","InfoID":"123217da7-27e8-4789-9bcc-e5e904555","InfoContent":"您有一条来自测试账号到您的消息!","SysID":"14","IOSLink":"","AndroidLink":"","PCLink":"","PCLinkType":0,"RemindTime":"","ExpireTime":"","ScheduleContent":"未定义","AddScheduleID":""}]
     */

    private String ServerTime;
    /**
     * TotalCount is a separate int and is not computed from Children, so it can exceed
     * Children.size(). The sample shows 18 against five children.
     */
    private int TotalCount;
    /**
     * Children stays null unless it is set, so callers that iterate it need to check first.
     */
    private List<ChildrenBean> Children;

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

    public List<ChildrenBean> getChildren() {
        return Children;
    }

    public void setChildren(List<ChildrenBean> Children) {
        this.Children = Children;
    }

    /**
     * Represents one message or reminder entry. Every ID, link and time is a string, and only
     * PCLinkType is an int.
     */
    public static class ChildrenBean {
        /**
         * SortID : 1
         * InfoID : e7629f4a-fe81-4f8f-b98b-0b29f81c0efa
         * InfoContent : 您有一条来自测试账号到您的消息!
         * SysID : 14
         * IOSLink :
         * AndroidLink :
         * PCLink :
         * PCLinkType : 0
         * RemindTime :
         * ExpireTime :
         * ScheduleContent : 未定义
         * AddScheduleID :
         */

        private String SortID;
        private String InfoID;
        private String InfoContent;
        private String SysID;
        /**
         * There is one link field per client platform. The three are stored side by side and are
         * never derived from each other.
         */
        private String IOSLink;
        private String AndroidLink;
        private String PCLink;

        //====================适用于正常的消息信息!
        /**
         * InfoSourceID : e7c58758-f6c9-49b4-b5be-d23051087d8a
         * InfoSourceName : ceshixinwen
         */

        private String InfoSourceID;
        private String InfoSourceName;
        /**
         * ExpireTime :
         * ScheduleContent : 未定义
         * AddScheduleID :
         */

        //====================适用于正常的日程安排!
        private String RemindTime;
        private String ExpireTime;
        private String ScheduleContent;
        private String AddScheduleID;
        /**
         * TemplateID is in neither documented field group and is only stored and returned.
         */
        private String TemplateID;


        /**
         * These setters assign without "this.", which relies on the parameter name differing in
         * case from the field. A parameter renamed to match the field exactly would turn the
         * assignment into a no-op.
         */
        public String getInfoSourceID() {
            return InfoSourceID;
        }

        public void setInfoSourceID(String infoSourceID) {
            InfoSourceID = infoSourceID;
        }

        public String getInfoSourceName() {
            return InfoSourceName;
        }

        public void setInfoSourceName(String infoSourceName) {
            InfoSourceName = infoSourceName;
        }

        public String getTemplateID() {
            return TemplateID;
        }

        public void setTemplateID(String templateID) {
            TemplateID = templateID;
        }

        /**
         * SortID is returned as text, so a plain string sort puts "10" before "2" unless the
         * caller parses it.
         */
        public String getSortID() {
            return SortID;
        }

        public void setSortID(String SortID) {
            this.SortID = SortID;
        }

        public String getInfoID() {
            return InfoID;
        }

        public void setInfoID(String InfoID) {
            this.InfoID = InfoID;
        }

        public String getInfoContent() {
            return InfoContent;
        }

        public void setInfoContent(String InfoContent) {
            this.InfoContent = InfoContent;
        }

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String SysID) {
            this.SysID = SysID;
        }


        public String getIOSLink() {
            return IOSLink;
        }

        public void setIOSLink(String IOSLink) {
            this.IOSLink = IOSLink;
        }

        public String getAndroidLink() {
            return AndroidLink;
        }

        public void setAndroidLink(String AndroidLink) {
            this.AndroidLink = AndroidLink;
        }

        public String getPCLink() {
            return PCLink;
        }

        public void setPCLink(String PCLink) {
            this.PCLink = PCLink;
        }

        /**
         * PCLinkType is declared among the accessors rather than with the other fields. As an int,
         * it reads 0 when the source omits it.
         */
        private int PCLinkType;
        public int getPCLinkType() {
            return PCLinkType;
        }

        public void setPCLinkType(int PCLinkType) {
            this.PCLinkType = PCLinkType;
        }

        public String getRemindTime() {
            return RemindTime;
        }

        public void setRemindTime(String RemindTime) {
            this.RemindTime = RemindTime;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public String getScheduleContent() {
            return ScheduleContent;
        }

        public void setScheduleContent(String ScheduleContent) {
            this.ScheduleContent = ScheduleContent;
        }

        public String getAddScheduleID() {
            return AddScheduleID;
        }

        public void setAddScheduleID(String AddScheduleID) {
            this.AddScheduleID = AddScheduleID;
        }


    }
}
