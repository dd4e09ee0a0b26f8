/*
 * Holds one student's attendance summary: an attendance rate, an average rate, a rank, and five
 * lists breaking the data down by week, day, lesson, count type and single record. The summary and
 * most nested types expose getters only, so their values come from direct field writes such as
 * reflection. StuWeekDetail's text and every field of StuAttendanceDetail also have setters and
 * can be changed in code. Dates and times stay Strings throughout and are never parsed here, and
 * each toString folds the lists' element strings into one line.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuAttendanceBean {

    /**
     * Floats, so rates keep about seven significant digits; both read 0.0 when unset, just as Rank
     * reads 0.
     */
    private float AttendanceRate;
    private float AvgAttendanceRate;
    private int Rank;
    /**
     * Each of the five lists is null when unset, not empty, and its getter returns the list itself
     * rather than a copy.
     */
    private List<StuWeekDetail> WeekDetail;
    private List<StuDayDetail> DayDetail;
    private List<StuLessonDetail> LessonDetail;
    private List<StuAttendanceCount> AttendanceCount;
    private List<StuAttendanceDetail> AttendanceDetail;

    public float getAttendanceRate() {
        return AttendanceRate;
    }

    public float getAvgAttendanceRate() {
        return AvgAttendanceRate;
    }

    public int getRank() {
        return Rank;
    }

    public List<StuWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<StuDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<StuLessonDetail> getLessonDetail() {
        return LessonDetail;
    }

    public List<StuAttendanceCount> getAttendanceCount() {
        return AttendanceCount;
    }

    public List<StuAttendanceDetail> getAttendanceDetail() {
        return AttendanceDetail;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, with AttendanceDetail second,
        // so log output does not follow the field list.
        return "StuAttendanceBean{" +
                "AttendanceRate=" + AttendanceRate +
                ", AttendanceDetail=" + AttendanceDetail +
                ", AvgAttendanceRate=" + AvgAttendanceRate +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", LessonDetail=" + LessonDetail +
                ", AttendanceCount=" + AttendanceCount +
                '}';
    }


    /**
     * Only text has a setter here, so it is the one value code can change after the other fields
     * are filled directly.
     */
    public static class StuWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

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

        @Override
        public String toString() {
            return "StuWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * DayInWeek and Status are ints that default to 0 and IsToday defaults to false, so an unset
     * record reads as a non-today day with status 0.
     */
    public static class StuDayDetail {

        private String Date;
        private int DayInWeek;
        private String Text;
        private int Status;
        private boolean IsToday;

        public boolean isToday() {
            return IsToday;
        }

        public String getDate() {
            return Date;
        }

        public int getDayInWeek() {
            return DayInWeek;
        }

        public String getText() {
            return Text;
        }

        public int getStatus() {
            return Status;
        }

        @Override
        public String toString() {
            return "StuDayDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", Text='" + Text + '\'' +
                    ", Status=" + Status +
                    ", IsToday=" + IsToday +
                    '}';
        }
    }

    /**
     * LessonIndex is an int that defaults to 0, while BeginTime and EndTime are Strings kept as
     * text.
     */
    public static class StuLessonDetail {

        private String BeginTime;
        private String EndTime;
        private int LessonIndex;
        private String Text;
        //备注
        private String Comment;

        public String getComment() {
            return Comment;
        }

        public int getLessonIndex() {
            return LessonIndex;
        }

        public String getText() {
            return Text;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        @Override
        public String toString() {
            return "StuLessonDetail{" +
                    "LessonIndex=" + LessonIndex +
                    ", Text='" + Text + '\'' +
                    ", BeginTime='" + BeginTime + '\'' +
                    ", EndTime='" + EndTime + '\'' +
                    ", Comment='" + Comment + '\'' +
                    '}';
        }
    }

    /**
     * Pairs an int Type with an int Value; both read 0 when unset, so a zero Value cannot be told
     * apart from a missing one.
     */
    public static class StuAttendanceCount {

        private int Type;
        private int Value;

        public int getType() {
            return Type;
        }

        public int getValue() {
            return Value;
        }

        @Override
        public String toString() {
            return "StuAttendanceCount{" +
                    "Type=" + Type +
                    ", Value=" + Value +
                    '}';
        }
    }

    /**
     * The only nested type here with a setter on every field, so its records can be built or
     * edited in code as well as filled directly.
     */
    public static class StuAttendanceDetail {

        private String Date;
        private int DayInWeek;
        private int LessonIndex;
        private int Status;
        /**
         * Period is a String, but toString prints it without the quotes used for the other String
         * fields.
         */
        private String Period;

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public int getDayInWeek() {
            return DayInWeek;
        }

        public void setDayInWeek(int dayInWeek) {
            DayInWeek = dayInWeek;
        }

        public int getLessonIndex() {
            return LessonIndex;
        }

        public void setLessonIndex(int lessonIndex) {
            LessonIndex = lessonIndex;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getPeriod() {
            return Period;
        }

        public void setPeriod(String period) {
            Period = period;
        }

        @Override
        public String toString() {
            return "StuAttendanceDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", LessonIndex=" + LessonIndex +
                    ", Status=" + Status +
                    ", Period=" + Period +
                    '}';
        }
    }

}
