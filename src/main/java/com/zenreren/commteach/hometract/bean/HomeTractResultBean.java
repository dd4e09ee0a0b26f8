/*
 * Holds one page of a task list: a total, a page index and the task rows of that page. Each row,
 * ListBean, carries a task's identifiers, names, times, counts and status. It implements Android's
 * Parcelable, so it can be flattened into a Parcel and rebuilt later. The outer page holder is not
 * Parcelable, so only rows, or lists of rows, can travel that way.
 */
package com.zenreren.commteach.hometract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeTractResultBean {

    /**
     * Total and PageIndex are stored as received; nothing here checks them against the size of
     * List, which stays null until set.
     */
    private int Total;
    private int PageIndex;
    private List<ListBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean implements Parcelable {

        /**
         * No, QACount, UnreadCount and TaskStatus take any int that is set; no range is checked
         * here.
         */
        private int No;
        private String TaskID;
        private String TaskName;
        private String BookID;
        private String SolutionID;
        private String CreateTime;
        private String ClassNames;
        private String CatalogueName;
        private String DeadLine;
        private int QACount;
        private int UnreadCount;
        private int TaskStatus;

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getTaskName() {
            return TaskName;
        }

        public void setTaskName(String TaskName) {
            this.TaskName = TaskName;
        }

        public String getBookID() {
            return BookID;
        }

        public void setBookID(String BookID) {
            this.BookID = BookID;
        }

        public String getSolutionID() {
            return SolutionID;
        }

        public void setSolutionID(String SolutionID) {
            this.SolutionID = SolutionID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getClassNames() {
            return ClassNames;
        }

        public void setClassNames(String ClassNames) {
            this.ClassNames = ClassNames;
        }

        public String getCatalogueName() {
            return CatalogueName;
        }

        public void setCatalogueName(String CatalogueName) {
            this.CatalogueName = CatalogueName;
        }

        public String getDeadLine() {
            return DeadLine;
        }

        public void setDeadLine(String DeadLine) {
            this.DeadLine = DeadLine;
        }

        public int getQACount() {
            return QACount;
        }

        public void setQACount(int QACount) {
            this.QACount = QACount;
        }

        public int getUnreadCount() {
            return UnreadCount;
        }

        public void setUnreadCount(int UnreadCount) {
            this.UnreadCount = UnreadCount;
        }

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int TaskStatus) {
            this.TaskStatus = TaskStatus;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the row holds only ints and strings, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twelve values are written in a fixed order: one int, eight strings, then three ints.
            // A Parcel keeps no field names, so the Parcel constructor must read them in the same
            // order and with the same types. A mismatch shifts every later value into the wrong
            // field.
            dest.writeInt(this.No);
            dest.writeString(this.TaskID);
            dest.writeString(this.TaskName);
            dest.writeString(this.BookID);
            dest.writeString(this.SolutionID);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ClassNames);
            dest.writeString(this.CatalogueName);
            dest.writeString(this.DeadLine);
            dest.writeInt(this.QACount);
            dest.writeInt(this.UnreadCount);
            dest.writeInt(this.TaskStatus);
        }

        /**
         * Leaves strings null and ints 0.
         */
        public ListBean() {
        }

        /**
         * Reads back, one per line and in the same order, the values written by writeToParcel;
         * null strings written there come back as null.
         */
        protected ListBean(Parcel in) {
            this.No = in.readInt();
            this.TaskID = in.readString();
            this.TaskName = in.readString();
            this.BookID = in.readString();
            this.SolutionID = in.readString();
            this.CreateTime = in.readString();
            this.ClassNames = in.readString();
            this.CatalogueName = in.readString();
            this.DeadLine = in.readString();
            this.QACount = in.readInt();
            this.UnreadCount = in.readInt();
            this.TaskStatus = in.readInt();
        }

        /**
         * Android finds this field by name. It calls createFromParcel to rebuild one row through
         * the protected constructor and newArray to size arrays of rows.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
