/*
 * Holds two lists side by side, one of week entries and one of month entries, with getters and
 * setters and no logic. Week entries carry an int number plus start and end dates and weekdays as
 * strings; month entries carry year, month id and month name as strings. Nothing here checks,
 * sorts or links the two lists, so any agreement between a week and a month comes from whoever
 * fills them.
 */
package com.zenreren.cpk12.courseschedule.bean;

import java.util.List;

public class WeekAndMonthBean {

    /**
     * Null until setItemWeek is called; the getter returns this same list object, so changes made
     * through it show up here.
     */
    private List<ItemWeekBean> ItemWeek;
    private List<ItemMonthBean> ItemMonth;

    public List<ItemWeekBean> getItemWeek() {
        return ItemWeek;
    }

    public void setItemWeek(List<ItemWeekBean> itemWeek) {
        ItemWeek = itemWeek;
    }

    public List<ItemMonthBean> getItemMonth() {
        return ItemMonth;
    }

    public void setItemMonth(List<ItemMonthBean> itemMonth) {
        ItemMonth = itemMonth;
    }

    public static class ItemWeekBean {

        /**
         * An int, so it reads 0 when never set, while the String fields of this entry stay null.
         */
        private int WeekNO;
        private String StartDate;
        private String EndDate;
        private String StartWeekDay;
        private String EndWeekDay;

        public int getWeekNO() {
            return WeekNO;
        }

        public void setWeekNO(int weekNO) {
            WeekNO = weekNO;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public String getStartWeekDay() {
            return StartWeekDay;
        }

        public void setStartWeekDay(String startWeekDay) {
            StartWeekDay = startWeekDay;
        }

        public String getEndWeekDay() {
            return EndWeekDay;
        }

        public void setEndWeekDay(String endWeekDay) {
            EndWeekDay = endWeekDay;
        }
    }

    public static class ItemMonthBean {

        /**
         * Year and month id are strings, so sorting them orders by text, not by number.
         */
        private String YearNo;
        private String MonthID;
        private String MonthName;

        public String getYearNo() {
            return YearNo;
        }

        public void setYearNo(String yearNo) {
            YearNo = yearNo;
        }

        public String getMonthID() {
            return MonthID;
        }

        public void setMonthID(String monthID) {
            MonthID = monthID;
        }

        public String getMonthName() {
            return MonthName;
        }

        public void setMonthName(String monthName) {
            MonthName = monthName;
        }
    }
}
