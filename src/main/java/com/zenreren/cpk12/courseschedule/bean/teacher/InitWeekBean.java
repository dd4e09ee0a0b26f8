/*
 * Wraps a result as an error string plus a data payload for a week view: the current week number,
 * the total week count, a start date, an update-power value, and two lists typed with the student
 * course info beans for class hours and schedule entries. It only stores values; no method derives
 * one field from another.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpk12.courseschedule.bean.StudentCourseInfoLeftBean;

import java.util.List;

public class InitWeekBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String nowWeekNO;
        /**
         * An int, so it reads 0 when never set, while nowWeekNO is a String that stays null; code
         * comparing the two must convert one side.
         */
        private int countWeek;
        private String startDate;
        private List<StudentCourseInfoLeftBean> itemClassHour;
        private List<StudentCourseInfoCenterBean> itemSchedule;
        /**
         * A String rather than a boolean, so its meaning depends on the text the caller stores.
         */
        private String isUpdatePower;

        public String getIsUpdatePower() {
            return isUpdatePower;
        }

        public void setIsUpdatePower(String isUpdatePower) {
            this.isUpdatePower = isUpdatePower;
        }

        public String getNowWeekNO() {
            return nowWeekNO;
        }

        public void setNowWeekNO(String nowWeekNO) {
            this.nowWeekNO = nowWeekNO;
        }


        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public int getCountWeek() {
            return countWeek;
        }

        public void setCountWeek(int countWeek) {
            this.countWeek = countWeek;
        }

        public List<StudentCourseInfoLeftBean> getItemClassHour() {
            return itemClassHour;
        }

        public void setItemClassHour(List<StudentCourseInfoLeftBean> itemClassHour) {
            this.itemClassHour = itemClassHour;
        }

        public List<StudentCourseInfoCenterBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<StudentCourseInfoCenterBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }
    }
}
