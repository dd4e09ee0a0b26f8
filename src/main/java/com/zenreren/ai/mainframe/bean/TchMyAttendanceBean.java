/*
 * Holds attendance statistics for one person: an attendance rate, an average rate to compare
 * against, a rank and five lists. The lists cover per-lesson attendance records, weeks, days,
 * lesson periods with their times, and counts per attendance type. The outer class and the count,
 * lesson and day classes expose getters only. The record class has setters for all its fields, and
 * the week class can set only its text.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMyAttendanceBean {

    private float AttendanceRate;
    private float AvgAttendanceRate;
    /**
     * Rank is a plain int and reads as 0 when never written, which cannot be told apart from a
     * real rank of 0.
     */
    private int Rank;

    private List<TchMyAttendanceDetail> AttendanceDetail;
    private List<TchMyWeekDetail> WeekDetail;
    private List<TchMyDayDetail> DayDetail;
    private List<TchMyLessonDetail> LessonDetail;
    private List<TchMyAttendanceCount> AttendanceCount;

    public float getAttendanceRate() {
        return AttendanceRate;
    }

    public float getAvgAttendanceRate() {
        return AvgAttendanceRate;
    }

    public int getRank() {
        return Rank;
    }

    public List<TchMyWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<TchMyDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<TchMyLessonDetail> getLessonDetail() {
        return LessonDetail;
    }

    public List<TchMyAttendanceCount> getAttendanceCount() {
        return AttendanceCount;
    }

    public List<TchMyAttendanceDetail> getAttendanceDetail() {
        return AttendanceDetail;
    }

    @Override
    public String toString() {
        // The printed label is StuAttendanceBean, and AttendanceDetail is printed second, right
        // after AttendanceRate, rather than in field order.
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
     * One record placed by date, day of week and lesson index, with a period string; unlike the
     * other nested classes, every field can be set from Java.
     */
    public static class TchMyAttendanceDetail {

        private String Date;
        private int DayInWeek;
        private int LessonIndex;
        /**
         * A list of integers, so one record can carry several status codes or none, and the list
         * itself may be null.
         */
        private List<Integer> Status;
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

        public List<Integer> getStatus() {
            return Status;
        }

        public void setStatus(List<Integer> status) {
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
            // Status prints through the list's own toString, for example [1, 2], and Period is
            // printed without quotes.
            return "TchMyAttendanceDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", LessonIndex=" + LessonIndex +
                    ", Status=" + Status +
                    ", Period=" + Period +
                    '}';
        }
    }

    /**
     * Pairs a type code with an integer count; its printed label is StuAttendanceCount.
     */
    public static class TchMyAttendanceCount {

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
     * One lesson period: its index, display text, begin and end times kept as strings, and a
     * comment.
     */
    public static class TchMyLessonDetail {

        private int LessonIndex;
        private String Text;
        private String BeginTime;
        private String EndTime;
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
     * One day entry with its date, day of week, text, integer status and a today flag.
     */
    public static class TchMyDayDetail {

        private String Date;
        private int DayInWeek;
        private String Text;
        private int Status;
        private boolean IsToday;

        /**
         * Named isToday, so bean-style tools see this property as today.
         */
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
     * One week with its index, begin and end dates, a date-range string and a current-week flag.
     */
    public static class TchMyWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private boolean IsCurrentWeek;
        /**
         * The only lowercase field and the only one in this class with a setter, so Java code can
         * fill it in while the other week fields stay as written.
         */
        private String text;

        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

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
            // Prints text but leaves out IsCurrentWeek.
            return "StuWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
