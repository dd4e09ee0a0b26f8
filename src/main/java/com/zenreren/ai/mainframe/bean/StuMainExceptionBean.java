/*
 * Holds a warning summary: an overall count, a new count, a rank and a list of WarningDetail
 * entries, each with a type code, description, date string, id and status. Only WarningId can be
 * changed through a setter; every other field has a getter alone and keeps its default unless
 * written directly.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

public class StuMainExceptionBean {
    private int AllCount;
    /**
     * AllCount and NewCount are stored as given; nothing here relates them to each other or to the
     * size of WarningList.
     */
    private int NewCount;
    private int Rank;
    private List<WarningDetail> WarningList;

    public static class WarningDetail {
        private int WarningType;

        private String Description;

        //        预警日期/日期时间
        private String WarningDate;
        private String WarningId;

        /**
         * An int whose codes are not defined here; it reads 0 when unset.
         */
        private int Status;

        public String getWarningId() {
            return WarningId;
        }

        /**
         * The only setter in this file, so a caller can assign or replace the id of an entry it
         * already holds.
         */
        public void setWarningId(String warningId) {
            WarningId = warningId;
        }

        public int getWarningType() {
            return WarningType;
        }

        public String getDescription() {
            return Description;
        }

        public String getWarningDate() {
            return WarningDate;
        }

        public int getStatus() {
            return Status;
        }

        @Override
        public String toString() {
            return "WarningDetail{" +
                    "WarningType=" + WarningType +
                    ", Description='" + Description + '\'' +
                    ", WarningDate='" + WarningDate + '\'' +
                    ", WarningId='" + WarningId + '\'' +
                    ", Status=" + Status +
                    '}';
        }
    }

    public int getAllCount() {
        return AllCount;
    }

    public int getNewCount() {
        return NewCount;
    }

    public int getRank() {
        return Rank;
    }

    /**
     * Returns the stored list by reference, or null when none was set.
     */
    public List<WarningDetail> getWarningList() {
        return WarningList;
    }

    @Override
    public String toString() {
        return "StuMainExceptionBean{" +
                "AllCount=" + AllCount +
                ", NewCount=" + NewCount +
                ", Rank=" + Rank +
                ", WarningList=" + WarningList +
                '}';
    }
}
