/*
 * Holds a student's homework completion figures: a rank, the student's finished rate, an average
 * rate, and lists of homework, week, day and subject entries. Unlike the note bean, the outer
 * class has setters as well as getters, so a caller can assemble a full instance in code and read
 * it back. Each setter stores the passed value or list reference unchanged, with no copy, range
 * check or null check. The outer toString prints every list through its entries' toString, so one
 * call dumps the whole tree.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuRateCompletionBean {

    private int Rank;
    /**
     * No range is enforced on either rate, so values such as 0.5 and 50.0 are both accepted as
     * they stand; readers must use whatever scale the producer wrote.
     */
    private float FinishedRate;
    private float AvgFinishedRate;
    /**
     * The field is spelled HomeworkDetail while its accessors say HomeWork, so mapping by field
     * name sees HomeworkDetail and the JavaBeans property taken from the accessors is
     * homeWorkDetail.
     */
    private List<StuHomeWorkDetail> HomeworkDetail;
    private List<StuRateWeekDetail> WeekDetail;
    private List<StuRateDayDetail> DayDetail;
    private List<StuRateSubjectDetail> SubjectDetail;

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public float getFinishedRate() {
        return FinishedRate;
    }

    public void setFinishedRate(float finishedRate) {
        FinishedRate = finishedRate;
    }

    public float getAvgFinishedRate() {
        return AvgFinishedRate;
    }

    public void setAvgFinishedRate(float avgFinishedRate) {
        AvgFinishedRate = avgFinishedRate;
    }

    public List<StuRateWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    /**
     * Storing the caller's list means later edits to that list show up in this bean, and passing
     * null makes getWeekDetail return null.
     */
    public void setWeekDetail(List<StuRateWeekDetail> weekDetail) {
        WeekDetail = weekDetail;
    }

    public List<StuRateDayDetail> getDayDetail() {
        return DayDetail;
    }

    public void setDayDetail(List<StuRateDayDetail> dayDetail) {
        DayDetail = dayDetail;
    }

    public List<StuRateSubjectDetail> getSubjectDetail() {
        return SubjectDetail;
    }

    public void setSubjectDetail(List<StuRateSubjectDetail> subjectDetail) {
        SubjectDetail = subjectDetail;
    }

    public List<StuHomeWorkDetail> getHomeWorkDetail() {
        return HomeworkDetail;
    }

    public void setHomeWorkDetail(List<StuHomeWorkDetail> homeWorkDetail) {
        HomeworkDetail = homeWorkDetail;
    }

    @Override
    public String toString() {
        // Labels the homework list HomeWorkDetail in the output, following the accessors rather
        // than the field's spelling.
        return "StuRateCompletionBean{" +
                "Rank=" + Rank +
                ", FinishedRate=" + FinishedRate +
                ", AvgFinishedRate=" + AvgFinishedRate +
                ", HomeWorkDetail=" + HomeworkDetail +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", SubjectDetail=" + SubjectDetail +
                '}';
    }

    /**
     * Same fields as StuNoteWeekDetail but a separate type, so entries of one cannot be placed in
     * a list typed for the other.
     */
    public static class StuRateWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private boolean IsCurrentWeek;

        @Override
        public String toString() {
            // Prints under the label StuLeaveWeekDetail, shared with the note bean's week entries.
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

        /**
         * Bean tools derive the property name currentWeek from this isX getter.
         */
        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        public void setCurrentWeek(boolean currentWeek) {
            IsCurrentWeek = currentWeek;
        }
    }

    /**
     * Status is an int with no codes defined here, and nothing ties it to IsToday or Date.
     */
    public static class StuRateDayDetail {
        private String Date;
        private int DayInWeek;
        private String Text;
        private boolean IsToday;
        private int Status;

        @Override
        public String toString() {
            // Prints under the label StuLeaveDayDetail.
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
     * Subject id and name pair; both are Strings with no check, and no code here joins them to the
     * homework entries' SubjectId.
     */
    public static class StuRateSubjectDetail {

        private String SubjectId;
        private String SubjectName;

        public String getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(String subjectId) {
            SubjectId = subjectId;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String subjectName) {
            SubjectName = subjectName;
        }

        @Override
        public String toString() {
            return "StuRateSubjectDetail{" +
                    "SubjectId='" + SubjectId + '\'' +
                    ", SubjectName='" + SubjectName + '\'' +
                    '}';
        }
    }

    /**
     * Per-day homework record keyed by Date, DayInWeek and SubjectId, carrying an int Status where
     * the note bean's detail entries carry a Count.
     */
    public static class StuHomeWorkDetail {

        private String Date;
        private int DayInWeek;
        private String SubjectId;
        private int Status;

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

        public String getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(String subjectId) {
            SubjectId = subjectId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        @Override
        public String toString() {
            // Printed with the same StuHomeWorkDetail label that the note bean's detail entries
            // use, so log text alone does not tell the two kinds apart.
            return "StuHomeWorkDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", SubjectId='" + SubjectId + '\'' +
                    ", Status=" + Status +
                    '}';
        }
    }
}
