/*
 * Holds schedule data for one lesson item in three nested plain-data types: an error string, a
 * current item, and a list of older entries. The current item and its log records implement
 * Parcelable, so they can be written into an Android Parcel and rebuilt from it. The wrapper, its
 * data part and the older entries are not Parcelable. Within each Parcelable type, the Parcel
 * constructor reads values in exactly the order writeToParcel writes them, and the log list
 * travels through the log type's CREATOR. Accessors only store and return values, with no checks,
 * so any field may be null.
 */
package com.zenreren.cpk12.courseschedule.bean.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer holder for an error text and a data part. Neither is validated, and neither depends on the
 * other: both may be set, both may be null, or only one may be present.
 */
public class WeekDetailBean {

    /**
     * Stored exactly as given. Nothing in this class reads or interprets it, so callers decide
     * what a null or empty value means.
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

    /**
     * Pairs one current schedule item with a list of older entries. Either part may be null, and
     * this type never checks that they refer to the same lesson.
     */
    public static class DataBean {

        private ItemScheduleBean itemSchedule;
        /**
         * The setter stores the list reference and the getter returns that same reference without
         * copying, so a caller that edits the returned list also changes this bean's contents.
         */
        private List<ItemScheduleOldBean> itemScheduleOld;

        public ItemScheduleBean getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(ItemScheduleBean itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        public List<ItemScheduleOldBean> getItemScheduleOld() {
            return itemScheduleOld;
        }

        public void setItemScheduleOld(List<ItemScheduleOldBean> itemScheduleOld) {
            this.itemScheduleOld = itemScheduleOld;
        }

        /**
         * A reduced record of five display strings whose names match fields of ItemScheduleBean.
         * It is not Parcelable, so unlike the current item it cannot be written into a Parcel
         * directly.
         */
        public static class ItemScheduleOldBean {

            private String NowTeacherName;
            private String NowClassRoomName;
            private String SubjectName;
            private String CourseName;
            private String CourseClassName;

            public String getNowTeacherName() {
                return NowTeacherName;
            }

            public void setNowTeacherName(String NowTeacherName) {
                this.NowTeacherName = NowTeacherName;
            }

            public String getNowClassRoomName() {
                return NowClassRoomName;
            }

            public void setNowClassRoomName(String NowClassRoomName) {
                this.NowClassRoomName = NowClassRoomName;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getCourseClassName() {
                return CourseClassName;
            }

            public void setCourseClassName(String CourseClassName) {
                this.CourseClassName = CourseClassName;
            }
        }

        /**
         * Every value is kept as a String, including number-like ones such as a student count or a
         * week number. Callers must parse and range-check these themselves, and a null or
         * non-numeric value reaches them unchanged.
         */
        public static class ItemScheduleBean  implements Parcelable {

            /**
             * The Parcel layout follows this declaration order field for field, from ScheduleID
             * down to itemScheduleLog. A new field needs a write in writeToParcel and a read in
             * the Parcel constructor at the same position.
             */
            private String ScheduleID;
            private String ScheduleType;
            private String IsOver;
            private String TeacherID;
            private String NowTeacherID;
            private String NowTeacherName;
            private String ClassRoomID;
            private String NowClassRoomID;
            private String NowClassRoomName;
            private String ClassDate;
            private String ClassHourNO;
            private String NowClassDate;
            private String NowClassHourNO;
            private String NowClassHourType;
            private String NowStartDate;
            private String NowEndDate;
            private String NowWeekday;
            private String NowWeekNO;
            private String SubjectName;
            private String CourseName;
            private String CourseClassName;
            private String CountStu;
            private String ReplaceClassDate;
            private String ReplaceClassHourNO;
            private String ReplaceTeacherID;
            private String ReplaceClassRoomID;
            private String CourseClassID;
            private String ClassID;
            private String SubjectID;
            /**
             * Written with writeTypedList and read back with createTypedArrayList, so a rebuilt
             * bean holds a new ArrayList of new log objects rather than the sender's list. A null
             * list is written as a length marker of -1 and comes back as null, not as an empty
             * list.
             */
            private List<ItemScheduleLogBean> itemScheduleLog;

            public String getSubjectID() {
                return SubjectID;
            }

            public void setSubjectID(String SubjectID) {
                this.SubjectID = SubjectID;
            }

            public String getCourseClassID() {
                return CourseClassID;
            }

            public void setCourseClassID(String CourseClassID) {
                this.CourseClassID = CourseClassID;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String ScheduleID) {
                this.ScheduleID = ScheduleID;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }

            public String getIsOver() {
                return IsOver;
            }

            public void setIsOver(String IsOver) {
                this.IsOver = IsOver;
            }

            public String getTeacherID() {
                return TeacherID;
            }

            public void setTeacherID(String TeacherID) {
                this.TeacherID = TeacherID;
            }

            public String getReplaceTeacherID() {
                return ReplaceTeacherID;
            }

            public void setReplaceTeacherID(String ReplaceTeacherID) {
                this.ReplaceTeacherID = ReplaceTeacherID;
            }

            public String getNowTeacherID() {
                return NowTeacherID;
            }

            public void setNowTeacherID(String NowTeacherID) {
                this.NowTeacherID = NowTeacherID;
            }

            public String getNowTeacherName() {
                return NowTeacherName;
            }

            public void setNowTeacherName(String NowTeacherName) {
                this.NowTeacherName = NowTeacherName;
            }

            public String getClassRoomID() {
                return ClassRoomID;
            }

            public void setClassRoomID(String ClassRoomID) {
                this.ClassRoomID = ClassRoomID;
            }

            public String getReplaceClassRoomID() {
                return ReplaceClassRoomID;
            }

            public void setReplaceClassRoomID(String ReplaceClassRoomID) {
                this.ReplaceClassRoomID = ReplaceClassRoomID;
            }

            public String getNowClassRoomID() {
                return NowClassRoomID;
            }

            public void setNowClassRoomID(String NowClassRoomID) {
                this.NowClassRoomID = NowClassRoomID;
            }

            public String getNowClassRoomName() {
                return NowClassRoomName;
            }

            public void setNowClassRoomName(String NowClassRoomName) {
                this.NowClassRoomName = NowClassRoomName;
            }

            public String getClassDate() {
                return ClassDate;
            }

            public void setClassDate(String ClassDate) {
                this.ClassDate = ClassDate;
            }

            public String getClassHourNO() {
                return ClassHourNO;
            }

            public void setClassHourNO(String ClassHourNO) {
                this.ClassHourNO = ClassHourNO;
            }

            public String getReplaceClassDate() {
                return ReplaceClassDate;
            }

            public void setReplaceClassDate(String ReplaceClassDate) {
                this.ReplaceClassDate = ReplaceClassDate;
            }

            public String getReplaceClassHourNO() {
                return ReplaceClassHourNO;
            }

            public void setReplaceClassHourNO(String ReplaceClassHourNO) {
                this.ReplaceClassHourNO = ReplaceClassHourNO;
            }

            public String getNowClassDate() {
                return NowClassDate;
            }

            public void setNowClassDate(String NowClassDate) {
                this.NowClassDate = NowClassDate;
            }

            public String getNowClassHourNO() {
                return NowClassHourNO;
            }

            public void setNowClassHourNO(String NowClassHourNO) {
                this.NowClassHourNO = NowClassHourNO;
            }

            public String getNowClassHourType() {
                return NowClassHourType;
            }

            public void setNowClassHourType(String NowClassHourType) {
                this.NowClassHourType = NowClassHourType;
            }

            public String getNowStartDate() {
                return NowStartDate;
            }

            public void setNowStartDate(String NowStartDate) {
                this.NowStartDate = NowStartDate;
            }

            public String getNowEndDate() {
                return NowEndDate;
            }

            public void setNowEndDate(String NowEndDate) {
                this.NowEndDate = NowEndDate;
            }

            public String getNowWeekday() {
                return NowWeekday;
            }

            public void setNowWeekday(String NowWeekday) {
                this.NowWeekday = NowWeekday;
            }

            public String getNowWeekNO() {
                return NowWeekNO;
            }

            public void setNowWeekNO(String NowWeekNO) {
                this.NowWeekNO = NowWeekNO;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getCourseClassName() {
                return CourseClassName;
            }

            public void setCourseClassName(String CourseClassName) {
                this.CourseClassName = CourseClassName;
            }

            public String getCountStu() {
                return CountStu;
            }

            public void setCountStu(String CountStu) {
                this.CountStu = CountStu;
            }

            public List<ItemScheduleLogBean> getItemScheduleLog() {
                return itemScheduleLog;
            }

            public void setItemScheduleLog(List<ItemScheduleLogBean> itemScheduleLog) {
                this.itemScheduleLog = itemScheduleLog;
            }

            /**
             * Returns 0 because every field is a String or a list of string-only records, and none
             * carries a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes 29 strings and then the log list. Parcel stores no field names, only a
             * sequence of values, so correctness depends entirely on the constructor reading the
             * same sequence. writeString accepts null, and the matching readString returns null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.ScheduleID);
                dest.writeString(this.ScheduleType);
                dest.writeString(this.IsOver);
                dest.writeString(this.TeacherID);
                dest.writeString(this.NowTeacherID);
                dest.writeString(this.NowTeacherName);
                dest.writeString(this.ClassRoomID);
                dest.writeString(this.NowClassRoomID);
                dest.writeString(this.NowClassRoomName);
                dest.writeString(this.ClassDate);
                dest.writeString(this.ClassHourNO);
                dest.writeString(this.NowClassDate);
                dest.writeString(this.NowClassHourNO);
                dest.writeString(this.NowClassHourType);
                dest.writeString(this.NowStartDate);
                dest.writeString(this.NowEndDate);
                dest.writeString(this.NowWeekday);
                dest.writeString(this.NowWeekNO);
                dest.writeString(this.SubjectName);
                dest.writeString(this.CourseName);
                dest.writeString(this.CourseClassName);
                dest.writeString(this.CountStu);
                dest.writeString(this.ReplaceClassDate);
                dest.writeString(this.ReplaceClassHourNO);
                dest.writeString(this.ReplaceTeacherID);
                dest.writeString(this.ReplaceClassRoomID);
                dest.writeString(this.CourseClassID);
                dest.writeString(this.ClassID);
                dest.writeString(this.SubjectID);
                // Each log element is written with a presence marker followed by its own
                // writeToParcel output. Because of this, null entries inside the list survive the
                // round trip as null.
                dest.writeTypedList(this.itemScheduleLog);
            }

            /**
             * Leaves every field null. A bean built this way holds nothing until setters fill it,
             * and it can still be parcelled, since null strings and a null list are both written
             * as markers.
             */
            public ItemScheduleBean() {
            }

            /**
             * Must read in the same order that writeToParcel writes, because a mismatch shifts
             * values silently instead of failing. For example, if ClassRoomID were read before
             * NowTeacherName, the teacher name string would land in ClassRoomID and every later
             * field would move by one slot. The constructor is protected, so outside the package
             * it is reached through CREATOR.
             */
            protected ItemScheduleBean(Parcel in) {
                this.ScheduleID = in.readString();
                this.ScheduleType = in.readString();
                this.IsOver = in.readString();
                this.TeacherID = in.readString();
                this.NowTeacherID = in.readString();
                this.NowTeacherName = in.readString();
                this.ClassRoomID = in.readString();
                this.NowClassRoomID = in.readString();
                this.NowClassRoomName = in.readString();
                this.ClassDate = in.readString();
                this.ClassHourNO = in.readString();
                this.NowClassDate = in.readString();
                this.NowClassHourNO = in.readString();
                this.NowClassHourType = in.readString();
                this.NowStartDate = in.readString();
                this.NowEndDate = in.readString();
                this.NowWeekday = in.readString();
                this.NowWeekNO = in.readString();
                this.SubjectName = in.readString();
                this.CourseName = in.readString();
                this.CourseClassName = in.readString();
                this.CountStu = in.readString();
                this.ReplaceClassDate = in.readString();
                this.ReplaceClassHourNO = in.readString();
                this.ReplaceTeacherID = in.readString();
                this.ReplaceClassRoomID = in.readString();
                this.CourseClassID = in.readString();
                this.ClassID = in.readString();
                this.SubjectID = in.readString();
                // Comes last because the list was written last. ItemScheduleLogBean.CREATOR builds
                // each element, and a -1 length marker yields null here.
                this.itemScheduleLog = in.createTypedArrayList(ItemScheduleLogBean.CREATOR);
            }



            /**
             * One operation record attached to a schedule item, made of six strings. The order in
             * which they are written to and read from a Parcel matches their declaration order.
             */
            public static class ItemScheduleLogBean implements Parcelable {

                /**
                 * Like the outer item, operator and time values are plain strings, and no format
                 * is enforced on OperateTime.
                 */
                private String OperatorID;
                private String OperatorName;
                private String OperateTime;
                private String OperateType;
                private String OperateTypeName;
                private String OperateDesc;

                public String getOperatorID() {
                    return OperatorID;
                }

                public void setOperatorID(String OperatorID) {
                    this.OperatorID = OperatorID;
                }

                public String getOperatorName() {
                    return OperatorName;
                }

                public void setOperatorName(String OperatorName) {
                    this.OperatorName = OperatorName;
                }

                public String getOperateTime() {
                    return OperateTime;
                }

                public void setOperateTime(String OperateTime) {
                    this.OperateTime = OperateTime;
                }

                public String getOperateType() {
                    return OperateType;
                }

                public void setOperateType(String OperateType) {
                    this.OperateType = OperateType;
                }

                public String getOperateTypeName() {
                    return OperateTypeName;
                }

                public void setOperateTypeName(String OperateTypeName) {
                    this.OperateTypeName = OperateTypeName;
                }

                public String getOperateDesc() {
                    return OperateDesc;
                }

                public void setOperateDesc(String OperateDesc) {
                    this.OperateDesc = OperateDesc;
                }

                /**
                 * Returns 0 because the record holds only strings.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * The six writes form this record's whole Parcel layout. When the record sits
                 * inside the outer item's list, its bytes sit between the outer item's marker and
                 * the next element, so a length mismatch here would corrupt every later list
                 * element.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.OperatorID);
                    dest.writeString(this.OperatorName);
                    dest.writeString(this.OperateTime);
                    dest.writeString(this.OperateType);
                    dest.writeString(this.OperateTypeName);
                    dest.writeString(this.OperateDesc);
                }

                public ItemScheduleLogBean() {
                }

                /**
                 * Reads the six strings in the same order writeToParcel wrote them. Swapping
                 * OperateType and OperateTypeName, for instance, would exchange their values
                 * without any error.
                 */
                protected ItemScheduleLogBean(Parcel in) {
                    this.OperatorID = in.readString();
                    this.OperatorName = in.readString();
                    this.OperateTime = in.readString();
                    this.OperateType = in.readString();
                    this.OperateTypeName = in.readString();
                    this.OperateDesc = in.readString();
                }

                /**
                 * Used by createTypedArrayList in the outer Parcel constructor. Android also finds
                 * Parcelable classes through a public static field with this exact name, so
                 * renaming it breaks unparcelling.
                 */
                public static final Parcelable.Creator<ItemScheduleLogBean> CREATOR = new Parcelable.Creator<ItemScheduleLogBean>() {
                    @Override
                    public ItemScheduleLogBean createFromParcel(Parcel source) {
                        return new ItemScheduleLogBean(source);
                    }

                    @Override
                    public ItemScheduleLogBean[] newArray(int size) {
                        return new ItemScheduleLogBean[size];
                    }
                };
            }

            /**
             * The entry point for rebuilding an ItemScheduleBean from a Parcel. It delegates to
             * the protected constructor, which reads the 29 strings and then the log list.
             */
            public static final Parcelable.Creator<ItemScheduleBean> CREATOR = new Parcelable.Creator<ItemScheduleBean>() {
                @Override
                public ItemScheduleBean createFromParcel(Parcel source) {
                    return new ItemScheduleBean(source);
                }

                @Override
                public ItemScheduleBean[] newArray(int size) {
                    return new ItemScheduleBean[size];
                }
            };
        }


    }
}
