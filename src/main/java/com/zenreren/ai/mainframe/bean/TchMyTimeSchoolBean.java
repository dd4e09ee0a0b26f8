/*
 * Carries a teacher's time-in-school figures: school rank, monthly total and daily-average hours,
 * a grade average, and the year's longest and shortest days. Three lists support a week view.
 * WeekDetail lists the weeks and DayDetail lists the days, each with a data status. InSchoolDetail
 * gives each day's start and end times, length and access flag, keyed by DayInWeek. The layout
 * matches the online-time bean, with the per-day list replaced by in-school spans, and hour values
 * are strings left for callers to parse.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * 教师在校时间
 */

public class TchMyTimeSchoolBean {

    private int Rank;//全校排名
    private String AllLength;//月累计在校时长（小时）
    private String AvgLength;//月平均日时长（小时）
    private String AvgAllLength;//年级平均在校时长（小时）
    /**
     * Highest and Lowest cover a year while the totals above cover a month, so the yearly pair
     * need not bound the monthly values.
     */
    private String Highest;//年最长时间（小时）
    private String Lowest;//年最短在校时间（小时）
    private List<TchSchoolWeekDetail> WeekDetail;
    private List<TchSchoolDayDetail> DayDetail;
    /**
     * Entries carry DayInWeek rather than a date, the same index field that the DayDetail entries
     * hold.
     */
    private List<TchInSchoolDetail> InSchoolDetail;

    public String getAllLength() {
        return AllLength;
    }

    public String getAvgLength() {
        return AvgLength;
    }

    public String getAvgAllLength() {
        return AvgAllLength;
    }

    public String getHighest() {
        return Highest;
    }

    public String getLowest() {
        return Lowest;
    }

    /**
     * Rank defaults to 0 when unset, and toString prints it after the hour fields, not first as
     * the other beans do.
     */
    public int getRank() {
        return Rank;
    }

    public List<TchSchoolWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<TchSchoolDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<TchInSchoolDetail> getInSchoolDetail() {
        return InSchoolDetail;
    }

    @Override
    public String toString() {
        return "TchMyTimeSchoolBean{" +
                "AllLength='" + AllLength + '\'' +
                ", AvgLength='" + AvgLength + '\'' +
                ", AvgAllLength='" + AvgAllLength + '\'' +
                ", Highest='" + Highest + '\'' +
                ", Lowest='" + Lowest + '\'' +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", InSchoolDetail=" + InSchoolDetail +
                '}';
    }

    /**
     * IsCurrentWeek here is the label string, as in the online-time bean, not a boolean.
     */
    public static class TchSchoolWeekDetail {

        //周序号 1：…，数值越大，周越靠前
        private int Index;
        //周的开始时间
        private String BeginDate;
        //周的结束时间
        private String EndDate;
        //周显示文本
        private String DateRange;
        //周说明 本周/上周/第n周（仅最近4周显示本周/上周/前周/大前周，未来周和4周外显示第n周）
        private String IsCurrentWeek;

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

        public String getIsCurrentWeek() {
            return IsCurrentWeek;
        }

        @Override
        public String toString() {
            // Printed under the StuSchoolWeekDetail label, not the class name.
            return "StuSchoolWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek='" + IsCurrentWeek + '\'' +
                    '}';
        }
    }

    public static class TchSchoolDayDetail {

        //日期
        private String Date;
        //周内天数：1：…n 数值越大，日期越靠后
        private int DayInWeek;
        //1:有数据 0：未来日期，后台数据未更新 -1：出错，或者尚未开学
        private int Status;
        //周文本：一 …日
        private String Text;
        //是否是今日
        private boolean IsToday;

        public String getDate() {
            return Date;
        }

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getText() {
            return Text;
        }

        public boolean isToday() {
            return IsToday;
        }

        public int getStatus() {
            return Status;
        }

        @Override
        public String toString() {
            // Printed under the StuSchoolDayDetail label, not the class name.
            return "StuSchoolDayDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", Text='" + Text + '\'' +
                    ", IsToday=" + IsToday +
                    ", Status=" + Status +
                    '}';
        }
    }

    /**
     * One day's in-school span; Begin follows the yyyy-MM-dd HH:mm layout noted on it, while End
     * carries no stated format.
     */
    public static class TchInSchoolDetail {

        //星期序号 1：…n 数值越大，日期越靠后
        private int DayInWeek;
        //起点时间（格式：yyyy-MM-dd HH:mm）
        private String Begin;
        //终点时间
        private String End;
        //时长（小时）
        private String Length;
        //今天是否已进入校园
        private boolean IsAccessSchool;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getBegin() {
            return Begin;
        }

        public String getEnd() {
            return End;
        }

        /**
         * Length is returned as the stored string and is not computed here from Begin and End.
         */
        public String getLength() {
            return Length;
        }

        /**
         * Reads IsAccessSchool, which is false when never set.
         */
        public boolean isAccessSchool() {
            return IsAccessSchool;
        }

        @Override
        public String toString() {
            // Printed under the StuInSchoolDetail label, not the class name.
            return "StuInSchoolDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", Begin='" + Begin + '\'' +
                    ", End='" + End + '\'' +
                    ", Length=" + Length +
                    ", IsAccessSchool=" + IsAccessSchool +
                    '}';
        }
    }
}
