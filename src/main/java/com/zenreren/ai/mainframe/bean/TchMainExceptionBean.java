/*
 * Holds, for one class, its id and name plus a list of warning summaries. Each summary counts all,
 * new, unsolved and solved cases for one warning type and gives a rank. The outer class is
 * read-only, while each summary has a setter for every field, so callers can build or change
 * summaries themselves. Summaries implement Serializable but the outer class does not, so only the
 * summaries, not the whole class record, can go through Java serialization.
 */
package com.zenreren.ai.mainframe.bean;

import java.io.Serializable;
import java.util.List;

public class TchMainExceptionBean {

    private String ClassId;
    private String ClassName;
    private List<TchWarningDetail> WarningDetail;

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * Returns the live list, so setter calls on its items change the data this object reports.
     */
    public List<TchWarningDetail> getWarningDetail() {
        return WarningDetail;
    }

    @Override
    public String toString() {
        return "TchMainExceptionBean{" +
                "ClassId='" + ClassId + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", WarningDetail=" + WarningDetail +
                '}';
    }

    /**
     * Every field is an int, so a summary needs no further serializable types to be written by
     * Java serialization.
     */
    public static class TchWarningDetail implements Serializable {

        private int WarningType;
        private int AllCount;
        private int NewCount;
        private int Unsolved;
        private int Solved;
        private int Rank;

        public void setWarningType(int warningType) {
            WarningType = warningType;
        }

        public void setAllCount(int allCount) {
            AllCount = allCount;
        }

        public void setNewCount(int newCount) {
            NewCount = newCount;
        }

        public void setUnsolved(int unsolved) {
            Unsolved = unsolved;
        }

        public void setSolved(int solved) {
            Solved = solved;
        }

        public void setRank(int rank) {
            Rank = rank;
        }

        public int getWarningType() {
            return WarningType;
        }

        public int getAllCount() {
            return AllCount;
        }

        public int getNewCount() {
            return NewCount;
        }

        public int getUnsolved() {
            return Unsolved;
        }

        public int getSolved() {
            return Solved;
        }

        public int getRank() {
            return Rank;
        }

        @Override
        public String toString() {
            return "TchWarningDetail{" +
                    "WarningType=" + WarningType +
                    ", AllCount=" + AllCount +
                    ", NewCount=" + NewCount +
                    ", Unsolved=" + Unsolved +
                    ", Solved=" + Solved +
                    ", Rank=" + Rank +
                    '}';
        }
    }
}
