/*
 * Holds a student's activity time figures: a total, the student's average, a class average,
 * highest and lowest lengths, a rank, and lists of week, day, time-period and per-cell entries.
 * The outer class has getters and setters, but each nested class has getters only, so nothing
 * shown builds nested entries; their fields keep defaults unless filled from outside. Totals and
 * averages are floats while the extremes are ints. Each per-cell Detail entry names a day by
 * DayInWeek and a period by TimePeriodIndex, the same kind of index the time-period entries carry.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuTimeActBean {

    /**
     * Float totals and averages print with a decimal point in toString, such as 0.0 when unset.
     */
    private float TimeLengthTotal;
    private float AvgTimeLength;
    private float ClassAvgTimeLength;
    /**
     * HighestLength and LowestLength are ints, so they hold whole values only, and no check keeps
     * LowestLength at or below HighestLength.
     */
    private int HighestLength;
    private int LowestLength;
    private int Rank;
    private List<StuActWeekDetail> WeekDetail;
    private List<StuActDayDetail> DayDetail;
    private List<StuActTimePeriodDetail> TimePeriodDetail;
    private List<StuActDetail> Detail;

    public float getClassAvgTimeLength() {
        return ClassAvgTimeLength;
    }

    public void setClassAvgTimeLength(float classAvgTimeLength) {
        ClassAvgTimeLength = classAvgTimeLength;
    }

    public float getTimeLengthTotal() {
        return TimeLengthTotal;
    }

    public void setTimeLengthTotal(float timeLengthTotal) {
        TimeLengthTotal = timeLengthTotal;
    }

    public float getAvgTimeLength() {
        return AvgTimeLength;
    }

    public void setAvgTimeLength(float avgTimeLength) {
        AvgTimeLength = avgTimeLength;
    }

    public int getHighestLength() {
        return HighestLength;
    }

    public void setHighestLength(int highestLength) {
        HighestLength = highestLength;
    }

    public int getLowestLength() {
        return LowestLength;
    }

    public void setLowestLength(int lowestLength) {
        LowestLength = lowestLength;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public List<StuActWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    /**
     * Setters keep the caller's list reference, so edits made to that list afterwards appear here
     * as well.
     */
    public void setWeekDetail(List<StuActWeekDetail> weekDetail) {
        WeekDetail = weekDetail;
    }

    public List<StuActDayDetail> getDayDetail() {
        return DayDetail;
    }

    public void setDayDetail(List<StuActDayDetail> dayDetail) {
        DayDetail = dayDetail;
    }

    public List<StuActTimePeriodDetail> getTimePeriodDetail() {
        return TimePeriodDetail;
    }

    public void setTimePeriodDetail(List<StuActTimePeriodDetail> timePeriodDetail) {
        TimePeriodDetail = timePeriodDetail;
    }

    public List<StuActDetail> getDetail() {
        return Detail;
    }

    public void setDetail(List<StuActDetail> detail) {
        Detail = detail;
    }

    @Override
    public String toString() {
        return "StuTimeActBean{" +
                "TimeLengthTotal=" + TimeLengthTotal +
                ", AvgTimeLength=" + AvgTimeLength +
                ", ClassAvgTimeLength=" + ClassAvgTimeLength +
                ", HighestLength=" + HighestLength +
                ", LowestLength=" + LowestLength +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", TimePeriodDetail=" + TimePeriodDetail +
                ", Detail=" + Detail +
                '}';
    }

    /**
     * Unlike the note and rate week entries, IsCurrentWeek here is a String, so callers compare
     * text rather than test a boolean, and getIsCurrentWeek returns null when unset.
     */
    public static class StuActWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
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
     * Day entry with getters only; Status is an int whose codes are not defined in this class.
     */
    public static class StuActDayDetail {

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
     * Describes one period by TimePeriodIndex with a display Text and a Comment; no code here
     * checks that each StuActDetail index has a matching period entry.
     */
    public static class StuActTimePeriodDetail {

        private int TimePeriodIndex;
        private String Text;
        private String Comment;

        public String getComment() {
            return Comment;
        }

        public int getTimePeriodIndex() {
            return TimePeriodIndex;
        }

        public String getText() {
            return Text;
        }

        @Override
        public String toString() {
            return "StuActTimePeriodDetail{" +
                    "TimePeriodIndex=" + TimePeriodIndex +
                    ", Text='" + Text + '\'' +
                    ", Comment='" + Comment + '\'' +
                    '}';
        }
    }

    /**
     * One grid cell located by DayInWeek and TimePeriodIndex; Value is a String, so any numeric
     * use needs parsing by the caller.
     */
    public static class StuActDetail {

        private int DayInWeek;
        private int TimePeriodIndex;
        private String Value;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public int getTimePeriodIndex() {
            return TimePeriodIndex;
        }

        public String getValue() {
            return Value;
        }

        @Override
        public String toString() {
            // Value is printed without quotes, unlike the other String fields, so a null Value and
            // the text null look the same in logs.
            return "StuActDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", TimePeriodIndex=" + TimePeriodIndex +
                    ", Value=" + Value +
                    '}';
        }
    }
}
