/*
 * Holds class activity statistics: an activity rate, an average rate, a rank and four lists
 * covering weeks, days, lesson periods and per-slot activity values. Each per-slot entry is
 * located by day of week and lesson index and carries a float value, the same two coordinates
 * TableItem uses to place a cell. All five classes expose getters only, so the data is filled by
 * direct field writes and is read-only from Java.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMyClassActiveBean {

    private float ActiveRate;
    private float AvgActiveRate;
    private int Rank;
    private List<ClassActiveWeekDetail> WeekDetail;
    private List<ClassActiveDayDetail> DayDetail;
    private List<ClassActiveLessonDetail> LessonDetail;
    /**
     * Nothing here guarantees one entry per day and lesson; a pair absent from this list simply
     * has no value.
     */
    private List<ClassActiveDetail> ActiveDetail;

    /**
     * Both rates are floats; an unwritten rate reads as 0.0, the same as a real rate of zero.
     */
    public float getActiveRate() {
        return ActiveRate;
    }

    public float getAvgActiveRate() {
        return AvgActiveRate;
    }

    public int getRank() {
        return Rank;
    }

    public List<ClassActiveWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<ClassActiveDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<ClassActiveLessonDetail> getLessonDetail() {
        return LessonDetail;
    }

    public List<ClassActiveDetail> getActiveDetail() {
        return ActiveDetail;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so a null list prints as null and an empty one
        // as [].
        return "TchMyClassActiveBean{" +
                "ActiveRate=" + ActiveRate +
                ", AvgActiveRate=" + AvgActiveRate +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", LessonDetail=" + LessonDetail +
                ", ActiveDetail=" + ActiveDetail +
                '}';
    }

    /**
     * One activity value placed by day of week and lesson index; Value is a float, so 0.75 prints
     * as Value=0.75.
     */
    public static class ClassActiveDetail {

        private int DayInWeek;
        private int LessonIndex;
        private float Value;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public int getLessonIndex() {
            return LessonIndex;
        }

        public float getValue() {
            return Value;
        }

        @Override
        public String toString() {
            return "ClassActiveDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", LessonIndex=" + LessonIndex +
                    ", Value=" + Value +
                    '}';
        }
    }

    /**
     * One lesson period with index, text, begin and end times as strings, and a comment; it prints
     * under the label StuLessonDetail.
     */
    public static class ClassActiveLessonDetail {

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
     * One day entry with date, day of week, text, integer status and today flag; it prints as
     * StuDayDetail.
     */
    public static class ClassActiveDayDetail {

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
     * One week with index, begin and end dates, a date-range string and a boolean current-week
     * flag.
     */
    public static class ClassActiveWeekDetail {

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

        /**
         * Because of this getter name, bean-style tools see the property as currentWeek.
         */
        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        @Override
        public String toString() {
            return "ClassActiveWeekDetail{" +
                    "Index=" + Index +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", IsCurrentWeek=" + IsCurrentWeek +
                    '}';
        }
    }
}
