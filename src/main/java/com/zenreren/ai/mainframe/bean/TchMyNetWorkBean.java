/*
 * Carries a teacher's online-time figures: a whole-school rank, plus total, daily-average and
 * group-average lengths as preformatted strings. Three lists describe a week view. WeekDetail
 * lists the weeks, and DayDetail lists the days of a week with a status per day. OnlineDayDetail
 * gives per-day lengths keyed by DayInWeek, the same index field the DayDetail entries carry. The
 * fields can only be read through getters, and unset ones stay null or zero.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * 教师在线时长
 */

public class TchMyNetWorkBean {

    //全校排名
    private int Rank;
    //累计
    private String AllLength;
    //平均
    private String AvgDayLength;
    //群体
    private String AvgGroupLength;
    //周详情
    private List<NetWorkWeekDetail> WeekDetail;
    //日详情
    private List<NetWorkDayDetail> DayDetail;
    /**
     * Per-day online lengths whose entries carry only DayInWeek and Value, with no date of their
     * own.
     */
    private List<NetWorkDetail> OnlineDayDetail;

    /**
     * Rank is an int, so a value that was never set reads as 0 rather than as missing.
     */
    public int getRank() {
        return Rank;
    }

    /**
     * The lengths are returned exactly as stored strings, so any arithmetic on them needs parsing
     * by the caller.
     */
    public String getAllLength() {
        return AllLength;
    }

    public String getAvgDayLength() {
        return AvgDayLength;
    }

    public String getAvgGroupLength() {
        return AvgGroupLength;
    }

    public List<NetWorkWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<NetWorkDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<NetWorkDetail> getOnlineDayDetail() {
        return OnlineDayDetail;
    }

    @Override
    public String toString() {
        return "TchMyNetWorkBean{" +
                "Rank=" + Rank +
                ", AllLength='" + AllLength + '\'' +
                ", AvgDayLength='" + AvgDayLength + '\'' +
                ", AvgGroupLength='" + AvgGroupLength + '\'' +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", OnlineDayDetail=" + OnlineDayDetail +
                '}';
    }

    /**
     * One selectable week, where IsCurrentWeek is a text label rather than the boolean flag used
     * by the week types in the upload and task beans.
     */
    public static class NetWorkWeekDetail {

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
            // Printed under the StuActWeekDetail label rather than the class name, so log searches
            // must use that label.
            return "StuActWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek='" + IsCurrentWeek + '\'' +
                    '}';
        }
    }

    /**
     * One day cell of the week; the boolean IsToday is read through isToday(), not a get-prefixed
     * method.
     */
    public static class NetWorkDayDetail {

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
            // Printed under the StuActDayDetail label, not the class name.
            return "StuActDayDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", Text='" + Text + '\'' +
                    ", IsToday=" + IsToday +
                    ", Status=" + Status +
                    '}';
        }
    }

    /**
     * Pairs a day index with that day's online length, which is kept as a preformatted string.
     */
    public static class NetWorkDetail {

        //星期序号 1：…n 数值越大，日期越靠后
        private int DayInWeek;
        //在线时长
        private String Value;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getValue() {
            return Value;
        }

        @Override
        public String toString() {
            // Printed under the StuActDetail label, not the class name.
            return "StuActDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", Value=" + Value +
                    '}';
        }
    }
}
