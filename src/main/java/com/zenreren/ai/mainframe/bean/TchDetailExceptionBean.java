/*
 * Groups warning records under one student: an id, a name and a list of warning details. Each
 * detail has a warning type, a total count, a description, a status and a solved value. Both
 * classes offer getters but no setters, so values arrive only through direct field writes.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class TchDetailExceptionBean {

    private String StudentId;
    private String StudentName;
    private List<TchWarningDetail> WarningDetail;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    /**
     * May be null when no details were written, so callers iterating it need to check first.
     */
    public List<TchWarningDetail> getWarningDetail() {
        return WarningDetail;
    }

    @Override
    public String toString() {
        return "TchDetailExceptionBean{" +
                "StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", WarningDetail=" + WarningDetail +
                '}';
    }

    public static class TchWarningDetail {

        private int WarningType;
        private int AllCount;
        private String Description;
        private int Status;
        private int Solved;

        public int getWarningType() {
            return WarningType;
        }

        public int getAllCount() {
            return AllCount;
        }

        public String getDescription() {
            return Description;
        }

        public int getStatus() {
            return Status;
        }

        public int getSolved() {
            return Solved;
        }

        @Override
        public String toString() {
            // Description is printed without quotes, unlike the student id and name in the outer
            // class.
            return "TchWarningDetail{" +
                    "WarningType=" + WarningType +
                    ", AllCount=" + AllCount +
                    ", Description=" + Description +
                    ", Status=" + Status +
                    ", Solved=" + Solved +
                    '}';
        }
    }
}
