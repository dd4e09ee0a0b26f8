/*
 * Holds the detail of one kind of student warning as a read-only tree. The top object carries a
 * warning type, a count and a list of warnings, and each warning carries its own date range,
 * description, id, solved flag and up to eight typed lists of records: attendance, leave, sport,
 * homework, online, in-school, late-back and dinner. No class in the tree has a constructor or
 * setter, so every field keeps its Java default (null, 0 or false) unless code writes private
 * fields directly, for example through reflection. Reading flows downward through the getters, and
 * each level's toString prints its children by calling theirs.
 */
package com.zenreren.ai.mainframe.bean;

import java.util.List;

/**
 * Root of the tree; its three getters are the only way in, and each returns the stored value
 * without copying or checking it.
 */
public class StuExceptionDetailBean {
    private int WarningType;
    /**
     * Count is stored independently of WarningList and nothing here keeps it equal to the list's
     * size, so read the list itself when the number of entries matters.
     */
    private int Count;

    /**
     * Stays null until filled; getWarningList returns this same list object, so changes a caller
     * makes to it are seen by every later reader and by toString.
     */
    private List<StuWarningList> WarningList;

    /**
     * One warning entry; nothing here decides which of the eight detail lists get filled, so any
     * of them may be null and callers should check each one before iterating.
     */
    public static class StuWarningList {

        /**
         * DateRange and Description are plain strings, so no date format is parsed or checked
         * here.
         */
        private String DateRange;
        private String Description;
        private String WarningId;
        /**
         * Read through isSolved(), the bean accessor form for a boolean; it is false when never
         * set.
         */
        private boolean IsSolved;

        /**
         * Each element type below is a static nested class, so it can be created and used without
         * an enclosing StuWarningList instance.
         */
        private List<StuAttendanceDetail> AttendanceDetail;
        private List<StuLeaveDetail> LeaveDetail;
        private List<StuSportDetail> SportDetail;
        private List<StuHomeworkDetail> HomeworkDetail;
        private List<StuOnlineDetail> OnlineDetail;
        private List<StuInSchoolDetail> InSchoolDetail;
        private List<StuLateBackDetail> LateBackDetail;
        private List<StuDinnerDetail> DinnerDetail;


        /**
         * One dinner record; Type and Value are kept raw, and this code gives no meaning to their
         * values.
         */
        public static class StuDinnerDetail {
            private String Date;
            private int Type;
            /**
             * WeekNo and DayInWeek are ints, so an absent value reads as 0 and cannot be told
             * apart from a real 0.
             */
            private int WeekNo;
            private int DayInWeek;
            private String Value;

            public String getDate() {
                return Date;
            }

            public int getType() {
                return Type;
            }

            public int getWeekNo() {
                return WeekNo;
            }

            public int getDayInWeek() {
                return DayInWeek;
            }

            public String getValue() {
                return Value;
            }

            /**
             * Builds a one-line debug string; the string fields are wrapped in single quotes and
             * the ints are not, so a null Date shows as 'null'.
             */
            @Override
            public String toString() {
                return "StuDinnerDetail{" +
                        "Date='" + Date + '\'' +
                        ", Type=" + Type +
                        ", WeekNo=" + WeekNo +
                        ", DayInWeek=" + DayInWeek +
                        ", Value='" + Value + '\'' +
                        '}';
            }
        }

        /**
         * One late-return record; BackTime stays a string, so a caller that compares records by
         * time must parse it first.
         */
        public static class StuLateBackDetail {
            private String Date;
            private int WeekNo;
            private int DayInWeek;
            private String BackTime;
            private String Description;

            public String getDate() {
                return Date;
            }

            public int getWeekNo() {
                return WeekNo;
            }

            public int getDayInWeek() {
                return DayInWeek;
            }

            public String getBackTime() {
                return BackTime;
            }

            public String getDescription() {
                return Description;
            }

            @Override
            public String toString() {
                return "StuLateBackDetail{" +
                        "Date='" + Date + '\'' +
                        ", WeekNo=" + WeekNo +
                        ", DayInWeek=" + DayInWeek +
                        ", BackTime='" + BackTime + '\'' +
                        ", Description='" + Description + '\'' +
                        '}';
            }
        }

