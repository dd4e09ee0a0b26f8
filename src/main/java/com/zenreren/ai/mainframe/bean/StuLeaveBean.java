/*
 * Holds a student's leave summary as a tree: an overall rank, a total leave count and a class
 * average, plus five lists describing weeks, days, lesson slots, per-slot statuses and individual
 * leave records. The outer class has only getters, so its fields stay at their defaults unless
 * written directly. Every nested class has setters and can be built or changed by callers.
 * StuLeaveLessonData entries carry the DayInWeek and LessonIndex keys also held by
 * StuLeaveDayDetail and StuLeaveLessonDetail, so a caller can match entries on those values.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuLeaveBean {
    private int Rank;
    private int AllLeaveCount;
    /**
     * A float, so a value such as 1.75 is kept rather than truncated to 1 as an int would be; it
     * is not computed from AllLeaveCount here.
     */
    private float AvgClassLeaveCount;

    private List<StuLeaveWeekDetail> WeekDetail;
    private List<StuLeaveDayDetail> DayDetail;
    private List<StuLeaveLessonDetail> LessonDetail;
    /**
     * Detail holds StuLeaveLessonData triples of day, lesson and status, while LeaveDetail holds
     * StuLeaveDetail records; the getters getDetail and getLeaveDetail keep the two apart.
     */
    private List<StuLeaveLessonData> Detail;
    private List<StuLeaveDetail> LeaveDetail;


    /**
     * One week entry; IsCurrentWeek is a plain stored flag, and nothing here ensures that only one
     * week in the list has it set.
     */
    public static class StuLeaveWeekDetail {


        private int Index;
        private String BeginDate;
        private String EndDate;
        /**
         * Stored beside BeginDate and EndDate rather than built from them, so it can disagree with
         * them if one is set without the others.
         */
        private String DateRange;
        private boolean IsCurrentWeek;

        @Override
        public String toString() {
            return "StuLeaveWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek=" + IsCurrentWeek +
                    '}';
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public void setBeginDate(String beginDate) {
            BeginDate = beginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public String getDateRange() {
            return DateRange;
        }

        public void setDateRange(String dateRange) {
            DateRange = dateRange;
        }

        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        /**
         * With isCurrentWeek this follows the bean form for a boolean, so the property is named
         * currentWeek while the field is IsCurrentWeek.
         */
        public void setCurrentWeek(boolean currentWeek) {
            IsCurrentWeek = currentWeek;
        }
    }

    /**
     * One day entry; IsToday is only stored, and Status is an int code, not defined here, that
     * reads 0 when unset.
     */
    public static class StuLeaveDayDetail {


        private String Date;
        private int DayInWeek;
        private String Text;
        private boolean IsToday;
        private int Status;

        @Override
        public String toString() {
            return "StuLeaveDayDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", Text='" + Text + '\'' +
                    ", IsToday=" + IsToday +
                    ", Status=" + Status +
                    '}';
        }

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

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public boolean isToday() {
            return IsToday;
        }

        public void setToday(boolean today) {
            IsToday = today;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }
    }

    /**
     * Names a lesson slot: LessonIndex is the key that StuLeaveLessonData entries carry, and Text
     * is its label string.
     */
    public static class StuLeaveLessonDetail {
        private int LessonIndex;
        private String Text;

        @Override
        public String toString() {
            return "StuLeaveLessonDetail{" +
                    "LessonIndex=" + LessonIndex +
                    ", Text='" + Text + '\'' +
                    '}';
        }

        public int getLessonIndex() {
            return LessonIndex;
        }

        public void setLessonIndex(int lessonIndex) {
            LessonIndex = lessonIndex;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * One status for a (DayInWeek, LessonIndex) pair; nothing stops two entries from having the
     * same pair, so a caller building a lookup must decide which one wins.
     */
    public static class StuLeaveLessonData {
        private int DayInWeek;
        private int LessonIndex;
        private int Status;

        @Override
        public String toString() {
            return "StuLeaveLessonData{" +
                    "DayInWeek=" + DayInWeek +
                    ", LessonIndex=" + LessonIndex +
                    ", Status=" + Status +
                    '}';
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
    }

    /**
     * Leave record for this bean, distinct from
     * StuExceptionDetailBean.StuWarningList.StuLeaveDetail; it carries a Date and a DateRange
     * instead of week and day numbers.
     */
    public static class StuLeaveDetail {


        private String Date;
        private String DateRange;
        private String Description;
        private String UserName;

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getDateRange() {
            return DateRange;
        }

        public void setDateRange(String dateRange) {
            DateRange = dateRange;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        @Override
        public String toString() {
            return "StuLeaveDetail{" +
                    "Date='" + Date + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", Description='" + Description + '\'' +
                    ", UserName='" + UserName + '\'' +
                    '}';
        }
    }

    /**
     * The outer getters return stored values only; the lists come back by reference or as null,
     * never as copies or empty lists.
     */
    public int getRank() {
        return Rank;
    }

    public int getAllLeaveCount() {
        return AllLeaveCount;
    }

    public float getAvgClassLeaveCount() {
        return AvgClassLeaveCount;
    }

    public List<StuLeaveWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<StuLeaveDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<StuLeaveLessonDetail> getLessonDetail() {
        return LessonDetail;
    }

    public List<StuLeaveLessonData> getDetail() {
        return Detail;
    }

    public List<StuLeaveDetail> getLeaveDetail() {
        return LeaveDetail;
    }

    /**
     * Prints the whole tree through each list's toString, which calls the nested classes' toString
     * methods; null lists print as null.
     */
    @Override
    public String toString() {
        return "StuLeaveBean{" +
                "Rank=" + Rank +
                ", AllLeaveCount=" + AllLeaveCount +
                ", AvgClassLeaveCount=" + AvgClassLeaveCount +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", LessonDetail=" + LessonDetail +
                ", Detail=" + Detail +
                ", LeaveDetail=" + LeaveDetail +
                '}';
    }
}
