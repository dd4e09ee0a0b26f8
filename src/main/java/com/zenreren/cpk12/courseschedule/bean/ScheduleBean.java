/*
 * Models one day of a schedule: a date string, flags for current month, current day and duty, and
 * a list of detail entries. The entries are ScheduleDetailListBean objects, which implement
 * Parcelable so Android can pass them in a Parcel, as with Intent extras. writeToParcel and the
 * Parcel constructor move all 29 entry fields in one fixed order, and CREATOR rebuilds entries
 * from that stream. The outer day class is not Parcelable, so only the entries, not whole days,
 * can go through a Parcel.
 */
package com.zenreren.cpk12.courseschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScheduleBean {

    /**
     * ScheduleDate : 20/7/01
     * ScheduleDetailList : [{  "ScheduleID": "c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa", "ScheduleDate": "17/10/01",  "StartTime": "8:43",  "EndTime": "9:18",  "ScheduleType": 3,  "ScheduleTypeName": "",  "ScheduleContent": "开心日程",  "ScheduleState": 0,  "SubjectName": "",  "TeacherName": "",  "ClassName": "",  "ScheduleLocation": "",  "ScheduleTimeSlot": 0,  "RemindFlag": 1,  "RemindTime": 5,  "RemindRealTime": "17/09/01 08:38:00",  "CourseScheduleID": "",  "CourseSection": 0, "PCLink": "/SchedulePlatform/MyScheduleDetail.aspx?ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=", "AndroidLink": "ReactNative://plan&agenda-web/DetailsTrace?state=ScheduleDetail&ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=",  "IOSLink": "/Schedule/Index?ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=",  "SysID": "",    "BelongInfoID": "c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa", "MainScheduleID": "", "Importance": 1,     "MarkDone": 0,    "RepeatTime": 0}]
     * isCurrentMonth : false
     */

    private String ScheduleDate;
    /**
     * isCurrentDay and isDuty do not appear in the example above; all three flags are false until
     * a setter changes them.
     */
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private boolean isDuty;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it change
     * this day's entries.
     */
    private List<ScheduleDetailListBean> ScheduleDetailList;

    public boolean isDuty() {
        return isDuty;
    }

    public void setDuty(boolean duty) {
        isDuty = duty;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public String getScheduleDate() {
        return ScheduleDate;
    }

    public void setScheduleDate(String ScheduleDate) {
        this.ScheduleDate = ScheduleDate;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public List<ScheduleDetailListBean> getScheduleDetailList() {
        return ScheduleDetailList;
    }

    public void setScheduleDetailList(List<ScheduleDetailListBean> ScheduleDetailList) {
        this.ScheduleDetailList = ScheduleDetailList;
    }

    /**
     * One schedule entry; its getters and setters just store values, and nothing here checks or
     * parses the date and time strings.
     */
    public static class ScheduleDetailListBean implements Parcelable {

        /**
         * ScheduleID : c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa
         * ScheduleDate : 17/10/01
         * StartTime : 8:43
         * EndTime : 9:18
         * ScheduleType : 3
         * ScheduleTypeName :
         * ScheduleContent : 开心日程
         * ScheduleState : 0
         * SubjectName :
         * TeacherName :
         * ClassName :
         * ScheduleLocation :
         * ScheduleTimeSlot : 0
         * RemindFlag : 1
         * RemindTime : 5
         * RemindRealTime : 17/09/01 08:38:00
         * CourseScheduleID :
         * CourseSection : 0
         * PCLink : /SchedulePlatform/MyScheduleDetail.aspx?ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=
         * AndroidLink : ReactNative://plan&agenda-web/DetailsTrace?state=ScheduleDetail&ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=
         * IOSLink : /Schedule/Index?ScheduleID=c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa&MainScheduleID=
         * SysID :
         * BelongInfoID : c00a84bd-2d5c-4224-ba5e-23a1ec2e5faa
         * MainScheduleID :
         * Importance : 1
         * MarkDone : 0
         * RepeatTime : 0
         */

        private String ScheduleID;
        /**
         * The date and time fields are kept as raw strings in the server's format, for example
         * ScheduleDate 17/10/01 and StartTime 8:43 without a leading zero, so comparing them as
         * strings does not order them by time.
         */
        private String ScheduleDate;
        private String StartTime;
        private String EndTime;
        /**
         * The int fields are primitives, so an absent value reads as 0 and cannot be told apart
         * from a real 0, as with ScheduleState 0 in the example.
         */
        private int ScheduleType;
        private String ScheduleTypeName;
        private String ScheduleContent;
        private int ScheduleState;
        private String SubjectName;
        private String TeacherName;
        private String ClassName;
        private String ScheduleLocation;
        private int ScheduleTimeSlot;
        private int RemindFlag;
        private int RemindTime;
        private String RemindRealTime;
        private String CourseScheduleID;
        private int CourseSection;
        private String PCLink;
        private String AndroidLink;
        private String IOSLink;
        private String SysID;
        /**
         * PCLinkType and SubjectId do not appear in the example above, yet both are written to and
         * read from the Parcel like the other fields.
         */
        private int PCLinkType;
        private String BelongInfoID;
        private String MainScheduleID;
        private int Importance;
        private int MarkDone;
        private int RepeatTime;
        private String SubjectId;


        public String getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(String subjectId) {
            SubjectId = subjectId;
        }

        public String getScheduleID() {
            return ScheduleID;
        }

        public void setScheduleID(String ScheduleID) {
            this.ScheduleID = ScheduleID;
        }

        public String getScheduleDate() {
            return ScheduleDate;
        }

        public void setScheduleDate(String ScheduleDate) {
            this.ScheduleDate = ScheduleDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getScheduleType() {
            return ScheduleType;
        }

        public void setScheduleType(int ScheduleType) {
            this.ScheduleType = ScheduleType;
        }

        public String getScheduleTypeName() {
            return ScheduleTypeName;
        }

        public void setScheduleTypeName(String ScheduleTypeName) {
            this.ScheduleTypeName = ScheduleTypeName;
        }

        public String getScheduleContent() {
            return ScheduleContent;
        }

        public void setScheduleContent(String ScheduleContent) {
            this.ScheduleContent = ScheduleContent;
        }

        public int getScheduleState() {
            return ScheduleState;
        }

        public void setScheduleState(int ScheduleState) {
            this.ScheduleState = ScheduleState;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getScheduleLocation() {
            return ScheduleLocation;
        }

        public void setScheduleLocation(String ScheduleLocation) {
            this.ScheduleLocation = ScheduleLocation;
        }

        public int getScheduleTimeSlot() {
            return ScheduleTimeSlot;
        }

        public void setScheduleTimeSlot(int ScheduleTimeSlot) {
            this.ScheduleTimeSlot = ScheduleTimeSlot;
        }

        public int getRemindFlag() {
            return RemindFlag;
        }

        public void setRemindFlag(int RemindFlag) {
            this.RemindFlag = RemindFlag;
        }

        public int getRemindTime() {
            return RemindTime;
        }

        public void setRemindTime(int RemindTime) {
            this.RemindTime = RemindTime;
        }

        public String getRemindRealTime() {
            return RemindRealTime;
        }

        public void setRemindRealTime(String RemindRealTime) {
            this.RemindRealTime = RemindRealTime;
        }

        public String getCourseScheduleID() {
            return CourseScheduleID;
        }

        public void setCourseScheduleID(String CourseScheduleID) {
            this.CourseScheduleID = CourseScheduleID;
        }

        public int getCourseSection() {
            return CourseSection;
        }

        public void setCourseSection(int CourseSection) {
            this.CourseSection = CourseSection;
        }

        public String getPCLink() {
            return PCLink;
        }

        public void setPCLink(String PCLink) {
            this.PCLink = PCLink;
        }

        public String getAndroidLink() {
            return AndroidLink;
        }

        public void setAndroidLink(String AndroidLink) {
            this.AndroidLink = AndroidLink;
        }

        public String getIOSLink() {
            return IOSLink;
        }

        public void setIOSLink(String IOSLink) {
            this.IOSLink = IOSLink;
        }

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String SysID) {
            this.SysID = SysID;
        }

        public int getPCLinkType() {
            return PCLinkType;
        }

        public void setPCLinkType(int PCLinkType) {
            this.PCLinkType = PCLinkType;
        }

        public String getBelongInfoID() {
            return BelongInfoID;
        }

        public void setBelongInfoID(String BelongInfoID) {
            this.BelongInfoID = BelongInfoID;
        }

        public String getMainScheduleID() {
            return MainScheduleID;
        }

        public void setMainScheduleID(String MainScheduleID) {
            this.MainScheduleID = MainScheduleID;
        }

        public int getImportance() {
            return Importance;
        }

        public void setImportance(int Importance) {
            this.Importance = Importance;
        }

        public int getMarkDone() {
            return MarkDone;
        }

        public void setMarkDone(int MarkDone) {
            this.MarkDone = MarkDone;
        }

        public int getRepeatTime() {
            return RepeatTime;
        }

        public void setRepeatTime(int RepeatTime) {
            this.RepeatTime = RepeatTime;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel stores values without names, so the read order in the Parcel constructor must
         * match this write order exactly. If ScheduleType and ScheduleTypeName were swapped on one
         * side only, readInt would take the place of a string and every later field would be
         * shifted. A new field must be added at the same position in both methods. writeString
         * accepts null, and readString gives null back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ScheduleID);
            dest.writeString(this.ScheduleDate);
            dest.writeString(this.StartTime);
            dest.writeString(this.EndTime);
            dest.writeInt(this.ScheduleType);
            dest.writeString(this.ScheduleTypeName);
            dest.writeString(this.ScheduleContent);
            dest.writeInt(this.ScheduleState);
            dest.writeString(this.SubjectName);
            dest.writeString(this.TeacherName);
            dest.writeString(this.ClassName);
            dest.writeString(this.ScheduleLocation);
            dest.writeInt(this.ScheduleTimeSlot);
            dest.writeInt(this.RemindFlag);
            dest.writeInt(this.RemindTime);
            dest.writeString(this.RemindRealTime);
            dest.writeString(this.CourseScheduleID);
            dest.writeInt(this.CourseSection);
            dest.writeString(this.PCLink);
            dest.writeString(this.AndroidLink);
            dest.writeString(this.IOSLink);
            dest.writeString(this.SysID);
            dest.writeInt(this.PCLinkType);
            dest.writeString(this.BelongInfoID);
            dest.writeString(this.MainScheduleID);
            dest.writeInt(this.Importance);
            dest.writeInt(this.MarkDone);
            dest.writeInt(this.RepeatTime);
            dest.writeString(this.SubjectId);
        }

        /**
         * Empty entry, for callers to fill through the setters.
         */
        public ScheduleDetailListBean() {
        }

        /**
         * Reads the 29 values in the same order writeToParcel wrote them; see the note there
         * before changing either method.
         */
        protected ScheduleDetailListBean(Parcel in) {
            this.ScheduleID = in.readString();
            this.ScheduleDate = in.readString();
            this.StartTime = in.readString();
            this.EndTime = in.readString();
            this.ScheduleType = in.readInt();
            this.ScheduleTypeName = in.readString();
            this.ScheduleContent = in.readString();
            this.ScheduleState = in.readInt();
            this.SubjectName = in.readString();
            this.TeacherName = in.readString();
            this.ClassName = in.readString();
            this.ScheduleLocation = in.readString();
            this.ScheduleTimeSlot = in.readInt();
            this.RemindFlag = in.readInt();
            this.RemindTime = in.readInt();
            this.RemindRealTime = in.readString();
            this.CourseScheduleID = in.readString();
            this.CourseSection = in.readInt();
            this.PCLink = in.readString();
            this.AndroidLink = in.readString();
            this.IOSLink = in.readString();
            this.SysID = in.readString();
            this.PCLinkType = in.readInt();
            this.BelongInfoID = in.readString();
            this.MainScheduleID = in.readString();
            this.Importance = in.readInt();
            this.MarkDone = in.readInt();
            this.RepeatTime = in.readInt();
            this.SubjectId = in.readString();
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild entries from a Parcel,
         * so its name and modifiers must stay as they are.
         */
        public static final Creator<ScheduleDetailListBean> CREATOR = new Creator<ScheduleDetailListBean>() {
            @Override
            public ScheduleDetailListBean createFromParcel(Parcel source) {
                return new ScheduleDetailListBean(source);
            }

            @Override
            public ScheduleDetailListBean[] newArray(int size) {
                // Returns an array of the given size whose slots are all null; the framework fills
                // them.
                return new ScheduleDetailListBean[size];
            }
        };
    }
}
