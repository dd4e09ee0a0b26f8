/*
 * Carries a teacher's published-homework statistics for a month: school rank, a total, a daily
 * average and a grade-average publish count. It also holds a week list and one detail entry per
 * homework. Each detail gives the target audience, whether completion is required and a completion
 * rate. The week type has the same fields as the upload bean's week type. Values are read only
 * through getters; absent strings and lists stay null and numbers stay zero.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * 我的任务
 * 我布置的作业
 */

public class TchMyTaskPublicBean {

    private int Rank;//当前老师全校排名
    private String AllCount;//月累计发布数
    private String AvgDayCount;//月平均日发布数
    private String AvgGroupCount;//年级平均发布数
    private List<TchMyWeekDetail> WeekDetail;
    /**
     * Each entry is one published homework, and its getters return the stored fields without any
     * computation.
     */
    private List<TchMyTeaHomeworkDetail> TeaHomeworkDetail;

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

    public List<TchMyWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<TchMyTeaHomeworkDetail> getTeaHomeworkDetail() {
        return TeaHomeworkDetail;
    }

    @Override
    public String toString() {
        return "TchMyTaskPublicBean{" +
                "Rank=" + Rank +
                ", AllCount='" + AllCount + '\'' +
                ", AvgDayCount='" + AvgDayCount + '\'' +
                ", AvgGroupCount='" + AvgGroupCount + '\'' +
                ", WeekDetail=" + WeekDetail +
                ", TeaHomeworkDetail=" + TeaHomeworkDetail +
                '}';
    }

    /**
     * Same shape as the upload bean's week type, including the boolean IsCurrentWeek, so code that
     * handles one can follow the other.
     */
    public static class TchMyWeekDetail {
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

        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        @Override
        public String toString() {
            return "TchMyWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek=" + IsCurrentWeek +
                    '}';
        }
    }

    public static class TchMyTeaHomeworkDetail {
        /**
         * Date : 任务截止日期或者考试日期
         * HomeworkName : 作业题目
         * ToObject : 发布对象
         * IsNeedFinished : 是否需要完成
         * FinishedRate : 完成率
         */

        private String Date;
        private String HomeworkName;
        private String ToObject;
        /**
         * Read through isNeedFinished(); false is also the default when the value is never set, so
         * a missing flag and an explicit false look the same.
         */
        private boolean IsNeedFinished;
        /**
         * No scale is fixed for this float in this class, so whether it is a fraction or a
         * percentage depends on the data source.
         */
        private float FinishedRate;

        public String getDate() {
            return Date;
        }

        public String getHomeworkName() {
            return HomeworkName;
        }

        public String getToObject() {
            return ToObject;
        }

        public boolean isNeedFinished() {
            return IsNeedFinished;
        }

        public float getFinishedRate() {
            return FinishedRate;
        }

        @Override
        public String toString() {
            return "TchMyTeaHomeworkDetail{" +
                    "Date='" + Date + '\'' +
                    ", HomeworkName='" + HomeworkName + '\'' +
                    ", ToObject='" + ToObject + '\'' +
                    ", IsNeedFinished=" + IsNeedFinished +
                    ", FinishedRate=" + FinishedRate +
                    '}';
        }
    }
}
