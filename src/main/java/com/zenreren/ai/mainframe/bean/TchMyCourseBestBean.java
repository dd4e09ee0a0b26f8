/*
 * Holds a rank, three count figures stored as strings, and a list of course entries. Each entry
 * has a date, a course name and an integer view number. There are no setters, so the values come
 * from direct field writes.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchMyCourseBestBean {

    private int Rank;
    /**
     * The counts are strings, so a caller needing numbers must parse them and handle text that is
     * not numeric.
     */
    private String AllCount;
    private String AvgDayCount;
    private String AvgGroupCount;
    private List<TchCourseDetail> CourseDetail;

    public int getRank() {
        return Rank;
    }

    public String getAllCount() {
        return AllCount;
    }

    public String getAvgDayCount() {
        return AvgDayCount;
    }

    public String getAvgGroupCount() {
        return AvgGroupCount;
    }

    public List<TchCourseDetail> getCourseDetail() {
        return CourseDetail;
    }

    @Override
    public String toString() {
        return "TchMyCourseBestBean{" +
                "Rank=" + Rank +
                ", AllCount='" + AllCount + '\'' +
                ", AvgDayCount='" + AvgDayCount + '\'' +
                ", AvgGroupCount='" + AvgGroupCount + '\'' +
                ", CourseDetail=" + CourseDetail +
                '}';
    }

    public static class TchCourseDetail {

        private String Date;
        private String CourseName;
        /**
         * An int, so it stays 0 when not written.
         */
        private int ViewNumber;

        public String getDate() {
            return Date;
        }

        public String getCourseName() {
            return CourseName;
        }

        public int getViewNumber() {
            return ViewNumber;
        }

        @Override
        public String toString() {
            return "TchCourseDetail{" +
                    "Date='" + Date + '\'' +
                    ", CourseName='" + CourseName + '\'' +
                    ", ViewNumber=" + ViewNumber +
                    '}';
        }
    }
}
