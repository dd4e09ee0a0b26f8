/*
 * Holds a student's online time figures: total, average, highest, lowest, rank, class average, and
 * lists of week, day, platform and per-day platform entries. Only ClassAvgLength has a setter; the
 * other outer fields and all nested fields have getters only, so the shown code sets nothing else.
 * Each OnlineDayDetail entry carries a PlatformId string and a DayInWeek, and nothing here joins
 * that id to the platform entries' Id. The outer toString prints the lists through their entries'
 * own toString.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuTimeNetBean {

    private float AllLength;
    private float AvgLength;
    /**
     * Highest and Lowest are floats here, unlike the int extremes in the activity bean, so
     * fractional values are kept.
     */
    private float Highest;
    private float Lowest;
    private int Rank;
    private List<StuNetWeekDetail> WeekDetail;
    private List<StuNetDayDetail> DayDetail;
    private List<StuNetPlatformDetail> PlatformDetail;
    /**
     * The field is named OnlineDayDetail but holds StuNetDetail entries, and its getter follows
     * the field name.
     */
    private List<StuNetDetail> OnlineDayDetail;
    private float ClassAvgLength;

    public float getClassAvgLength() {
        return ClassAvgLength;
    }

    public void setClassAvgLength(float classAvgLength) {
        ClassAvgLength = classAvgLength;
    }

    public float getAllLength() {
        return AllLength;
    }

    public float getAvgLength() {
        return AvgLength;
    }

    public float getHighest() {
        return Highest;
    }

    public float getLowest() {
        return Lowest;
    }

    public int getRank() {
        return Rank;
    }

    public List<StuNetWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<StuNetDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<StuNetPlatformDetail> getPlatformDetail() {
        return PlatformDetail;
    }

    public List<StuNetDetail> getOnlineDayDetail() {
        return OnlineDayDetail;
    }

    @Override
    public String toString() {
        return "StuTimeNetBean{" +
                "AllLength=" + AllLength +
                ", AvgLength=" + AvgLength +
                ", Highest=" + Highest +
                ", Lowest=" + Lowest +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", PlatformDetail=" + PlatformDetail +
                ", OnlineDayDetail=" + OnlineDayDetail +
                '}';
    }

    /**
     * IsCurrentWeek is a String, so a caller must compare its text and handle null when it was
     * never filled.
     */
    public static class StuNetWeekDetail {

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
            return "StuNetWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek='" + IsCurrentWeek + '\'' +
                    '}';
        }
    }

    /**
     * Day entry with getters only; Status codes are neither defined nor checked here.
     */
    public static class StuNetDayDetail {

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
            return "StuNetDayDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", Text='" + Text + '\'' +
                    ", IsToday=" + IsToday +
                    ", Status=" + Status +
                    '}';
        }
    }

    /**
     * One platform, a Name and an Id, both Strings with no check for empty or duplicate ids.
     */
    public static class StuNetPlatformDetail {

        private String Name;
        private String Id;

        public String getName() {
            return Name;
        }

        public String getId() {
            return Id;
        }

        @Override
        public String toString() {
            return "StuNetPlatformDetail{" +
                    "Name='" + Name + '\'' +
                    ", Id='" + Id + '\'' +
                    '}';
        }
    }

    /**
     * One cell of online time per day and platform; Value is a String, so callers must parse it
     * before any arithmetic.
     */
    public static class StuNetDetail {

        private int DayInWeek;
        private String PlatformId;
        private String Value;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getPlatformId() {
            return PlatformId;
        }

        public String getValue() {
            return Value;
        }

        @Override
        public String toString() {
            return "StuNetDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", PlatformId=" + PlatformId +
                    ", Value=" + Value +
                    '}';
        }
    }
}