        /**
         * One in-school record; InSchoolTime, OutSchoolTime and TimeLength are three independent
         * strings, and nothing here derives TimeLength from the other two or checks that they
         * agree.
         */
        public static class StuInSchoolDetail {
            private String Date;
            private int WeekNo;
            private int DayInWeek;
            private String InSchoolTime;
            private String OutSchoolTime;
            private String TimeLength;

            public String getDate() {
                return Date;
            }

            public int getWeekNo() {
                return WeekNo;
            }

            public int getDayInWeek() {
                return DayInWeek;
            }

            public String getInSchoolTime() {
                return InSchoolTime;
            }

            public String getOutSchoolTime() {
                return OutSchoolTime;
            }

            public String getTimeLength() {
                return TimeLength;
            }

            @Override
            public String toString() {
                return "StuInSchoolDetail{" +
                        "Date='" + Date + '\'' +
                        ", WeekNo=" + WeekNo +
                        ", DayInWeek=" + DayInWeek +
                        ", InSchoolTime='" + InSchoolTime + '\'' +
                        ", OutSchoolTime='" + OutSchoolTime + '\'' +
                        ", TimeLength=" + TimeLength +
                        '}';
            }
        }

        /**
         * One online-time record whose four length fields are strings; TimeLengthTotal is stored
         * rather than summed from the other three, so it need not equal their total.
         */
        public static class StuOnlineDetail {
            private String Date;
            private String TimeLengthTotal;
            private String PlatformLengt;
            private String RecordLength;
            private String ElectronLibLength;

            public String getDate() {
                return Date;
            }

            public String getTimeLengthTotal() {
                return TimeLengthTotal;
            }

            public String getPlatformLengt() {
                return PlatformLengt;
            }

            public String getRecordLength() {
                return RecordLength;
            }

            public String getElectronLibLength() {
                return ElectronLibLength;
            }

            @Override
            public String toString() {
                return "StuOnlineDetail{" +
                        "Date='" + Date + '\'' +
                        ", TimeLengthTotal=" + TimeLengthTotal +
                        ", PlatformLengt=" + PlatformLengt +
                        ", RecordLength=" + RecordLength +
                        ", ElectronLibLength=" + ElectronLibLength +
                        '}';
            }
        }

        /**
         * One homework record keyed by date and subject; Status is a bare int whose codes are not
         * defined here, and it reads 0 when unset.
         */
        public static class StuHomeworkDetail {
            private String Date;
            private String SubjectName;
            private int Status;

            public String getDate() {
                return Date;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public int getStatus() {
                return Status;
            }

            @Override
            public String toString() {
                return "StuHomeworkDetail{" +
                        "Date='" + Date + '\'' +
                        ", SubjectName='" + SubjectName + '\'' +
                        ", Status=" + Status +
                        '}';
            }
        }

        /**
         * Unlike the other record types, this one covers a DateRange rather than a single Date,
         * and its TimeLength and Count are ints, so arithmetic on them needs no parsing.
         */
        public static class StuSportDetail {
            private String DateRange;
            private int TimeLength;
            private int Count;

            public String getDateRange() {
                return DateRange;
            }

            public int getTimeLength() {
                return TimeLength;
            }

            public int getCount() {
                return Count;
            }

            @Override
            public String toString() {
                return "StuSportDetail{" +
                        "DateRange='" + DateRange + '\'' +
                        ", TimeLength=" + TimeLength +
                        ", Count=" + Count +
                        '}';
            }
        }

        /**
         * One leave record, and a different class from StuLeaveBean.StuLeaveDetail, which has
         * other fields, so imports must name the right one. It has no Date field; its timing comes
         * from WeekNo, DayInWeek, LeaveTime, Begin and End.
         */
        public static class StuLeaveDetail {
            private int WeekNo;
            private int DayInWeek;
            private String LeaveTime;
            private String Begin;
            private String End;
            private String Description;
            private String UserName;

            public int getWeekNo() {
                return WeekNo;
            }

