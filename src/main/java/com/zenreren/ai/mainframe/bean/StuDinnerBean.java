/*
 * Holds one student's spending summary: rank, count, average counts, money and average money, plus
 * lists of week ranges, day entries and per-day spending records. The top level has a setter for
 * every field, so a summary can be built or changed in code. The week and day types have getters
 * only, while each spending record also has setters. toString renders the summary and every list
 * on one line.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuDinnerBean {

    /**
     * Rank and Count are ints that read 0 when unset, while the four float fields read 0.0.
     */
    private int Rank;//排名
    private int Count;//消费次数
    /**
     * AvgCount and AvgClassCount are floats while Count is an int, so the averages can keep
     * fractions such as 2.5 that a count cannot hold.
     */
    private float AvgCount;//平均消费次数
    private float AvgClassCount;//班级平均消费次数
    private float Money;//消费金额
    private float AvgMoney;//平均消费金额
    /**
     * The three lists are null when unset; each setter stores the given list itself and each
     * getter returns it, so the caller and the bean share one list.
     */
    private List<StuDinnerWeekDetail> WeekDetail;
    private List<StuDinnerDayDetail> DayDetail;
    private List<StuDinnerDetail> Detail;

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public float getAvgCount() {
        return AvgCount;
    }

    public void setAvgCount(float avgCount) {
        AvgCount = avgCount;
    }

    public float getAvgClassCount() {
        return AvgClassCount;
    }

    public void setAvgClassCount(float avgClassCount) {
        AvgClassCount = avgClassCount;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public float getAvgMoney() {
        return AvgMoney;
    }

    public void setAvgMoney(float avgMoney) {
        AvgMoney = avgMoney;
    }

    public List<StuDinnerWeekDetail> getWeekDetail() {
        return WeekDetail;
    }

    public void setWeekDetail(List<StuDinnerWeekDetail> weekDetail) {
        WeekDetail = weekDetail;
    }

    public List<StuDinnerDayDetail> getDayDetail() {
        return DayDetail;
    }

    public void setDayDetail(List<StuDinnerDayDetail> dayDetail) {
        DayDetail = dayDetail;
    }

    public List<StuDinnerDetail> getDetail() {
        return Detail;
    }

    public void setDetail(List<StuDinnerDetail> detail) {
        Detail = detail;
    }

    @Override
    public String toString() {
        return "StuDinnerBean{" +
                "Rank=" + Rank +
                ", Count=" + Count +
                ", AvgCount=" + AvgCount +
                ", AvgClassCount=" + AvgClassCount +
                ", Money=" + Money +
                ", AvgMoney=" + AvgMoney +
                ", WeekDetail=" + WeekDetail +
                ", DayDetail=" + DayDetail +
                ", DinnerDetail=" + Detail +
                '}';
    }

    /**
     * Getters only, so its values come from direct field writes such as reflection.
     */
    public static class StuDinnerWeekDetail {

        private int Index;
        private String BeginDate;
        private String EndDate;
        private String DateRange;
        /**
         * IsCurrentWeek is a String, not a boolean, so it stays null when unset and callers must
         * compare its text rather than test it as a flag.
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
     * IsToday defaults to false and Status and DayInWeek to 0 when unset, and all five fields are
     * read-only in code.
     */
    public static class StuDinnerDayDetail {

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
     * One spending entry that ties a weekday number and an int Type to a float amount; every field
     * has a setter, so entries can be made in code.
     */
    public static class StuDinnerDetail {
        private int DayInWeek;
        private int Type;
        //消费金额
        private float Money;

        public int getDayInWeek() {
            return DayInWeek;
        }

        public void setDayInWeek(int dayInWeek) {
            DayInWeek = dayInWeek;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public float getMoney() {
            return Money;
        }

        public void setMoney(float money) {
            Money = money;
        }

        @Override
        public String toString() {
            return "StuDinnerDetail{" +
                    "DayInWeek=" + DayInWeek +
                    ", Type=" + Type +
                    ", Money=" + Money +
                    '}';
        }
    }
}
