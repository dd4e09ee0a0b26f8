/*
 * Holds one student's note statistics: a total count, two float averages, a rank, and four lists
 * of nested entries for weeks, days, subjects and per-day subject counts. The outer class has
 * getters but no setters and no constructor with arguments, so nothing shown here fills its
 * fields; until they are written from outside, the ints and floats read 0 and the lists read null.
 * Each nested class has setters as well as getters, so its entries can be built field by field.
 * The outer toString prints each list through the entries' own toString, giving one nested text
 * dump.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuNoteCountBean {

    private int NoteCount;
    /**
     * Stored as float so a fractional average is kept; toString prints it in Java float form, for
     * example 2.5, or 0.0 when never set.
     */
    private float AvgNoteCount;
    private float AvgClassNoteCount;
    /**
     * Plain int with no range check, and 0 is also the default, so an unset rank and a stored 0
     * look the same to callers.
     */
    private int Rank;
    /**
     * Each list getter returns the stored reference itself, so a caller that edits the returned
     * list changes this bean's contents too.
     */
    private List<StuNoteWeekDetail> WeekDetail;
    private List<StuNoteDayDetail> DayDetail;
    private List<StuNoteSubjectDetail> SubjectDetail;
    /**
     * Nothing in this class joins the SubjectId of these entries to StuNoteSubjectDetail, so any
     * lookup of subject names is left to the caller.
     */
    private List<StuNoteDetail> Detail;

    public int getNoteCount() {
        return NoteCount;
    }

    public float getAvgNoteCount() {
        return AvgNoteCount;
    }

    public float getAvgClassNoteCount() {
        return AvgClassNoteCount;
    }

    public int getRank() {
        return Rank;
    }

    public List<StuNoteWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public List<StuNoteDayDetail> getDayDetail() {
        return DayDetail;
    }

    public List<StuNoteSubjectDetail> getSubjectDetail() {
        return SubjectDetail;
    }

    public List<StuNoteDetail> getDetail() {
        return Detail;
    }

    @Override
    public String toString() {
        // String concatenation turns a null list into the text null and a non-null list into its
        // elements' toString results in brackets, so output length grows with the list sizes.
        return "StuNoteCountBean{" +
                "NoteCount=" + NoteCount +
                ", AvgNoteCount=" + AvgNoteCount +
                ", AvgClassNoteCount=" + AvgClassNoteCount +
                ", Rank=" + Rank +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", SubjectDetail=" + SubjectDetail +
                ", Detail=" + Detail +
                '}';
    }

    /**
     * One week entry: an index, begin and end date text, a range label and a current-week flag,
     * all kept as given with no date parsing or ordering check.
     */
    public static class StuNoteWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private boolean IsCurrentWeek;

        @Override
        public String toString() {
            // The printed label is StuLeaveWeekDetail, so that is the text to search for when
            // tracing these entries in logs.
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
         * Follows the JavaBeans isX form for booleans, so the property name that bean tools derive
         * is currentWeek rather than IsCurrentWeek.
         */
        public boolean isCurrentWeek() {
            return IsCurrentWeek;
        }

        public void setCurrentWeek(boolean currentWeek) {
            IsCurrentWeek = currentWeek;
        }
    }

    /**
     * One day entry; Date and Text are free strings, and Status is an int whose codes are neither
     * defined nor checked in this class.
     */
    public static class StuNoteDayDetail {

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
     * Pairs a subject id with its display name; both are Strings and stay null until their setters
     * are called.
     */
    public static class StuNoteSubjectDetail {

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
            // Prints under the label StuRateSubjectDetail.
            return "StuRateSubjectDetail{" +
                    "SubjectId='" + SubjectId + '\'' +
                    ", SubjectName='" + SubjectName + '\'' +
                    '}';
        }
    }

    /**
     * One count cell keyed by Date, DayInWeek and SubjectId; Count has no lower-bound check, and
     * DayInWeek is not checked against Date.
     */
    public static class StuNoteDetail {

        private String Date;
        private int DayInWeek;
        private String SubjectId;
        private int Count;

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

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        @Override
        public String toString() {
            // Prints under the label StuHomeWorkDetail.
            return "StuHomeWorkDetail{" +
                    "Date='" + Date + '\'' +
                    ", DayInWeek=" + DayInWeek +
                    ", SubjectId='" + SubjectId + '\'' +
                    ", Count=" + Count +
                    '}';
        }
    }
}
