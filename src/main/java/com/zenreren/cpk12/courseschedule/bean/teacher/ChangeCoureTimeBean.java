/*
 * Carries a current position (class hour number, date and week number, all strings) together with
 * a list of weeks and a list of class hours. The nested week type holds a week number with start
 * and end dates; the nested class hour type holds number, type and name, as in its sample comment.
 * Every value is a string and nothing is checked or derived, so the holder keeps exactly what it
 * is given.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

public class ChangeCoureTimeBean {

    /**
     * The three now fields are independent; setting the date does not change the week number or
     * class hour, so a caller must keep them in step itself.
     */
    private String nowClassHourNO;
    private String nowDate;
    private String nowWeekNO;

    public String getNowWeekNO() {
        return nowWeekNO;
    }

    public void setNowWeekNO(String nowWeekNO) {
        this.nowWeekNO = nowWeekNO;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getNowClassHourNO() {
        return nowClassHourNO;
    }

    public void setNowClassHourNO(String nowClassHourNO) {
        this.nowClassHourNO = nowClassHourNO;
    }

    private List<ItemWeekBean> itemWeek;

    public List<ItemWeekBean> getItemWeek() {
        return itemWeek;
    }

    public void setItemWeek(List<ItemWeekBean> itemWeek) {
        this.itemWeek = itemWeek;
    }

    public List<ItemClassHourBean> getItemClassHour() {
        return itemClassHour;
    }

    public void setItemClassHour(List<ItemClassHourBean> itemClassHour) {
        this.itemClassHour = itemClassHour;
    }

    /**
     * Declared after its accessors, which Java allows because field position does not limit access
     * from methods.
     */
    private List<ItemClassHourBean> itemClassHour;

    public static class ItemWeekBean {

        /**
         * The week number is a String here but an int in WeekAndMonthBean.ItemWeekBean, so the two
         * week types cannot be swapped.
         */
        private String WeekNO;
        private String StartDate;
        private String EndDate;

        public String getWeekNO() {
            return WeekNO;
        }

        public void setWeekNO(String WeekNO) {
            this.WeekNO = WeekNO;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }
    }

    public static class ItemClassHourBean {
        /**
         * ClassHourNO : 01
         * ClassHourType : 1
         * ClassHourName : 第一节课
         */

        private String ClassHourNO;
        private String ClassHourType;
        private String ClassHourName;

        public String getClassHourNO() {
            return ClassHourNO;
        }

        public void setClassHourNO(String ClassHourNO) {
            this.ClassHourNO = ClassHourNO;
        }

        public String getClassHourType() {
            return ClassHourType;
        }

        public void setClassHourType(String ClassHourType) {
            this.ClassHourType = ClassHourType;
        }

        public String getClassHourName() {
            return ClassHourName;
        }

        public void setClassHourName(String ClassHourName) {
            this.ClassHourName = ClassHourName;
        }
    }
}
