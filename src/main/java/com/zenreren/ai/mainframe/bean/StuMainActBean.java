/*
 * Holds a student's id and name with a list of Detail entries. Each entry repeats a student id and
 * name and adds a type code, a float value, a class average, a rank and a total-time string. Both
 * levels have getters and setters with no checks, so the outer StudentId need not match the ids
 * inside its entries, and setActiveList keeps the list it is given rather than copying it.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuMainActBean {
    private String StudentId;
    private String StudentName;


    /**
     * Null until setActiveList is called.
     */
    private List<Detail> ActiveList;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public List<Detail> getActiveList() {
        return ActiveList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getActiveList
     * and toString.
     */
    public void setActiveList(List<Detail> list) {
        ActiveList = list;
    }

    @Override
    public String toString() {
        return "StuMainActBean{" +
                "StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", ActiveList=" + ActiveList +
                '}';
    }

    public static class Detail {
        private String StudentId;
        private String StudentName;
        private int Type;
        /**
         * Value and AvgClass are floats, while TimeLengthTotal is a string, so only the first two
         * can be compared numerically without parsing.
         */
        private float Value;
        private float AvgClass;
        private int Rank;
        private String TimeLengthTotal;

        /**
         * Value and AvgClass are printed inside single quotes even though they are floats, for
         * example Value='2.5'.
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "StudentId='" + StudentId + '\'' +
                    ", StudentName='" + StudentName + '\'' +
                    ", Type=" + Type +
                    ", Value='" + Value + '\'' +
                    ", AvgClass='" + AvgClass + '\'' +
                    ", Rank=" + Rank +
                    ", TimeLengthTotal='" + TimeLengthTotal + '\'' +
                    '}';
        }

        public String getStudentId() {
            return StudentId;
        }

        public void setStudentId(String studentId) {
            StudentId = studentId;
        }

        public String getStudentName() {
            return StudentName;
        }

        public void setStudentName(String studentName) {
            StudentName = studentName;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public float getValue() {
            return Value;
        }

        public void setValue(float value) {
            Value = value;
        }

        public float getAvgClass() {
            return AvgClass;
        }

        public void setAvgClass(float avgClass) {
            AvgClass = avgClass;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int rank) {
            Rank = rank;
        }

        public String getTimeLengthTotal() {
            return TimeLengthTotal;
        }

        public void setTimeLengthTotal(String timeLengthTotal) {
            TimeLengthTotal = timeLengthTotal;
        }

    }
}
