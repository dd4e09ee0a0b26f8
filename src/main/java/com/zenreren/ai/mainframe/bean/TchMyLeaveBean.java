/*
 * Holds a rank, a total count, an average count and a list of entries. Each entry has a date,
 * begin and end dates, a date-range string and a description. All classes here expose getters
 * only, so values come from direct field writes.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMyLeaveBean {

    private int Rank;
    /**
     * The total is an int and the average a float, so an average of 3.5 prints as
     * AvgLeaveCount=3.5 while the total is always whole.
     */
    private int AllLeaveCount;
    private float AvgLeaveCount;
    private List<TchMyLeaveDetail> LeaveDetail;

    public int getRank() {
        return Rank;
    }

    public int getAllLeaveCount() {
        return AllLeaveCount;
    }

    public float getAvgLeaveCount() {
        return AvgLeaveCount;
    }

    public List<TchMyLeaveDetail> getLeaveDetail() {
        return LeaveDetail;
    }

    @Override
    public String toString() {
        return "TchMyLeaveBean{" +
                "Rank=" + Rank +
                ", AllLeaveCount=" + AllLeaveCount +
                ", AvgLeaveCount=" + AvgLeaveCount +
                ", LeaveDetail=" + LeaveDetail +
                '}';
    }

    /**
     * Every date here is a string; nothing in this class parses or orders them.
     */
    public static class TchMyLeaveDetail {

        private String Date;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        private String Description;

        public String getDate() {
            return Date;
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

        public String getDescription() {
            return Description;
        }

        @Override
        public String toString() {
            return "TchMyLeaveDetail{" +
                    "Date='" + Date + '\'' +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", DateRange='" + DateRange + '\'' +
                    ", Description='" + Description + '\'' +
                    '}';
        }
    }
}
