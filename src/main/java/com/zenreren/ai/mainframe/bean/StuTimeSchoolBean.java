/*
 * Holds a student's in-school time figures: total, average, highest, lowest, rank, and lists of
 * week, day and per-day school entries. Every class here has getters only and no setters, so the
 * shown code reads values but never assigns them; fields default to 0, false or null until filled
 * from outside. Each StuInSchoolDetail entry ties a DayInWeek to Begin and End text, a Length
 * string and an IsAccessSchool flag. The outer toString nests the list entries' own text.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuTimeSchoolBean {

    private float AllLength;
    private float AvgLength;
    /**
     * Highest and Lowest are floats with no check that Lowest stays at or below Highest.
     */
    private float Highest;
    private float Lowest;
    private int Rank;
    private List<StuSchoolWeekDetail> WeekDetail;
    private List<StuSchoolDayDetail> DayDetail;
    private List<StuInSchoolDetail> InSchoolDetail;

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

    public List<StuSchoolWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<StuSchoolDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<StuInSchoolDetail> getInSchoolDetail() {
        return InSchoolDetail;
    }

    @Override
    public String toString() {
        return "StuTimeSchoolBean{" +
                "AllLength=" + AllLength +
                ", AvgLength=" + AvgLength +
                ", Highest=" + Highest +
                ", Lowest=" + Lowest +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", InSchoolDetail=" + InSchoolDetail +
                '}';
    }

    public static class StuSchoolWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        /**
         * Kept as a String, so callers compare its text rather than test a boolean.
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
            return "StuSchoolWeekDetail{" +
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
    public static class StuSchoolDayDetail {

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
     * Begin, End and Length are all Strings, so no time arithmetic happens here and Length is not
     * derived from Begin and End.
     */
    public static class StuInSchoolDetail {

        private int DayInWeek;
        private String Begin;
        private String End;
        private String Length;
        /**
         * Defaults to false, so an entry that was never filled reads false here.
         */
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

        public String getLength() {
            return Length;
        }

        /**
         * Bean tools derive the property name accessSchool from this isX getter.
         */
        public boolean isAccessSchool() {
            return IsAccessSchool;
        }

        @Override
        public String toString() {
            // Length is printed without quotes, unlike Begin and End.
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
