/*
 * Holds a rank, three length figures kept as strings, and lists of week, day and per-weekday
 * detail entries. Every class here has getters only, so values are set by direct field writes. The
 * length figures and the per-weekday values are strings, so any arithmetic on them needs parsing
 * by the caller.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMyBeiKeBean {

    /**
     * An int that reads as 0 if never written.
     */
    private int Rank;
    private String AllLength;
    private String AvgDayLength;
    private String AvgGroupLength;
    private List<BeiKeWeekDetail> WeekDetail;
    private List<BeiKeDayDetail> DayDetail;
    /**
     * These per-weekday entries are read through getPrepareDetail, not a getter named after
     * BeiKeDetail.
     */
    private List<BeiKeDetail> PrepareDetail;

    public int getRank() {
        return Rank;
    }

    public String getAllLength() {
        return AllLength;
    }

    public String getAvgDayLength() {
        return AvgDayLength;
    }

    public String getAvgGroupLength() {
        return AvgGroupLength;
    }

    public List<BeiKeWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<BeiKeDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<BeiKeDetail> getPrepareDetail() {
        return PrepareDetail;
    }

    @Override
    public String toString() {
        return "TchMyBeiKeBean{" +
                "Rank=" + Rank +
                ", AllLength='" + AllLength + '\'' +
                ", AvgDayLength='" + AvgDayLength + '\'' +
                ", AvgGroupLength='" + AvgGroupLength + '\'' +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", PrepareDetail=" + PrepareDetail +
                '}';
    }

    /**
     * Pairs a day-of-week number with a string value; its printed label is StuActDetail and the
     * value is printed without quotes.
     */
    public static class BeiKeDetail {

        private int DayInWeek;
        private String Value;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getValue() {
            return Value;
        }

        @Override
        public String toString() {
            return "StuActDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", Value=" + Value +
                    '}';
        }
    }

    /**
     * One day entry with date, day of week, text, today flag and integer status; it prints as
     * StuActDayDetail.
     */
    public static class BeiKeDayDetail {

        private String Date;
        private int DayInWeek;
        private String Text;
        private boolean IsToday;
        private int Status;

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
     * One week with its index, begin and end dates and a date-range string.
     */
    public static class BeiKeWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        /**
         * A String here, not a boolean as in the other week classes, so its getter is
         * getIsCurrentWeek and callers must compare text rather than test a flag.
         */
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
            // Prints as StuActWeekDetail, with IsCurrentWeek in quotes because it is a string.
            return "StuActWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek='" + IsCurrentWeek + '\'' +
                    '}';
        }
    }
}