            public int getDayInWeek() {
                return DayInWeek;
            }

            public String getLeaveTime() {
                return LeaveTime;
            }

            public String getBegin() {
                return Begin;
            }

            public String getEnd() {
                return End;
            }

            public String getDescription() {
                return Description;
            }

            public String getUserName() {
                return UserName;
            }

            @Override
            public String toString() {
                return "StuLeaveDetail{" +
                        "WeekNo=" + WeekNo +
                        ", DayInWeek=" + DayInWeek +
                        ", LeaveTime='" + LeaveTime + '\'' +
                        ", Begin='" + Begin + '\'' +
                        ", End='" + End + '\'' +
                        ", Description='" + Description + '\'' +
                        ", UserName='" + UserName + '\'' +
                        '}';
            }
        }

        /**
         * One attendance record with the same three fields as StuHomeworkDetail, but as a separate
         * type, so neither can be passed where the other is expected.
         */
        public static class StuAttendanceDetail {
            private String Date;
            private String SubjectName;
            private int Status;

            public String getDate() {
                return Date;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public int getStatus() {
                return Status;
            }

            @Override
            public String toString() {
                return "StuAttendanceDetail{" +
                        "Date='" + Date + '\'' +
                        ", SubjectName='" + SubjectName + '\'' +
                        ", Status=" + Status +
                        '}';
            }
        }

        public String getDateRange() {
            return DateRange;
        }

        public String getDescription() {
            return Description;
        }


        public String getWarningId() {
            return WarningId;
        }

        /**
         * Returns false when the flag was never set, so an unfilled warning looks unsolved.
         */
        public boolean isSolved() {
            return IsSolved;
        }


        /**
         * All eight list getters return the stored list itself, or null when none was set; none of
         * them creates an empty list.
         */
        public List<StuAttendanceDetail> getAttendanceDetail() {
            return AttendanceDetail;
        }

        public List<StuLeaveDetail> getLeaveDetail() {
            return LeaveDetail;
        }

        public List<StuSportDetail> getSportDetail() {
            return SportDetail;
        }

        public List<StuHomeworkDetail> getHomeworkDetail() {
            return HomeworkDetail;
        }

        public List<StuOnlineDetail> getOnlineDetail() {
            return OnlineDetail;
        }

        public List<StuInSchoolDetail> getInSchoolDetail() {
            return InSchoolDetail;
        }

        public List<StuLateBackDetail> getLateBackDetail() {
            return LateBackDetail;
        }

        public List<StuDinnerDetail> getDinnerDetail() {
            return DinnerDetail;
        }

        /**
         * Prints the warning and every detail list in full through each element's toString. A null
         * list prints as null, and the dinner list appears under the label StuDinnerDetail rather
         * than its field name.
         */
        @Override
        public String toString() {
            return "StuWarningList{" +
                    "DateRange='" + DateRange + '\'' +
                    ", Description='" + Description + '\'' +
                    ", WarningId='" + WarningId + '\'' +
                    ", IsSolved=" + IsSolved +
                    ", AttendanceDetail=" + AttendanceDetail +
                    ", LeaveDetail=" + LeaveDetail +
                    ", SportDetail=" + SportDetail +
                    ", HomeworkDetail=" + HomeworkDetail +
                    ", OnlineDetail=" + OnlineDetail +
                    ", InSchoolDetail=" + InSchoolDetail +
                    ", LateBackDetail=" + LateBackDetail +
                    ", StuDinnerDetail=" + DinnerDetail +
                    '}';
        }
    }

    public int getWarningType() {
        return WarningType;
    }

    public int getCount() {
        return Count;
    }

    /**
     * Returns the stored list by reference, or null, so iterate only after a null check.
     */
    public List<StuWarningList> getWarningList() {
        return WarningList;
    }

    /**
     * Prints the whole tree: WarningList's toString calls each StuWarningList's toString, which in
     * turn prints every nested record.
     */
    @Override
    public String toString() {
        return "StuExceptionDetailBean{" +
                "WarningType=" + WarningType +
                ", Count=" + Count +
                ", WarningList=" + WarningList +
                '}';
    }
}
