/*
 * Wraps a result as an error string plus a data payload. The payload holds a start date, a list of
 * class-hour definitions and a list of schedule entries; each schedule entry names a class hour by
 * ClassHourNO and places it on a weekday and date. Joining the two lists by that number is left to
 * the caller, since nothing here indexes or checks them.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import java.util.List;

public class GetTimeOptionBean {

    /**
     * Independent of data: both may be set or both null, and nothing ties one to the other.
     */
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

        private String startDate;
        private List<ItemClassHourBean> itemClassHour;
        private List<ItemScheduleBean> itemSchedule;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public List<ItemClassHourBean> getItemClassHour() {
            return itemClassHour;
        }

        public void setItemClassHour(List<ItemClassHourBean> itemClassHour) {
            this.itemClassHour = itemClassHour;
        }

        public List<ItemScheduleBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<ItemScheduleBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        /**
         * A separate nested type from ChangeCoureTimeBean.ItemClassHourBean with the same three
         * fields, so the two are not interchangeable even though their shape matches.
         */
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

        /**
         * ClassHourNO is a String here, so matching it against ItemClassHourBean.ClassHourNO needs
         * equals, and a sample value like 01 will not equal the text 1.
         */
        public static class ItemScheduleBean {

            private String Weekday;
            private String ClassDate;
            private String ClassHourNO;

            public String getClassDate() {
                return ClassDate;
            }

            public void setClassDate(String classDate) {
                ClassDate = classDate;
            }

            public String getClassHourNO() {
                return ClassHourNO;
            }

            public void setClassHourNO(String classHourNO) {
                ClassHourNO = classHourNO;
            }

            public String getWeekday() {
                return Weekday;
            }

            public void setWeekday(String weekday) {
                Weekday = weekday;
            }
        }
    }
}
