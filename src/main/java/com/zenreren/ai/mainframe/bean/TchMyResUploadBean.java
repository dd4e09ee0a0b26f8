/*
 * Carries a teacher's monthly resource-upload statistics: school rank, a monthly total, a daily
 * average, a group-average count, a list of weeks and a list of single uploads. Counts and sizes
 * are kept as strings, so callers must parse them before doing arithmetic. Fields can be read only
 * through getters and stay null or zero when they are not filled.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * 活跃数-我的资源-上传资源量
 */

public class TchMyResUploadBean {

    private int Rank;//当前老师全校排名
    private String AllCount;//月累计上传任务数
    private String AvgDayCount;//月平均日上传数
    private String AvgGroupCount;//月群体平均上传数
    /**
     * Week entries here use a boolean IsCurrentWeek, unlike the week types in the online-time and
     * in-school beans, which hold a label string.
     */
    private List<ResUploadWeekDetail> WeekDetail;
    /**
     * One entry per uploaded resource, holding its date, name and size as given.
     */
    private List<ResUploadDetail> UploadDetail;

    public int getRank() {
        return Rank;
    }

    public String getAllCount() {
        return AllCount;
    }

    public String getAvgDayCount() {
        return AvgDayCount;
    }

    public String getAvgGroupCount() {
        return AvgGroupCount;
    }

    public List<ResUploadWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<ResUploadDetail> getUploadDetail() {
        return UploadDetail;
    }

    @Override
    public String toString() {
        return "TchMyResUploadBean{" +
                "Rank=" + Rank +
                ", AllCount='" + AllCount + '\'' +
                ", AvgDayCount='" + AvgDayCount + '\'' +
                ", AvgGroupCount='" + AvgGroupCount + '\'' +
                ", WeekDetail=" + WeekDetail +
                ", UploadDetail=" + UploadDetail +
                '}';
    }

    public static class ResUploadWeekDetail {
        /**
         * Index : 周序号 1：…，数值越大，周越靠前
         * BeginDate : 周的开始时间
         * EndDate : 周的结束时间
         * DateRange : 周显示文本
         * IsCurrentWeek : 是否是当前周
         */

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private boolean IsCurrentWeek;

        public int getIndex() {
            return Index;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getDateRange() {
            return DateRange;
        }

        /**
         * The boolean IsCurrentWeek is read through isCurrentWeek() and is false when never set.
         */
        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        @Override
        public String toString() {
            // Printed as TchMyWeekDetail, the same label the task bean's week type uses, so
            // entries of the two types look alike in logs.
            return "TchMyWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek=" + IsCurrentWeek +
                    '}';
        }
    }

    public static class ResUploadDetail {
        /**
         * Date : 日期
         * ResourceName : 上传资源名称
         * ResourceSize : 上传资源大小
         */

        private String Date;
        private String ResourceName;
        /**
         * The size is a string, so its unit and format are whatever the source supplies.
         */
        private String ResourceSize;

        public String getDate() {
            return Date;
        }

        public String getResourceName() {
            return ResourceName;
        }

        public String getResourceSize() {
            return ResourceSize;
        }

        @Override
        public String toString() {
            return "ResUploadDetail{" +
                    "Date='" + Date + '\'' +
                    ", ResourceName='" + ResourceName + '\'' +
                    ", ResourceSize='" + ResourceSize + '\'' +
                    '}';
        }
    }
}
